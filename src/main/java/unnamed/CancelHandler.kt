package unnamed

/** A handler run with the cause when a cancellable job is cancelled. */
abstract class CancelHandler {
    abstract fun invoke(cause: Throwable?)
}
