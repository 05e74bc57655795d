package unnamed

/** The new user's withdraw countdown: it starts the first time it is asked for a user and runs [DURATION_MS]. */
object WithdrawCountdownManager {
    const val DURATION_MS = 5 * 60_000L

    private fun startTime(): Long {
        val key = "withdraw:start:" + UserSession.userId
        val start = PreferenceUtil.getData(key, 0L) as Long
        if (start != 0L) return start
        return System.currentTimeMillis().also { PreferenceUtil.saveData(key, it) }
    }

    fun getRemainingTime(): Long = (startTime() + DURATION_MS - System.currentTimeMillis()).coerceAtLeast(0L)

    fun isTimeExpired(): Boolean = getRemainingTime() == 0L
}
