/*
 * Declares the Retrofit suspend calls of the main app's server, each answering the BaseResponse
 * envelope that callers pass through execute to get a Result. Instances come from retrofitService
 * through getApi or api, which fixes the base URL and adds the userId header to every request.
 * Every call except getSigin sends a HashMap that the Gson converter writes as the JSON body.
 * startSport and receiveTaskPoint take their whole path at call time through @Url, and getSigin
 * puts its two values in the query string instead of a body.
 */
package com.jallenia.base.data.net

import com.jallenia.base.data.bean.*
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The app's server calls; each sends its fields as a JSON body and answers a [BaseResponse]. */
interface ApiService {
    /**
     * The data is untyped, so only code and msg carry the outcome; execute turns 200 into Success
     * and any other code into Failure with msg.
     */
    @POST("user/sendCode") suspend fun sendCode(@Body map: HashMap<String, String>): BaseResponse<Any?>
    /**
     * Both login routes answer the same UserInfoBean shape, so one saved-record path serves both.
     */
    @POST("user/login") suspend fun login(@Body map: HashMap<String, String>): BaseResponse<UserInfoBean>
    @POST("user/wxLogin") suspend fun wxLogin(@Body map: HashMap<String, String>): BaseResponse<UserInfoBean>
    @POST("user/logout") suspend fun logout(@Body map: HashMap<String, String>): BaseResponse<Any?>
    @POST("user/cancel") suspend fun cancelAccount(@Body map: HashMap<String, String>): BaseResponse<Any?>

    @POST("earn/info") suspend fun getEarnGoldInfo(@Body map: HashMap<String, String>): BaseResponse<EarnGoldBean>
    /**
     * No body here: Retrofit writes userId and taskId into the query string, turning taskId into
     * text with toString because it is typed Any.
     */
    @POST("earn/sign") suspend fun getSigin(@Query("userId") userId: Int, @Query("taskId") taskId: Any): BaseResponse<GetGoldBean>
    @POST("earn/double") suspend fun receiveDoublePoint(@Body map: HashMap<String, String>): BaseResponse<GetGoldBean>
    @POST suspend fun startSport(@Url url: String, @Body map: HashMap<String, String>): BaseResponse<String>
    @POST suspend fun receiveTaskPoint(@Url url: String, @Body map: HashMap<String, String>): BaseResponse<GetGoldBean>
    /**
     * The data is nullable, so a success may carry no invite offer at all.
     */
    @POST("earn/invite") suspend fun accessOtherWithdraw(@Body map: HashMap<String, String>): BaseResponse<NewInviteBean?>

    @POST("clock/info") suspend fun getClockInInfo(@Body map: HashMap<String, String>): BaseResponse<ClockInInfoBean>
    @POST("clock/in") suspend fun clockIn(@Body map: HashMap<String, String>): BaseResponse<GetGoldBean>

    @POST("luck/info") suspend fun getLuckInfo(@Body map: HashMap<String, String>): BaseResponse<LuckBean>
    @POST("luck/spin") suspend fun spinLuck(@Body map: HashMap<String, String>): BaseResponse<LuckDrawBean>
    @POST("luck/receive") suspend fun receiveLuck(@Body map: HashMap<String, String>): BaseResponse<GetGoldBean>

    /**
     * The data is a list, one entry per bubble.
     */
    @POST("walk/random") suspend fun getRandomData(@Body map: HashMap<String, String>): BaseResponse<List<RandomDataBean>>
    @POST("walk/randomReceive") suspend fun receiveRandom(@Body map: HashMap<String, String>): BaseResponse<GetGoldBean>
    @POST("walk/exchange") suspend fun exchangeSteps(@Body map: HashMap<String, String>): BaseResponse<GetGoldBean>
    @POST("walk/storm") suspend fun storm(@Body map: HashMap<String, String>): BaseResponse<StormBean>

    @POST("withdraw/list") suspend fun getWithdrawList(@Body map: HashMap<String, String>): BaseResponse<WithdrawListBean>
    @POST("withdraw/apply") suspend fun applyWithdraw(@Body map: HashMap<String, String>): BaseResponse<GetGoldBean>

    @POST("guagua/info") suspend fun getGuaGuaInfo(@Body map: HashMap<String, String>): BaseResponse<GuaGuaBean>
    @POST("guagua/start") suspend fun startGuaGua(@Body map: HashMap<String, String>): BaseResponse<GetGuaGuaBean>
    @POST("guagua/add") suspend fun addGuaGuaNum(@Body map: HashMap<String, String>): BaseResponse<GuaGuaBean>

    /**
     * Besides the envelope code, IdiomGuessDetail carries its own errorCode, so a call can succeed
     * as a request and still be refused as an answer.
     */
    @POST("idiom/detail") suspend fun idiomGuessDetail(@Body map: HashMap<String, String>): BaseResponse<IdiomGuessDetail>
    @POST("idiom/answer") suspend fun answerIdiomGuess(@Body map: HashMap<String, String>): BaseResponse<IdiomGuessDetail>
    @POST("idiom/rule") suspend fun getGameRewardRule(@Body map: HashMap<String, String>): BaseResponse<IdiomExtraRewardBean>

    @POST("treasure/stage") suspend fun getTreasureStage(@Body map: HashMap<String, String>): BaseResponse<TreasureBean>
    @POST("treasure/open") suspend fun openTreasure(@Body map: HashMap<String, String>): BaseResponse<TreasureBean>

    // Walk tab: the double-gold seconds left (`action` start begins them) and whether the user may withdraw.
    @POST("walk/double") suspend fun doubleGold(@Body map: HashMap<String, String>): BaseResponse<Int>
    /**
     * The answer lies only in the envelope code: 200 becomes Success, anything else Failure.
     */
    @POST("walk/withdrawCheck") suspend fun checkWithdraw(@Body map: HashMap<String, String>): BaseResponse<Any?>
}
