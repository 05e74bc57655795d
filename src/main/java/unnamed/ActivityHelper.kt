/*
 * A base activity for the walk app's screens that joins data-binding setup, optional EventBus
 * registration, a main-thread Handler routed to handleMessage and a MainScope for coroutines, and
 * tears all three down in onDestroy. The ad helpers hand straight on to AdNetwork and
 * AdShowHelper.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus

/** Inflates [getLayoutId] through data binding, then runs initVar, initView, initDataObserver and loadData. */
abstract class ActivityHelper<VM, DB : ViewDataBinding> : BaseActivity(), Handler.Callback,
    CoroutineScope by MainScope() {

    lateinit var mDataBinding: DB
    /**
     * Lazy, so the handler exists only once used; passing this as the callback routes its messages
     * to handleMessage.
     */
    val mHandler: Handler by lazy { Handler(Looper.getMainLooper(), this) }

    abstract fun getLayoutId(): Int
    open fun initVar() {}
    open fun initView() {}
    open fun initDataObserver() {}
    open fun loadData() {}
    open fun regEvent(): Boolean = false
    override fun handleMessage(msg: Message): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBinding.lifecycleOwner = this
        if (regEvent()) EventBus.getDefault().register(this)
        initVar()
        initView()
        initDataObserver()
        loadData()
    }

    override fun onDestroy() {
        // The isRegistered check makes this right whether or not regEvent returned true.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // A null token removes every pending callback and message, so delayed runnables such as
        // the splash's never run after destroy.
        mHandler.removeCallbacksAndMessages(null)
        // Cancels the MainScope, stopping coroutines launched from this activity.
        cancel()
        super.onDestroy()
    }

    fun showToast(msg: String?) = ToastUtil.showToast(msg)

    fun checkLogin(onSuccess: () -> Unit) = runWithLogin(onSuccess)

    /** A full-screen ad of the ad network. */
    fun showAd(showClose: Boolean) = showAd {}

    /** A reward video of the ad network; [onComplete] runs when it has been watched. */
    fun showAd(onComplete: () -> Unit) = AdNetwork.showRewardVideo(this, onComplete)

    /** A banner of the ad network in [container]. */
    fun showAd(container: LinearLayout) = showBannerAd(container, "", false, object : LuckAdListener {
        // The view is first taken from any earlier parent, since Android will not add a view that
        // still has a parent; the container is then emptied, filled and made visible.
        override fun onAdLoaded(view: View) {
            AdViewHelper.detach(view)
            container.removeAllViews()
            container.addView(view)
            AdViewHelper.attach(container)
        }

        override fun onAdLoadedFail() {}
    })

    fun bindView(container: LinearLayout?) {
        // A null container does nothing.
        container?.let { showAd(it) }
    }

    fun showBannerAd(container: LinearLayout?, codeId: String, showClose: Boolean, listener: LuckAdListener) =
        AdShowHelper.showAd(this, container, codeId, showClose, listener)

    companion object {
        // The same banner request for callers that are not an ActivityHelper.
        fun showBanner(activity: Activity, container: LinearLayout, codeId: String?, showClose: Boolean, listener: LuckAdListener) =
            AdShowHelper.showAd(activity, container, codeId, showClose, listener)
    }
}
