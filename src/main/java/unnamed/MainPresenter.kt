package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.RandomDataBean
import com.jallenia.base.data.net.getApi

/** The walk tab's server calls: top bubbles, seize-gold stages, double gold, step exchange and the withdraw check. */
class MainPresenter(fragment: MainFragment) : BasePresenter<BaseView<*>>() {
    private val listener: StormListener = fragment
    private val randomDataList = MutableList(4) { RandomDataBean(status = 1) }

    /** The four top bubbles, hidden until the server's arrive. */
    fun getRandomDataList(): List<RandomDataBean> {
        refreshData(null)
        return randomDataList
    }

    fun initAd(activity: Activity?, onReady: () -> Unit) = onReady()

    /** Reloads a logged-in user's bubbles, seize-gold stage and running double gold. */
    fun refreshData(activity: Activity?) {
        if (!LoginChecker.isLogin()) return
        request({ getApi().getRandomData(HashMap()) }) { list ->
            list.take(randomDataList.size).forEachIndexed { i, bean -> randomDataList[i] = bean }
            listener.refreshTopGold()
        }
        request({ getApi().storm(hashMapOf("action" to "info")) }) { showStage(it.stage) }
        request({ getApi().doubleGold(HashMap()) }) { seconds ->
            if (seconds > 0) {
                val info = UserInfoHelper.getUserInfo(Utils.app)
                info.startDoublePoint = 1
                UserInfoHelper.saveUserInfo(Utils.app, info)
                listener.onDoubleGoldStart(seconds)
            }
        }
    }

    /** Opens the next seize-gold stage after a reward video. */
    fun onStormClick(activity: Activity?) = withLogin(activity) { host ->
        AdNetwork.showRewardVideo(host) {
            request({ getApi().storm(hashMapOf("action" to "open")) }) {
                showStage(it.stage)
                earned(it.point, it.money)
            }
        }
    }

    /** Takes top bubble [index] (its gold is credited); the server's bubble then replaces it. */
    fun onStormItemOpen(activity: Activity?, index: Int, bean: RandomDataBean) = withLogin(activity) {
        request({ getApi().receiveRandom(hashMapOf("index" to "$index")) }) { gold ->
            if (bean.randomType == 1) earned(gold.point, gold.money)
            request({ getApi().getRandomData(HashMap()) }) { list ->
                list.getOrNull(index)?.let { listener.onRandomDataUpdated(index, it) }
            }
        }
    }

    fun exchangeSteps(activity: Activity?, unreceivedSteps: Int, todaySteps: Int, callback: ExchangeCallback) = withLogin(activity) {
        request({ getApi().exchangeSteps(hashMapOf("steps" to "$unreceivedSteps", "todaySteps" to "$todaySteps")) }) {
            earned(it.point, it.money)
            callback.onSuccess()
        }
    }

    fun checkWithdraw(activity: Activity?, callback: WithdrawCallback) = withLogin(activity) {
        request({ getApi().checkWithdraw(HashMap()) }) { callback.onAllowed() }
    }

    private fun showStage(stage: Int) {
        MainFragment.stage = stage
        listener.onStormStageChanged(stage)
    }

    /** Keeps the new totals in the user record and hands the earn tab its fresh data. */
    private fun earned(point: Int, money: Float) {
        UserInfoHelper.saveGold(point, money)
        request({ getApi().getEarnGoldInfo(HashMap()) }) { listener.onEarnGold(it) }
    }

    private fun withLogin(activity: Activity?, block: (Activity) -> Unit) {
        if (activity == null) return
        if (LoginChecker.isLogin()) block(activity) else (activity as? BaseActivity)?.showLoginDialog(true)
    }
}
