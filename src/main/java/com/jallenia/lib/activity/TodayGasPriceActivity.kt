/*
 * Shows today's fuel prices in a list. initView styles the title bar first, using different text
 * and colors for one specific package name. It then launches a coroutine that requests prices from
 * the API and, on a code-200 reply, appends the items to gasList and attaches a new
 * GasPriceAdapter. A thrown error or any other code leaves the list empty and shows no message.
 */
package com.jallenia.lib.activity

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.jallenia.lib.model.GasBean
import com.jallenia.lib.net.getApiLib
import com.csxm.firewalk.R
import unnamed.ActivityTodayGasPriceBinding
import kotlinx.coroutines.launch
import unnamed.ActivityHelper
import unnamed.AppChannel
import unnamed.AppClientHelper
import unnamed.BaseViewModel
import unnamed.GasPriceAdapter
import unnamed.onClick

class TodayGasPriceActivity : ActivityHelper<BaseViewModel<*>, ActivityTodayGasPriceBinding>() {

    companion object

    /**
     * Backing list given to the adapter; items are only appended, never cleared.
     */
    private val gasList = mutableListOf<GasBean>()
    private var adapter: GasPriceAdapter? = null

    override fun getLayoutId() =  R.layout.activity_today_gas_price

    override fun initView() {
        mDataBinding.top.findViewById<TextView>(com.jallenia.ad.R.id.tv_title).setTextColor(Color.BLACK)
        // One specific package name gets its own title, background and five recolored TextViews
        // with the default typeface; any other package only gets the other title.
        if(packageName =="com.cssf.walkprofit"){
            mDataBinding.top.findViewById<TextView>(com.jallenia.ad.R.id.tv_title).text = "今日油价查询"
            mDataBinding.contentLayout.setBackgroundColor(Color.parseColor("#FFFFF8F2"))
            mDataBinding.root.findViewById<TextView>(R.id.tv_one).setTextColor(Color.parseColor("#FFAD5000"))
            mDataBinding.root.findViewById<TextView>(R.id.tv_tow).setTextColor(Color.parseColor("#FFAD5000"))
            mDataBinding.root.findViewById<TextView>(R.id.tv_three).setTextColor(Color.parseColor("#FFAD5000"))
            mDataBinding.root.findViewById<TextView>(R.id.tv_four).setTextColor(Color.parseColor("#FFAD5000"))
            mDataBinding.root.findViewById<TextView>(R.id.tv_five).setTextColor(Color.parseColor("#FFAD5000"))
            mDataBinding.root.findViewById<TextView>(R.id.tv_one).setTypeface(Typeface.DEFAULT)
            mDataBinding.root.findViewById<TextView>(R.id.tv_tow).setTypeface(Typeface.DEFAULT)
            mDataBinding.root.findViewById<TextView>(R.id.tv_three).setTypeface(Typeface.DEFAULT)
            mDataBinding.root.findViewById<TextView>(R.id.tv_four).setTypeface(Typeface.DEFAULT)
            mDataBinding.root.findViewById<TextView>(R.id.tv_five).setTypeface(Typeface.DEFAULT)
        }else{
            mDataBinding.top.findViewById<TextView>(com.jallenia.ad.R.id.tv_title).text = "今日油价"
        }
        launch {
            // runCatching turns an exception from building the request or from the call into a
            // failed Result, which the check below drops without notice.
            val result = runCatching {
                val map = HashMap<String, String>()
                map["projectId"] = "1"
                map["appClient"] = AppClientHelper.getAppClient(packageName)
                map["channel"] = AppChannel.CHANNEL_3 .channelName()
                map["version"] = AppChannel.CHANNEL_3 .version()
                getApiLib().todayOilPrice(map)
            }
            if (result.isSuccess) {
                val response = result.getOrThrow()
                if (response.code == 200) {
                    response.data.list.forEach {
                        gasList.add(it)
                    }
                    // The adapter is made only after data arrives, so the RecyclerView has none
                    // until a successful reply.
                    adapter = GasPriceAdapter(gasList)
                    mDataBinding.recyclerView.adapter = adapter
                }
            }
        }
        // The back icon closes the activity.
        mDataBinding.top.findViewById<View>(R.id.iv_back).onClick {
            finish()
        }
    }

    override fun initDataObserver() {
    }

}
