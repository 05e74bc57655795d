/*
 * Drives the earn-gold screen: each public method starts a request through launch, reads the
 * Result, and then updates the EarnFragmentView, shows a toast or opens a reward dialog. Sign-in
 * chains two requests: startSignTask supplies the bean, and signReward runs only when the stored
 * last-sign day differs from today. A reward claim from receiveTaskPoint may lead to
 * receiveDoublePoint, which reuses showDoublePointDialog with the doubling offer turned off. The
 * view is held in a nullable field, and every call on it is null-safe.
 */
package unnamed

import android.app.Activity
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.GetGoldBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import java.util.HashMap

/**
 * Keeps the view passed to the constructor, and the bean from the latest startSign response.
 */
class EarnFragmentPresenter(earnFragmentViewInterface: EarnFragmentView) : BasePresenter<BaseView<*>>() {
    /**
     * Written only by startSign, and read back when today has already been signed.
     */
    private var earnGoldBean : EarnGoldBean? = null
    private var view: EarnFragmentView? = earnFragmentViewInterface

    // 根据获取到的时间来显示奖励
    fun startSign(activity: Activity?) {
        // On Success the bean is stored, on Failure nothing happens, and a thrown error shows the
        // network toast.
        launch(
            block = { startSignTask() },
            success = { apiResponse ->
                if (apiResponse is Result.Success) {
                    this.earnGoldBean = apiResponse.data
                    val lastSignDate = Prefs.getString(AppContext.get(), "sign:lastDate")
                    val today = DateHelper.today()
                    // If the stored day matches today, the bean goes straight to the view;
                    // otherwise a second request claims the reward.
                    if (lastSignDate != today) {
                        launch(
                            block = { signReward() },
                            success = { signResult ->
                                // A refused sign (say, signed today on another phone) shows the
                                // server's message and no reward.
                                if (signResult is Result.Failure) {
                                    ToastUtil.showToast(signResult.errorMsg)
                                } else if (activity == null) {
                                    // With no activity no dialog can open, so a retry toast is
                                    // shown instead, though a successful signReward has already
                                    // saved the day and the totals.
                                    ToastUtil.showToast("当前网络不稳定，请重新操作")
                                } else {
                                    // The title takes the point count from the startSignTask bean,
                                    // not from signResult; with point 30 during double time the
                                    // string inserted is "30金币(双倍)奖励".
                                    showSignDialog(
                                        activity,
                                        getString(R.string.sign_success, "${apiResponse.data.point}金币${addPointDes}奖励"),
                                        money = apiResponse.data.money,
                                        getString(R.string.get_award),
                                        tips = "请您重新进入签到页面"
                                    )
                                }
                            },
                            error = {
                                ToastUtil.showToast(NETWORK_ERROR)
                            })
                    } else {
                        view?.showEarnGold(earnGoldBean!!)
                    }
                }
            },
            error = {
                ToastUtil.showToast(NETWORK_ERROR)
            })
    }

    /**
     * Runs startSportTask with url and param. onSuccess fires only on Success, a Failure shows the
     * server message, and a thrown error is ignored.
     */
    fun openTaskUrl(
        activity: Activity?,
        url: String,
        param: HashMap<String, String>,
        onSuccess: () -> Unit
    ) {
        if (LoginManager.isLogin() && activity != null) {
            (activity as BaseActivity).showLoginDialog(false)
        }
        launch(
            block = { startSportTask(url, param) },
            success = { tasksApiResponse ->
                if (tasksApiResponse is Result.Success) {
                    onSuccess.invoke()
                }
                if (tasksApiResponse is Result.Failure) {
                    ToastUtil.showToast(tasksApiResponse.errorMsg)
                }
            },
            error = {
            })
    }

    fun getEarnGoldData() {
        launch(
            block = { execute { getApi().getEarnGoldInfo(HashMap()) } },
            success = { result ->
                if (result is Result.Success) {
                    val data = result.data
                    // Adds exactly one empty SportsClockInList whenever the size is not 6: five
                    // server items become six, while four become five.
                    if (data.sportsClockInList.size != 6) {
                        data.sportsClockInList.add(EarnGoldBean.SportsClockInList())
                    }
                    view?.showEarnGold(data)
                }
            },
            error = {

            }
        )
    }

