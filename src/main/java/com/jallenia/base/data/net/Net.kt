package com.jallenia.base.data.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.UserSession

/** The server's address: the `api.base.url` system property, else the backend stub on this machine. */
var baseUrl: String = System.getProperty("api.base.url") ?: "http://127.0.0.1:8089/"

private var retrofit: Retrofit? = null
private val services = HashMap<Class<*>, Any>()

/** The Retrofit service [cls] at [baseUrl], one instance per address; requests carry the current [UserSession.userId]. */
@Synchronized
fun <S : Any> retrofitService(cls: Class<S>): S {
    if (retrofit?.baseUrl()?.toString() != baseUrl) {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("userId", UserSession.userId).build())
        }.build()
        retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
        services.clear()
    }
    return cls.cast(services.getOrPut(cls) { retrofit!!.create(cls) })
}

fun getApi(): ApiService = retrofitService(ApiService::class.java)

@get:JvmName("api")
val api: ApiService get() = getApi()
