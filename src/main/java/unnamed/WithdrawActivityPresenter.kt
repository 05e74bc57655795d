/*
 * Loads the withdrawal amount list into observable data and submits a withdrawal request through
 * the shared api. Each call uses launch with three lambdas: a request step, a handler for the
 * returned Result and a third handler that shows a network toast. A successful withdrawal updates
 * the cached user record before the caller's callback runs.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithdrawActivityPresenter : BasePresenter<BaseView<*>>() {
    /**
     * Observers can receive null when the response's withdrawMoneyList is null.
     */
    val withdrawList = MutableLiveData<ArrayList<String?>?>()
    fun postWithDraw() {
        launch({
            val params = HashMap<String, String>()
            // The request is sent with an empty parameter map.
            execute { api.getWithdrawList(params) }
        }, { result ->
            if (result is Result.Success) {
                withContext(Dispatchers.Main) { withdrawList.postValue(result.data.withdrawMoneyList) }
            } else {
                withContext(Dispatchers.Main) {
                    // A result that is neither Success nor Failure leaves errorMsg empty, so the
                    // generic toast below is shown.
                    val errorMsg = if (result is Result.Failure) result.errorMsg else ""
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showToast(errorMsg)
                    } else {
                        ToastUtil.showToast("请求错误，未知异常")
                    }
                }
            }
        }, { withContext(Dispatchers.Main) { ToastUtil.showToast("请求错误，请检查网络") } })
    }

    fun applyWithdraw(activity: Activity?, amount: String, onSuccess: Action<Unit>) {
        // This return happens before the loading dialog opens, so there is nothing to dismiss.
        if (activity == null) {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }
        DialogHelper.showLoading(activity, "加载中")
        launch({
            execute {
                val params = hashMapOf("money" to amount)
                api.applyWithdraw(params)
            }
        }, {
            if (it is Result.Success) {
                // The stored user bean for the current id is changed in place and saved back, so
                // hasWithdraw, point and money match the server reply before onSuccess runs.
                with(UserInfoHelper.getUserBean(UserSession.userId)) {
                    hasWithdraw = 1
                    point = it.data.point
                    money = it.data.money
                    UserInfoHelper.saveUserBean(UserSession.userId, this)
                }
                onSuccess.invoke()
                ToastUtil.showToast("提现成功，请在微信中查看")
            }
            if (it is Result.Failure) {
                ToastUtil.showToast(it.errorMsg)
            }
            // This runs for every result type, so the dialog closes and the loading view refreshes
            // even when the result is neither Success nor Failure.
            DialogHelper.dismissLoading()
            LoadingHelper.refresh()
        }, {
            // This repeats the result path's cleanup, so the dialog opened above also closes on
            // this path.
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            DialogHelper.dismissLoading()
            LoadingHelper.refresh()
        })
    }
}
