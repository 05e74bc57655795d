package unnamed

/** The server's task ids: the idiom game's reward and the daily sign-in. */
object TaskId {
    const val TASK_IDIOM = 10
    const val TaskSignin = 1
}
