package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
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
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        cancel()
        super.onDestroy()
    }
}
