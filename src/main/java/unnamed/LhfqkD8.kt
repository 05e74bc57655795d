package unnamed

/** A handler run with the cause when a cancellable job is cancelled. */
abstract class LhfqkD8 {
    abstract fun mKY7bD(cause: Throwable?)
}