    /**
     * Claims a task reward, optionally behind login, then shows the reward dialog. param,
     * needLogin and onSuccess have defaults, so most callers pass only activity and url.
     */
    fun receiveTaskPoint(
        activity: Activity?,
        url: String,
        param: HashMap<String, String> = HashMap(),
        needLogin: Boolean = false,
        adId: String = "",
        onSuccess: () -> Unit = {},
    ) {
        // A local function, so the login-gated path and the direct path send the same request,
        // capturing url, param, activity and onSuccess.
        fun receive() {
            launch(
                block = { execute { getApi().receiveTaskPoint(url, param) } },
                success = { getGoldBeanApiResponse ->
                    if (getGoldBeanApiResponse is Result.Success) {
                        val getGoldBean = getGoldBeanApiResponse.data
                        val doublePointSecret = getGoldBean.doublePointSecret
                        // The server sends the doubling flag as an int, and only 1 turns the offer
                        // on.
                        val accessDoublePoint = getGoldBean.accessDoublePoint == 1
                        val receivePoint = getGoldBean.receivePoint
                        val point = getGoldBean.point
                        val money = getGoldBean.money
                        if (activity == null) {
                            ToastUtil.showToast("当前网络不稳定，请重新操作")
                        } else {
                            showDoublePointDialog(
                                activity,
                                doublePointSecret,
                                accessDoublePoint,
                                receivePoint,
                                point,
                                money
                            )
                            // Runs after the dialog call returns, and never when activity is null,
                            // even though the server has already granted the points.
                            onSuccess.invoke()
                        }
                    }
                    if (getGoldBeanApiResponse is Result.Failure) {
                        ToastUtil.showToast(getGoldBeanApiResponse.errorMsg)
                    }
                },
                error = {
                    ToastUtil.showToast("当前网络不稳定，请重新操作")
                })
        }

        // runWithLogin needs the activity cast to BaseActivity, so any other Activity type throws
        // ClassCastException here; a null activity drops the claim with a retry toast.
        if (needLogin) {
            if (activity == null) {
                ToastUtil.showToast("当前网络不稳定，请重新操作")
                return
            }
            (activity as BaseActivity).runWithLogin {
                receive()
            }
        } else {
            receive()
        }
    }

    /**
     * Claims the doubled reward with the secret from an earlier claim, always behind runWithLogin.
     */
    fun receiveDoublePoint(activity: Activity?, doubleSecret: String, onSuccess: () -> Unit) {
        if (activity == null) {
            ToastUtil.showToast("当前网络不稳定，请重新操作")
            return
        }
        (activity as BaseActivity).runWithLogin {
            launch(
                block = { doubleSignRequest(doubleSecret) },
                success = {
                    if (it is Result.Success) {
                        val getGoldBean = it.data
                        val doublePointSecret = getGoldBean.doublePointSecret
                        val receivePoint = getGoldBean.receivePoint
                        val point = getGoldBean.point
                        val money = getGoldBean.money
                        // access is false, so a doubled reward never offers a second doubling.
                        showDoublePointDialog(
                            activity,
                            doublePointSecret,
                            false,
                            receivePoint,
                            point,
                            money
                        )
                        onSuccess.invoke()
                    }
                    if (it is Result.Failure) {
                        ToastUtil.showToast(it.errorMsg)
                    }
                },
                error = {
                    ToastUtil.showToast("当前网络不稳定，请重新操作")
                })
        }
    }

    fun checkAccessNewInvite(onSuccess: () -> Unit) {
        launch(
            block = { execute { getApi().accessOtherWithdraw(HashMap()) } },
            success = {
                if (it is Result.Success) {
                    // newInvite gets 1 only when customerServiceExtension is 1 and url is
                    // non-empty; otherwise it gets 0 and the url, or "" when it is null. onSuccess
                    // follows either branch, but only on Success.
                    val extension = it.data?.customerServiceExtension
                    val url = it.data?.url
                    if (extension == 1 && !url.isNullOrEmpty()) {
                        // 显示新人专享弹窗
                        view?.newInvite(1, 0, url)
                    } else {
                        view?.newInvite(0, 0, url ?: "")
                    }
                    onSuccess()
                }
            },
            error = {

            }
        )

    }

    /** Says how the sign-in reward was raised: doubled while the user's double-gold time runs. */
    private val addPointDes: String
        get() = if (UserInfoHelper.getUserInfo(AccountHelper.getUserId()).startDoublePoint > 0) "(双倍)" else ""

    /**
     * Formats through the application context, so titles can be built without an activity.
     */
    private fun getString(resId: Int, vararg args: Any): String = AppContext.get().getString(resId, *args)

    /** Claims today's sign-in reward; a success records the day, so it is given once a day, and saves the new totals. */
    private suspend fun signReward(): Result<GetGoldBean> = execute { getApi().getSigin(UserSession.userId.toIntOrNull() ?: 0, TaskId.TaskSignin) }.also {
        // A userId that isn't numeric is sent as 0. The save runs inside also, so it is done
        // before the caller's success callback sees the result.
        if (it is Result.Success) {
            PreferenceUtil.saveData("sign:lastDate", DateHelper.today())
            UserInfoHelper.saveGold(it.data.point, it.data.money)
        }
    }

    /**
     * The body shows the money as an approximate yuan amount, with the tips on the next line;
     * money 0.3 gives "≈0.3元".
     */
    private fun showSignDialog(activity: Activity, title: String, money: Float, button: String, tips: String) =
        DialogHelper.showMessage(activity, title, "≈${money}元\n$tips", button)

    /** The reward and the new totals; where [access], then the offer to claim it twice after a reward video. */
    private suspend fun showDoublePointDialog(
        activity: Activity, secret: String, access: Boolean, receivePoint: Int, point: Int, money: Float
    ) = doubleSignResult(activity, {
        // The offer text uses receivePoint, so 50 shows "看视频再得50金币". "放弃" does nothing, while the
        // other button goes through the activity's add and then calls receiveDoublePoint with an
        // empty onSuccess. The GetGoldBean is built locally from the three numbers.
        if (access) DialogHelper.showDialog(activity, "翻倍领取", "看视频再得${receivePoint}金币", "放弃", "看视频翻倍", {}) {
            (activity as BaseActivity).add({}) { receiveDoublePoint(activity, secret) {} }
        }
    }, Result.Success(GetGoldBean(receivePoint, point, money)))
}
