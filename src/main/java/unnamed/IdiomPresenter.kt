/*
 * Drives an idiom-guessing game screen: it loads a puzzle by number, submits answers, loads the
 * extra-reward rule, gates clicks behind a login check and runs a once-per-day sign-in. Each
 * request goes through launch. The first lambda runs the call via execute and getApi, and the
 * second branches on Result.Success or Result.Error. Server data reaches callers only through the
 * onSuccess lambdas, and a response counts as successful only when its errorCode is 0. Answer
 * submission can chain a second request that redeems a double-points secret returned by the reward
 * dialog.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.GetGoldBean
import com.jallenia.base.data.bean.IdiomExtraRewardBean
import com.jallenia.base.data.bean.IdiomGuessDetail
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * 成语猜谜
 */
class IdiomPresenter : BasePresenter<BaseView<*>>() {

    /**
     * Shows a loading dialog, requests the puzzle for the given number, and dismisses the dialog
     * on both success and error. onSuccess runs only for errorCode 0; any other code shows the
     * server's errorMsg, or a fallback text if it is null, and no callback fires.
     */
    fun getIdiomDetail(activity: Activity?,number:Int, onSuccess: (IdiomGuessDetail?) -> Unit) {
        // A null activity shows a toast and returns before showLoading, so no dialog is opened and
        // no request is sent.
        activity?:let {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }
        DialogHelper.showLoading(activity, "数据加载中")
        val map = HashMap<String, String>()
        // The number is sent as its decimal string, so 3 becomes "3".
        map["number"] = "$number"
        launch({
            execute {
                getApi().idiomGuessDetail(

                    map
                )
            }
        }, { result: Result<IdiomGuessDetail> ->
            when (result) {
                is Result.Success<*> -> {
                    DialogHelper.dismissLoading()
                    // A null data object also fails this test, because null is not equal to 0.
                    if (result.data?.errorCode == 0) {
                        result.data?.apply {
                            Loger.d("参数=参数==" + Gson().toJson(this))
                        }
                        onSuccess(result.data)


                    } else {
                        ToastUtil.showToast(result.data?.errorMsg ?: "网络繁忙,请稍后再试")
                    }
                }
                is Result.Error -> {
                    DialogHelper.dismissLoading()
                    ToastUtil.showToast(result.message)
                }

            }

        }, { })
    }

    /**
     * 对问题进行提交回答
     * @param activity 当前Activity
     * @param idiomGuessId 问题id
     * @param answer 回答内容
     * @param points  每次额外奖励积分
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun submitAnswer(
        activity: Activity?,
        idiomGuessId: Int,
        answer: String,
        idiomOne: String,
        idiomTwo: String,
        points:Int,
        adViewGroup:(ViewGroup)->Unit,
        onSuccess: (IdiomGuessDetail?) -> Unit,
        onError: () -> Unit,
    ) {
        // As in getIdiomDetail, a null activity stops here. The activity is needed later for the
        // loading and reward dialogs.
        activity?:let {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }
        val map = HashMap<String, String>()
        map["idiomGuessId"] = "$idiomGuessId"
        map["answer"] = answer
        launch({
            execute {
                getApi().answerIdiomGuess(
                    map
                )
            }
        }, { result: Result<IdiomGuessDetail> ->
            when (result) {
                is Result.Success<*> -> {

                    // If errorCode is not 0, or the request fails, onError is called after a
                    // toast.
                    if (result.data?.errorCode == 0) {
                        //进入二阶段
                        if (result.data?.guessStateFirst != 1) {
                            // Logs a sign-in or get-gold click before the second-stage reward
                            // dialog is shown.
                            UserCacheUtil.logSignInOrGetGoldClick()

                            //展示二阶段奖励弹窗，翻倍领取时回传密钥
                            DialogHelper.showIdiomRewardDialog(activity, idiomOne, idiomTwo, points, adViewGroup, result.data?.doublePointSecret.orEmpty()) { doubleSecret ->
                                DialogHelper.showLoading(activity, "数据加载中...")

                                // Runs only when the dialog hands back a secret. This second
                                // request redeems that secret for the doubled reward.
                                launch({
                                    // This map shadows the outer one and holds only the secret,
                                    // not the answer fields.
                                    val map = HashMap<String, String>()
                                    map["doublePointSecret"] = doubleSecret
                                    execute {
                                        getApi().receiveDoublePoint(map)
                                    }
                                }, { rewardResult: Result<GetGoldBean?> ->
                                    when (rewardResult) {
                                        is Result.Success<*> -> {
                                            DialogHelper.dismissLoading()

                                            // onSuccess receives the original answer response,
                                            // result.data, not the reward data from this call.
                                            rewardResult.data.apply {
                                                onSuccess(result.data)
                                            }
                                            // Posts an earn-gold event tagged with TASK_IDIOM on
                                            // LiveDataBus, so observers of EARN_GOLD_EVENT learn
                                            // that idiom points were earned.
                                            val eventBean= EarnGoldEvent()
                                            eventBean.code=TaskId.TASK_IDIOM
                                            eventBean.isIdiom=true
                                            eventBean.textList= mutableListOf("成语猜谜积分视频")
                                            LiveDataBus.post(EARN_GOLD_EVENT,eventBean)

                                        }

                                        is Result.Error -> {
                                            // On a redemption error only a toast is shown. Neither
                                            // onSuccess nor onError runs, even though the answer
                                            // itself was accepted.
                                            DialogHelper.dismissLoading()

                                            ToastUtil.showToast(rewardResult.message)
                                        }
                                    }
                                }, { })
                            }

                        } else {
                            // When guessStateFirst is 1, the answer response is passed straight to
                            // onSuccess with no dialog and no second request.
                            onSuccess(result.data)
                        }

                    } else {
                        ToastUtil.showToast(result.data?.errorMsg ?: "网络繁忙,请稍后再试")
                        onError()
                    }
                }
                is Result.Error -> {

                    ToastUtil.showToast(result.message)
                    onError()
                }

            }

        }, { onError() })
    }

    /**
     * Loads the reward rule with an empty parameter map and no loading dialog. It reports failures
     * through a toast plus onError.
     */
    fun getRewardDetail(
        onSuccess: (IdiomExtraRewardBean?) -> Unit,
        onError: () -> Unit
    ) {
        launch({
            val map = HashMap<String, String>()
            execute {
                getApi().getGameRewardRule(map)
            }
        }, { result: Result<IdiomExtraRewardBean?> ->
            when (result) {
                is Result.Success<*> -> {
                    if (result.data?.errorCode == 0) {
                        onSuccess(result.data)
                    } else {
                        ToastUtil.showToast(result.data?.errorMsg ?: "网络繁忙,请稍后再试")
                        onError()
                    }
                }
                is Result.Error -> {
                    ToastUtil.showToast(result.message)
                    onError()
                }

            }

        }, {  onError() })
    }

