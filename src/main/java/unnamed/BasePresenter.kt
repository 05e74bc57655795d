package unnamed

import com.jallenia.base.data.net.Result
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
}
