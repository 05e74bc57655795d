/*
 * Converts an amount between two user-chosen currencies and keeps the two amount fields in step at
 * the current rate. Rates come through the view model: fetchRates runs at load, and requestRate
 * runs after each currency pick. The rate observer stores each new rate in exchangeRate and
 * rewrites one field from the other. A field's watcher is attached only while that field has
 * focus, so setText on the other field does not echo back. mAdapter is set only in
 * initDataObserver, so the pickers rely on it having run first.
 */
package com.jallenia.lib.activity

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.jallenia.lib.base.BaseLibActivity
import com.csxm.firewalk.R
import unnamed.ActivityCurrencyBinding
import unnamed.CurrencyAdapter
import unnamed.CurrencyPickerDialog
import unnamed.CurrencyViewModel

class CurrencyActivity : BaseLibActivity<CurrencyViewModel, ActivityCurrencyBinding>() {

    private var sourceSelected = true//最后选择的是否为源币种
    private var sourceCurrency = "CNY"/*用户选择的源币种*/
    private var targetCurrency = "USD"/*目标选择的支持币种*/
    /**
     * Amount of target currency per one unit of source currency. The first amount is multiplied by
     * it and the second is divided by it; for example, 100 CNY × 0.1425 gives 14.25 USD. This
     * value is used until a rate arrives.
     */
    private var exchangeRate: Double = 0.1425
    private lateinit var mAdapter: CurrencyAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_currency
    }

    override fun getViewModel(): Class<CurrencyViewModel> {
        return CurrencyViewModel::class.java
    }

    override fun initDataObserver(){
       mAdapter = CurrencyAdapter(mViewModel.getCurrencyList())
       mViewModel.rateLiveData().observe(this){
           // A missing exchange value is stored as 0.0.
           exchangeRate = it.exchange?.toDouble() ?: 0.0
           mDataBinding.rateValue.text = exchangeRate.toString()
           // Only recompute when both amounts are numbers; an empty pair (or a lone ".") stays as it is.
           if (mDataBinding.secondAmountInput.text.toString().toFloatOrNull() != null && mDataBinding.firstAmountInput.text.toString().toFloatOrNull() != null){
               // After a source pick, the second (target) amount is kept and the first is derived
               // by dividing; for example, 14.25 / 0.1425 gives "100.00". After a target pick, the
               // first amount is kept and the second is derived by multiplying.
               if (sourceSelected){
                   mDataBinding.firstAmountInput.setText(
                           String.format("%.2f", mDataBinding.secondAmountInput.text.toString().toFloat() / exchangeRate)
                   )
               } else {
                   mDataBinding.secondAmountInput.setText(
                           String.format("%.2f", mDataBinding.firstAmountInput.text.toString().toFloat() * exchangeRate)
                   )
               }
           }
       }
    }

    override fun initView() {
        mDataBinding.run {
            toolbar.run{
                backButton.setOnClickListener(::onBackClick)
                titleText.text = "汇率换算"
            }
            // The binding is passed in so each handler can work on the views directly.
            sourceButton.setOnClickListener{onSourceCurrencyClick(this, it)}
            targetButton.setOnClickListener {onTargetCurrencyClick(this, it)}
            firstAmountInput.setOnFocusChangeListener { view, hasFocus -> onFirstAmountFocusChange(this, view, hasFocus) }
            secondAmountInput.setOnFocusChangeListener { view, hasFocus -> onSecondAmountFocusChange(this, view, hasFocus) }
        }
    }

    override fun loadData() {
        super.loadData()
        // This only starts the request; the rate reaches the screen through the observer set up in
        // initDataObserver.
        mViewModel.fetchRates()
    }

    private fun onBackClick(v :View){
        onBackPressed()
    }

    private fun onSourceCurrencyClick(binding: ActivityCurrencyBinding, v: View) {
        CurrencyPickerDialog.showPicker(this,mAdapter){
                icon,name,code->
            binding.run {
                rateLabel.text = "1 $name 约等于"
                sourceFlag.setImageResource(icon)
                sourceNameLabel.text = name
                firstAmountInput.hint = code
            }
            sourceCurrency = code
            sourceSelected = true
            // When both sides are the same currency, the rate is set to 1 locally with no request,
            // and the second amount is copied into the first.
            if (sourceCurrency == targetCurrency){
                exchangeRate = 1.0
                binding.rateValue.text= exchangeRate.toString()
                binding.firstAmountInput.setText(
                        binding.secondAmountInput.text
                )
            } else {
                // 币种不同时请求新的汇率
                mViewModel.requestRate(sourceCurrency,targetCurrency)
            }
        }
    }

    private fun onTargetCurrencyClick(binding: ActivityCurrencyBinding, v: View) {
        CurrencyPickerDialog.showPicker(this,mAdapter) {
                icon, name, code ->
            binding.run {
                targetName.text = name
                targetFlag.setImageResource(icon)
                targetNameLabel.text = name
                secondAmountInput.hint = code
            }
            targetCurrency = code
            sourceSelected =  false
            // Same-currency case as for the source pick, except the first amount is copied into
            // the second.
            if (sourceCurrency == targetCurrency){
                exchangeRate = 1.0
                binding.rateValue.text= exchangeRate.toString()
                binding.secondAmountInput.setText(
                    binding.firstAmountInput.text
                )
            } else {
                // 币种不同时请求新的汇率
                mViewModel.requestRate(sourceCurrency,targetCurrency)
            }
        }
    }


    /**
     * The focused field gets a 9-character limit, and the field it drives gets 15, since the
     * formatted result can be longer than what was typed.
     */
    private fun onFirstAmountFocusChange(binding: ActivityCurrencyBinding, v: View, hasFocus: Boolean) {
        binding.run {
            if (hasFocus) {
                firstAmountInput.addTextChangedListener(firstAmountWatcher)
                firstAmountInput.filters = arrayOf(InputFilter.LengthFilter(9))
                secondAmountInput.filters = arrayOf(InputFilter.LengthFilter(15))
            } else {
                // Dropping the watcher on blur means text written here by the other field's
                // watcher does not trigger a conversion back.
                firstAmountInput.removeTextChangedListener(firstAmountWatcher)
            }
        }

    }

    /**
     * Runs only while the first field is focused and attached, and rewrites the second field on
     * each keystroke.
     */
    private val firstAmountWatcher = object : TextWatcher {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Empty, zero or non-numeric input (a lone ".") clears the other field instead of showing 0.00.
            if ((text?.toString()?.toFloatOrNull() ?: 0f) != 0f){
                // For example, typing "100" at a rate of 0.1425 writes "14.25".
                mDataBinding.secondAmountInput.setText(
                        String.format("%.2f", text.toString().toFloat() * exchangeRate)
                )
            } else {
                mDataBinding.secondAmountInput.setText("")
            }
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    private fun onSecondAmountFocusChange(binding: ActivityCurrencyBinding, v: View, hasFocus: Boolean) {
        binding.run {
            if (hasFocus) {
                secondAmountInput.addTextChangedListener(secondAmountWatcher)
                firstAmountInput.filters = arrayOf(InputFilter.LengthFilter(15))
                secondAmountInput.filters = arrayOf(InputFilter.LengthFilter(9))
            } else {
                secondAmountInput.removeTextChangedListener(secondAmountWatcher)
            }
        }

    }

    /**
     * This is the mirror of firstAmountWatcher. It divides instead of multiplies and writes into
     * the first field.
     */
    private val secondAmountWatcher = object : TextWatcher {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // As in firstAmountWatcher, empty, zero or non-numeric text clears the other field
            // instead of writing a number.
            if ((text?.toString()?.toFloatOrNull() ?: 0f) != 0f){
                mDataBinding.firstAmountInput.setText(
                        String.format("%.2f", text.toString().toFloat() / exchangeRate)
                )
            } else {
                mDataBinding.firstAmountInput.setText("")
            }
        }
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }

    }
}