    /**
     * Casts the activity to ActivityHelper and runs the branch below only after checkLogin
     * succeeds. Every click id logs a click; ids not listed here do nothing further.
     */
    fun withLogin(activity: Activity?,id:Int,onSuccess: () -> Unit){
        activity?:let {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }
        (activity as ActivityHelper<*, *>).checkLogin(onSuccess = {

            UserCacheUtil.logSignInOrGetGoldClick()
            when(id){
                // Gold-related views post an EarnGoldEvent through EventBus, not through
                // LiveDataBus, and never call onSuccess.
                R.id.iv_gold,R.id.iv_idiom_coin,R.id.tv_gold->{
                    EventBus.getDefault().post(EarnGoldEvent())
                }

                // The idiom views, the reward root and the answer button all simply call
                // onSuccess.
                R.id.idiomOne,R.id.cl_reward_root->{
                    onSuccess()
                }

                R.id.tv_answer->{
                    onSuccess()
                }
                R.id.idiomTwo->{
                    onSuccess()
                }
            }
        })
    }

    /**
     * First fetches the earn-gold info. If the date stored under "sign:lastDate" is not today, it
     * signs in before returning that info. Errors in either request are ignored, so onSuccess may
     * never run.
     */
    fun startSign(activity: Activity?,onSuccess: (EarnGoldBean?) -> Unit) {
        launch({
            execute { getApi().getEarnGoldInfo(HashMap()) }
        }, { result: Result<EarnGoldBean?> ->
            when (result) {
                is Result.Success<*> -> {
                    result.data.apply {

                        // Compares the stored date with today to decide whether today's sign-in
                        // has already happened.
                        if (SpUtil.getString(
                                MmkvHelper.get(),
                                "sign:lastDate"
                            ) != DateHelper.today()
                        ) {
                            //当日未签到
                            launch({
                                execute {
                                    getApi().getSigin(
                                        UserCacheUtil.getUserInfoBean().userId.toInt(),
                                        TaskId.TaskSignin
                                    )
                                }
                            }, { goldResult: Result<GetGoldBean?> ->
                                when (goldResult) {
                                    is Result.Success<*> -> {
                                        // Attaches the sign-in coin reward to the earn-gold info
                                        // before passing it on.
                                        result.data?.currentcoinget = goldResult.data?.cointRwardInfo
                                        // Today's date is saved only after a successful sign-in,
                                        // so a failed attempt is tried again on the next call.
                                        SpUtil.put(
                                            MmkvHelper.get(),
                                            "sign:lastDate",
                                            DateHelper.today()
                                        )

                                        onSuccess(result.data)
                                    }

                                    is Result.Error -> {

                                    }
                                }

                            }, { })
                        } else {
                            // Already signed in today, so the info is returned without a sign-in
                            // request.
                            onSuccess(result.data)
                        }
                    }
                }

                is Result.Error -> {
                }
            }

        }, { })
    }

}
