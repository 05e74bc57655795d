package com.jallenia.base.data.net

/**
 * A call's outcome: [Success] with the data, or a server refusal. [Failure] (`errorMsg`) is the only
 * kind of [Error] (`message`), so `when` on Success/Failure and on Success/Error is exhaustive.
 * [data] stands on the base too, so `is Success<*>` keeps the call's data type.
 */
sealed class Result<out T> {
    open val data: T? get() = null
    data class Success<out T>(override val data: T) : Result<T>()
    sealed class Error(val message: String) : Result<Nothing>()
    class Failure(val errorMsg: String) : Error(errorMsg)
}
