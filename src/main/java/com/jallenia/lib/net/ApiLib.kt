/*
 * The tool screens' calls, served by the same Retrofit client, base URL and userId header as the
 * main API; retrofitService keeps one instance per interface.
 */
package com.jallenia.lib.net

import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.retrofitService
import com.jallenia.lib.model.GasListBean
import com.jallenia.lib.model.RateBean
import retrofit2.http.Body
import retrofit2.http.POST

/** The tools' server calls. */
interface ApiLib {
    @POST("lib/oilPrice") suspend fun todayOilPrice(@Body map: HashMap<String, String>): BaseResponse<GasListBean>
    @POST("lib/rate") suspend fun exchangeRate(@Body map: HashMap<String, String>): BaseResponse<RateBean>
}

fun getApiLib(): ApiLib = retrofitService(ApiLib::class.java)
