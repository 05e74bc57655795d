package com.jallenia.base.data.net

/**
 * A call's outcome: [Success] with the data, or a server refusal. [Failure] (`errorMsg`) is the only
 * kind of [Error] (`message`), so `when` on Success/Failure and on Success/Error is exhaustive.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    sealed class Error(val message: String) : Result<Nothing>()
    class Failure(val errorMsg: String) : Error(errorMsg)
}
