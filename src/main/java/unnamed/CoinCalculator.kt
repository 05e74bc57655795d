package unnamed

import android.app.Activity

/** Rewards in gold: a base reward is doubled while the user's double-gold time runs; 10000 gold make one yuan. */
object CoinCalculator {
    const val GOLD_PER_YUAN = 10000

    fun calculate(point: Int, startDoublePoint: Int, base: Long): Long = if (startDoublePoint > 0) base * 2 else base

    fun calculate(point: Int, startDoublePoint: Int, base: Int): Long = calculate(point, startDoublePoint, base.toLong())

    fun calculateCoins(point: Int, startDoublePoint: Int, base: Int): Long = calculate(point, startDoublePoint, base)
}

/** Whether the current user's gold covers a withdrawal of [amount] yuan. */
object CoinChecker {
    fun isCoinEnough(activity: Activity, amount: String?): Boolean {
        val yuan = amount?.toDoubleOrNull() ?: return false
        return UserInfoHelper.getUserInfo(activity).point >= yuan * CoinCalculator.GOLD_PER_YUAN
    }
}
