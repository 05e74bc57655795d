/*
 * A base for tool screens: onCreate inflates the layout through data binding, makes this activity
 * the binding's lifecycle owner and takes the ViewModel from a provider scoped to this activity.
 * It then calls initView, initDataObserver and loadData in that order, so each hook can rely on
 * both fields.
 */
package com.jallenia.lib.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A tools screen: inflates [getLayoutId] through data binding and creates [mViewModel] from [getViewModel]. */
abstract class BaseLibActivity<VM : ViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    lateinit var mDataBinding: DB
    lateinit var mViewModel: VM

    abstract fun getLayoutId(): Int
    abstract fun getViewModel(): Class<VM>
    open fun initView() {}
    open fun initDataObserver() {}
    open fun loadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // Without a lifecycle owner, LiveData used in layout expressions would not update the
        // views.
        mDataBinding.lifecycleOwner = this
        // Created after the binding, so neither field is ready before super.onCreate returns.
        mViewModel = ViewModelProvider(this).get(getViewModel())
        initView()
        initDataObserver()
        loadData()
    }
}
