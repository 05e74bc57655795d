package unnamed

import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/** A screen's presenter: runs server calls off the main thread and hands their outcome back on it. */
open class BasePresenter<V> {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Runs [block] on IO, then [success] with its result on Main; a thrown error goes to [error] instead. */
    fun <T> launch(
        block: suspend () -> Result<T>,
        success: suspend (Result<T>) -> Unit,
        error: suspend (Throwable) -> Unit = {},
    ): Job = scope.launch {
        val result = try {
            withContext(Dispatchers.IO) { block() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error(e)
            return@launch
        }
        success(result)
    }

    /** Runs [call]: its data goes to [onSuccess]; a refusal shows the server's message, no answer [NETWORK_ERROR], and both run [onFail]. */
    fun <T> request(call: suspend () -> BaseResponse<T>, onFail: () -> Unit = {}, onSuccess: suspend (T) -> Unit): Job = launch(
        block = { execute(call) },
        success = {
            when (it) {
                is Result.Success -> onSuccess(it.data)
                is Result.Failure -> {
                    ToastUtil.showToast(it.errorMsg)
                    onFail()
                }
            }
        },
        error = {
            ToastUtil.showToast(NETWORK_ERROR)
            onFail()
        },
    )
}

/** The message of a server call that got no answer. */
const val NETWORK_ERROR = "当前网络不稳定，请重新操作"
