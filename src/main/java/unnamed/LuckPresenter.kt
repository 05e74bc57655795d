package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.LuckBean
import com.jallenia.base.data.bean.LuckDrawBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.getApi

/** The lucky wheel's server calls: the draw counts, a draw, claiming its reward, and the earn tab's data. */
class LuckPresenter : BasePresenter<BaseView<*>>() {

    fun loadLuckBean(activity: Activity?, onSuccess: (LuckBean) -> Unit) =
        request(activity, { getApi().getLuckInfo(HashMap()) }, { onSuccess(it) })

    fun spin(activity: Activity?, onSuccess: (LuckDrawBean) -> Unit, onFail: () -> Unit) =
        request(activity, { getApi().spinLuck(HashMap()) }, { onSuccess(it) }, onFail)

    /**
     * Claims the last draw; gold goes to the saved user and shows in the reward dialog, fragments in a toast.
     * The claim's answer carries the draw's [receivePoint], [point] and [money] again; it is what is saved and shown.
     */
    fun receiveReward(
        activity: Activity?, receivePoint: Int, point: Int, money: Float, receiveMobileFragment: Int, onSuccess: () -> Unit,
    ) = request(activity, { getApi().receiveLuck(HashMap()) }, { gold ->
        if (receiveMobileFragment > 0) {
            UserInfoHelper.saveGold(gold.point, gold.money)
            ToastUtil.showToast("恭喜获得手机碎片X$receiveMobileFragment")
            onSuccess()
        } else doubleSignResult(activity, onSuccess, Result.Success(gold))
    })

    fun loadEarnGold(activity: Activity?, onSuccess: (EarnGoldBean) -> Unit) =
        request(activity, { getApi().getEarnGoldInfo(HashMap()) }, { onSuccess(it) })

    /** [request], but a screen already gone gets [NETWORK_ERROR] and [onFail] instead of the call. */
    private fun <T> request(activity: Activity?, call: suspend () -> BaseResponse<T>, onSuccess: suspend (T) -> Unit, onFail: () -> Unit = {}) {
        if (activity == null) {
            ToastUtil.showToast(NETWORK_ERROR)
            return onFail()
        }
        request(call, onFail, onSuccess)
    }
}
