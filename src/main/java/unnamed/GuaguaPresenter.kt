/*
 * Wraps the server calls for a scratch-card feature. Each request sends an empty string map
 * through getApi() inside execute, run by the presenter's launch. Result.Success goes to the
 * caller's callback, Result.Failure shows the server's errorMsg as a toast, and a launch error
 * shows a fixed toast. The methods that take an activity stop with that same toast when the
 * activity is null. addGuaGuaNum sends its request only after BaseActivity.add succeeds, and
 * startGuaGua stores point and money via UserInfoHelper before calling back.
 */
package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.GetGuaGuaBean
import com.jallenia.base.data.bean.GuaGuaBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

class GuaguaPresenter : BasePresenter<BaseView<*>>() {

    /**
     * Only a Success reaches onSuccess; on a Failure or error the caller gets no callback, only a
     * toast.
     */
    fun startGuaGua(onSuccess: (GetGuaGuaBean) -> Unit) {
        launch(
            block = {
                execute {
                    // The request carries no parameters, so the map stays empty.
                    val map = HashMap<String, String>()
                    getApi().startGuaGua(map)
                }
            },
            success = {
                when {
                    it is Result.Success->{
                        // Saved before onSuccess so code run inside the callback already reads the
                        // new point and money values.
                        UserInfoHelper.saveGold(it.data.point, it.data.money)
                        onSuccess(it.data)
                    }
                }

                when {
                    it is Result.Failure->{
                        ToastUtil.showToast(it.errorMsg)
                    }
                }
            },
            error = {
                ToastUtil.showToast("当前网络不稳定，请重新操作")
            }
        )
    }


    /**
     * type, position, ratio and num go straight to showAd, with an empty first argument and false;
     * num defaults to 0.
     */
    fun showRewardAd(activity: Activity?, type: Int, position: Int, ratio: Float, num: Int = 0, onSuccess: Action<Unit> = { }) {
        if (activity == null) {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }
        activity.showAd("", false, type, position, ratio = ratio, num = num)
        // onSuccess runs as soon as showAd returns; nothing here waits on the ad itself.
        onSuccess.invoke()
    }


    /**
     * With showLoading false no dialog is opened, so each path dismisses only when one was
     * shown.
     */
    fun getGuaGuaInfo(activity: Activity?, showLoading: Boolean, onSuccess: (GuaGuaBean) -> Unit) {
        if (activity == null) {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }
        if (showLoading) {
            LoadingUtil.showLoading(activity, "加载中")
        }
        launch(
            block = {
                execute {
                    val map = HashMap<String, String>()
                    getApi().getGuaGuaInfo(map)
                }
            },
            success = {
                if (showLoading) {
                    LoadingUtil.dismissLoading()
                }
                when {
                    it is Result.Success -> {
                        onSuccess(it.data)
                    }
                }
                when {
                    it is Result.Failure -> {
                        ToastUtil.showToast(it.errorMsg)
                    }
                }

                if (showLoading) {
                    LoadingUtil.dismissLoading()
                }

            },
            error = {
                ToastUtil.showToast("当前网络不稳定，请重新操作")
                if (showLoading) {
                    LoadingUtil.dismissLoading()
                }
            }
        )
    }

    /**
     * The activity must be a BaseActivity, because the cast below throws ClassCastException for
     * any other Activity.
     */
    fun addGuaGuaNum(activity: Activity?, onSuccess: (GuaGuaBean) -> Unit, onError: Action<Unit>) {
        if (activity == null) {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }


        (activity as BaseActivity).add(
            onError = {
                onError.invoke()
            }, onSuccess = {
                launch(
                    block = {
                        execute {
                            val map = HashMap<String, String>()
                            getApi().addGuaGuaNum(map)
                        }
                    },
                    success = {
                        when {

                            it is Result.Success->{
                                ToastUtil.showToast("次数已经发放")
                                onSuccess(it.data)
                            }
                        }
                        when {

                            it is Result.Failure->{
                                ToastUtil.showToast(it.errorMsg)
                                // onError fires alike for an add error, a server Failure and a
                                // launch error, so the caller cannot tell these cases apart.
                                onError.invoke()
                            }
                        }


                    },
                    error = {
                        ToastUtil.showToast("当前网络不稳定，请重新操作")
                        onError.invoke()
                    }
                )
            }
        )
    }


}
