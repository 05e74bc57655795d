package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The app's dialogs, built in code: confirmations, the loading dialog and the reward dialogs; each button runs its callback. */
object DialogHelper {
    private var loading: Dialog? = null

    fun showDialog(
        activity: Activity, title: String, msg: String, leftBtn: String, rightBtn: String,
        onLeft: () -> Unit, onRight: () -> Unit,
    ): AlertDialog = AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
        .setNegativeButton(leftBtn) { _, _ -> onLeft() }
        .setPositiveButton(rightBtn) { _, _ -> onRight() }
        .show()

    fun showTitleDialog(
        activity: Activity, title: String, msg: String, cancel: String, confirm: String,
        onCancel: () -> Unit, onConfirm: () -> Unit,
    ) = showDialog(activity, title, msg, cancel, confirm, onCancel, onConfirm)

    /** A one-button message dialog. */
    fun showMessage(activity: Activity, title: String, msg: String, button: String, cancelable: Boolean = true): AlertDialog =
        AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
            .setPositiveButton(button, null).show()

    /**
     * The idiom game's reward: both idioms and the [points] won, an ad slot handed to [adViewGroup],
     * and a double button that plays the reward video and then hands on [secret], the double secret the stub
     * gave with the answer.
     */
    fun showIdiomRewardDialog(
        activity: Activity, idiomOne: String, idiomTwo: String, points: Int,
        adViewGroup: (ViewGroup) -> Unit, secret: String = "", onDouble: (String) -> Unit,
    ): AlertDialog {
        val slot = FrameLayout(activity)
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(TextView(activity).apply { text = "$idiomOne  $idiomTwo"; textSize = 18f })
            addView(TextView(activity).apply { text = "+${points}金币" })
            addView(slot)
        }
        adViewGroup(slot)
        return AlertDialog.Builder(activity).setTitle("恭喜答对").setView(content)
            .setNegativeButton("关闭", null)
            .setPositiveButton("翻倍领取") { _, _ -> AdNetwork.showRewardVideo(activity) { onDouble(secret) } }
            .show()
    }

    /** Shows the loading dialog on the main thread (it is shown from timers too). */
    fun showLoading(activity: Activity, msg: String) = onMain {
        dismissLoading()
        val padding = ViewUtils.dp2px(activity, 20)
        val content = LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(activity))
            addView(TextView(activity).apply { text = msg; setPadding(padding, 0, 0, 0) })
        }
        loading = Dialog(activity).apply {
            setContentView(content)
            setCancelable(false)
            show()
        }
    }

    fun dismissLoading() = onMain {
        loading?.takeIf { it.isShowing }?.dismiss()
        loading = null
    }
}

/** The loading dialog, under the name the scratch card uses. */
object LoadingUtil {
    fun showLoading(activity: Activity, msg: String) = DialogHelper.showLoading(activity, msg)

    fun dismissLoading() = DialogHelper.dismissLoading()
}

/** Closes the loading dialog once a request has finished, under the name the withdraw presenter uses. */
object LoadingHelper {
    fun refresh() = DialogHelper.dismissLoading()
}

/** The reward dialog after a claim: the gold received and the new totals. */
object RewardDialogs {
    fun showReward(activity: Activity, cancelable: Boolean, receivePoint: Int, point: Int, money: Float) =
        DialogHelper.showMessage(activity, "恭喜获得", "+${receivePoint}金币\n当前金币：$point ≈ ${money}元", "好的", cancelable)
}

/** The lucky wheel's rules. */
object RuleDialog {
    fun showRule(activity: Activity) = DialogHelper.showMessage(
        activity, "活动规则",
        "1. 每天可抽奖的次数有限，用完后明天再来；\n2. 次数用完后可看视频再抽一次，抽过几次后需等倒计时结束；\n" +
            "3. 抽中的金币即时发放到账户；\n4. 集齐100个手机碎片可兑换手机。",
        "我知道了",
    )
}

/** The withdraw rule shown before a withdrawal; confirming runs [onConfirm]. */
object RuleDialogHelper {
    fun bindWechat(activity: Activity, onConfirm: () -> Unit) = DialogHelper.showDialog(
        activity, "提现说明", "观看一段视频后即可提现，提现金额将发放到绑定的微信中。", "取消", "去提现", {}, onConfirm,
    )
}
