package unnamed

/** The callbacks the step service registers when it is created. */
object CallbackRegistry {
    interface Callback

    private val callbacks = ArrayList<Callback>()

    fun register(callback: Callback) {
        callbacks.add(callback)
    }
}
