package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.LuckBean
import com.jallenia.base.data.bean.LuckDrawBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

/** The lucky wheel's server calls: the draw counts, a draw, claiming its reward, and the earn tab's data. */
class LuckPresenter : BasePresenter<BaseView<*>>() {

    fun loadLuckBean(activity: Activity?, onSuccess: (LuckBean) -> Unit) =
        request(activity, { getApi().getLuckInfo(HashMap()) }, onSuccess)

    fun spin(activity: Activity?, onSuccess: (LuckDrawBean) -> Unit, onFail: () -> Unit) =
        request(activity, { getApi().spinLuck(HashMap()) }, onSuccess, onFail)

    /** Claims the last draw; gold goes to the saved user and shows in the reward dialog, fragments in a toast. */
    fun receiveReward(
        activity: Activity?, receivePoint: Int, point: Int, money: Float, receiveMobileFragment: Int, onSuccess: () -> Unit,
    ) = request(activity, { getApi().receiveLuck(HashMap()) }, { gold ->
        val user = UserInfoManager.getUserInfo(activity!!)
        user.point = gold.point
        user.money = gold.money
        UserInfoHelper.saveUserInfo(activity, user)
        if (receiveMobileFragment > 0) ToastUtil.showToast("恭喜获得手机碎片X$receiveMobileFragment")
        else RewardDialogs.showReward(activity, false, receivePoint, point, money)
        onSuccess()
    })

    fun loadEarnGold(activity: Activity?, onSuccess: (EarnGoldBean) -> Unit) =
        request(activity, { getApi().getEarnGoldInfo(HashMap()) }, onSuccess)
}

/** Runs [call]: its data goes to [onSuccess]; a refusal or a lost connection shows a toast and runs [onFail]. */
fun <T> BasePresenter<*>.request(
    activity: Activity?, call: suspend () -> BaseResponse<T>, onSuccess: (T) -> Unit, onFail: () -> Unit = {},
) {
    if (activity == null) {
        ToastUtil.showToast("当前网络不稳定，请重新操作")
        return onFail()
    }
    launch(block = { execute(call) }, success = {
        when (it) {
            is Result.Success -> onSuccess(it.data)
            is Result.Failure -> {
                ToastUtil.showToast(it.errorMsg)
                onFail()
            }
        }
    }, error = {
        ToastUtil.showToast("当前网络不稳定，请重新操作")
        onFail()
    })
}
