/*
 * Wraps a lambda as a CancelHandler, forwarding the nullable cancel cause.
 */
package unnamed

class InvokeOnCancel(private val handler: (Throwable?) -> Unit) : CancelHandler(){
    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }
}
