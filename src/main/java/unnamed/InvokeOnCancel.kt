package unnamed

class InvokeOnCancel(private val handler: (Throwable?) -> Unit) : LhfqkD8(){
    /**
     * Forwards the cause to handler unchanged; cause may be null.
     */
    override fun mKY7bD(cause: Throwable?) {
        handler.invoke(cause)
    }
}
