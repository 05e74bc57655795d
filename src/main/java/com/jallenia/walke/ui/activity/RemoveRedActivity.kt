/*
 * Shows a row of seven reward boxes that unlock one at a time, in order. The presenter publishes a
 * stage, and the activity stores it in the shared MainFragment.stage. refreshItems then redraws
 * every box by comparing its index with that stage. openItem asks the presenter to show an ad, and
 * its callback advances the stage and redraws. Box index 6 is special: it shows an icon background
 * and a reward line instead of a point label.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import unnamed.ActivityHelper
import unnamed.AnimHelper
import unnamed.BaseViewModel
import unnamed.CoinCalculator
import unnamed.DateHelper
import unnamed.MainFragment
import unnamed.RemovePresenter
import unnamed.ActivityRemoveRedBinding
import unnamed.SpHelper
import unnamed.UserInfoHelper
import unnamed.UserSession
import unnamed.click

class RemoveRedActivity : ActivityHelper<BaseViewModel<*>, ActivityRemoveRedBinding>() {
    private lateinit var presenter: RemovePresenter
    /**
     * There is one value per box index, 0 to 6. refreshItems loops over this array's size but
     * indexes itemViews, so both must keep seven entries.
     */
    private val rewardValues = arrayOf(600, 1000, 2000, 3000, 5000, 7000, 10000) // 每个开宝箱的METPoint

    private val itemViews = mutableListOf<View>()

    private val huaweiTimeKey="get_huawei_time"
    private val huaweiUserIdKey="get_huawei_userid"

    // 观察宝箱进度
    private fun bindPresenter() {
        // For each emitted stage, the box at that index is opened at once through the ad flow. A
        // stage of 7 means every box is already open, so it only redraws.
        presenter.observeStage(this) { newStage ->
            MainFragment.stage = newStage
            refreshItems()
            if (MainFragment.stage > 6) return@observeStage // 如果已经超过6级，则不再处理
            openItem(MainFragment.stage)
        }
    }

    //刷新宝箱信息
    @SuppressLint("SetTextI18n")
    private fun refreshItems() {
        mDataBinding.llTips.visibility = View.VISIBLE // 显示提示信息
        val len = rewardValues.size
        for (i in 0 until len) {
            // Three states are chosen by index. For example, with stage 3, boxes 0 to 2 are dimmed
            // as opened, box 3 animates, and boxes 4 to 6 stay locked.
            if (i < MainFragment.stage) { // 已开的宝箱

                //初始化宝箱显示
                itemViews[i].setBackgroundResource(R.drawable.bg_remove_red_item_open)
                if (i != 6) {
                    itemViews[i].setBackgroundResource(R.drawable.bg_remove_red_item_open) // 已开的宝箱背景
                }else {
                    itemViews[i].setBackgroundResource(R.drawable.icon_remove_red_box_open) // 最后一个宝箱只显示图标
                    //判断当前日期是否为华为时间
                    if (SpHelper.getString(this, huaweiTimeKey) == DateHelper.today() && SpHelper.getString(this, huaweiUserIdKey) == UserInfoHelper.encodeUserId(UserSession.userId())){
                        mDataBinding.tvReward.text = "手机碎片 x 10" // 显示最后一个宝箱的奖励
                        mDataBinding.ivIcon.setImageResource(R.drawable.icon_luck_huawei)
                    } else {
                        // The coin amount is truncated to Long and then divided by GOLD_PER_YUAN
                        // as a float, so the text is a decimal amount.
                        val currentPoint = CoinCalculator.calculate(UserInfoHelper.getUserInfo(UserSession.userId()).point, UserInfoHelper.getUserInfo(UserSession.userId()).startDoublePoint,rewardValues[i]).toLong() / CoinCalculator.GOLD_PER_YUAN.toFloat()
                        mDataBinding.tvReward.text = currentPoint.toString() + "元"// 显示最后一个宝箱的奖励
                        mDataBinding.ivIcon.setImageResource(R.drawable.icon_luck_gold)
                    }
                    mDataBinding.tvReward.visibility = View.VISIBLE
                    mDataBinding.ivIcon.visibility = View.VISIBLE
                    mDataBinding.ivIcon.alpha = 0.3f
                }

                // 0.7 × 255 truncates to 178. This runs after setBackgroundResource, so the
                // dimming applies to the newly set drawable.
                itemViews[i].background.alpha = (0.7f * 255).toInt()
                // 停止动画
                AnimHelper.stopAnimation(itemViews[i])
            } else if (i == MainFragment.stage) { // 当前可开的宝箱
                if (i != 6) {
                    itemViews[i].setBackgroundResource(R.drawable.bg_remove_red_item) // 初始宝箱背景
                }else {
                    itemViews[i].setBackgroundResource(R.drawable.icon_remove_red_box) // 最后一个宝箱只显示图标
                }

                // 开始动画
                AnimHelper.startAnimation(itemViews[i])
                itemViews[i].background.alpha = 255
            } else { // 未开的宝箱
                if (i != 6) {
                    itemViews[i].setBackgroundResource(R.drawable.bg_remove_red_item) // 初始宝箱背景
                }else {
                    itemViews[i].setBackgroundResource(R.drawable.icon_remove_red_box) // 最后一个宝箱只显示图标
                }

                // 停止动画
                AnimHelper.stopAnimation(itemViews[i])
                itemViews[i].background.alpha = 255
            }
            // Only the last box lacks a point label; its reward appears in tvReward instead.
            if (i != itemViews.size - 1) {
                val tvPoint = itemViews[i].findViewById<TextView>(R.id.tv_item1)
                tvPoint.text = (CoinCalculator.calculate(UserInfoHelper.getUserInfo(UserSession.userId()).point, UserInfoHelper.getUserInfo(UserSession.userId()).startDoublePoint,rewardValues[i]).toLong() / CoinCalculator.GOLD_PER_YUAN.toFloat()).toString()
            }


            // The listener is reassigned on every refresh and reads MainFragment.stage at click
            // time, so only the current box responds.
            itemViews[i].setOnClickListener {
                // 只允许打开当前级的宝箱
                if (i == MainFragment.stage) {
                    openItem(i)
                }
            }
        }
    }

    private fun openItem(index: Int) {
        presenter.showAd(this, index) {
            MainFragment.stage++
            refreshItems()
        }
    }

    private fun initItemViews() {
        // Clearing prevents a repeated call from growing the list past seven. The insertion order
        // maps each view to its rewardValues index.
        itemViews.clear()
        itemViews.add(mDataBinding.item0)
        itemViews.add(mDataBinding.item1)
        itemViews.add(mDataBinding.item2)
        itemViews.add(mDataBinding.item3)
        itemViews.add(mDataBinding.item4)
        itemViews.add(mDataBinding.item5)
        itemViews.add(mDataBinding.item6)
        mDataBinding.ivBack.click { finish() }
    }

    override fun getLayoutId() = R.layout.activity_remove_red

    override fun initDataObserver() {
    }

    /**
     * The presenter and itemViews must exist before bindPresenter, because the observer calls
     * refreshItems, which indexes itemViews.
     */
    override fun initView() {
        presenter = RemovePresenter()
        initItemViews()
        bindPresenter()
    }

    override fun onDestroy() {
        // 释放所有动画
        super.onDestroy()
        AnimHelper.releaseAll()
    }
}
