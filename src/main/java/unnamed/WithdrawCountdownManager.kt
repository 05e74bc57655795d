package unnamed

/** The new user's wait before the first withdrawal: it starts the first time it is asked about. */
object WithdrawCountdownManager {
    private const val KEY = "withdraw_countdown_start"
    const val DURATION = 30 * 60 * 1000L

    fun getRemainingTime(): Long {
        var start = SpHelper.getValue(KEY, 0L) as Long
        if (start == 0L) {
            start = System.currentTimeMillis()
            SpHelper.putValue(KEY, start)
        }
        return (start + DURATION - System.currentTimeMillis()).coerceAtLeast(0)
    }

    fun isTimeExpired() = getRemainingTime() == 0L
}
