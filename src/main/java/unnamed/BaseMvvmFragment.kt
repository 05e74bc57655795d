/*
 * Inflates a fragment's layout through data binding and runs subclass setup once the view exists.
 * mDataBinding is assigned in onCreateView, so it can be read only from onViewCreated on. initView
 * then initDataObserver run there, in that order. After them the fragment joins the default
 * EventBus when regEvent returns true, and onDestroy leaves it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/** A tab page: inflates [getLayoutId] through data binding, then runs initView and initDataObserver. */
abstract class BaseMvvmFragment<VM, DB : ViewDataBinding> : Fragment() {

    lateinit var mDataBinding: DB

    abstract fun getLayoutId(): Int
    open fun initView() {}
    open fun initDataObserver() {}
    open fun regEvent(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Binding observers follow the view's lifecycle rather than the fragment's, so they stop
        // when the view is destroyed.
        mDataBinding.lifecycleOwner = viewLifecycleOwner
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initDataObserver()
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
