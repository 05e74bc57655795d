package com.jallenia.base.data.net

/** The server's envelope: [code] 200 on success, else [msg] says why. */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T)

/** Turns a response into a [Result]; a thrown error (no answer) goes on to the caller. */
suspend fun <T> execute(block: suspend () -> BaseResponse<T>): Result<T> {
    val response = block()
    return if (response.code == 200) Result.Success(response.data) else Result.Failure(response.msg ?: "")
}
