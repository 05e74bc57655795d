package unnamed

/** The new user's withdraw countdown, under the names the walk tab uses. */
object WithdrawTimerHelper {
    fun isBindRequired(): Boolean = WithdrawCountdownManager.isTimeExpired()

    fun remainingMillis(): Long = WithdrawCountdownManager.getRemainingTime()

    fun shouldShowTimer(): Boolean = LoginChecker.isLogin()
}
