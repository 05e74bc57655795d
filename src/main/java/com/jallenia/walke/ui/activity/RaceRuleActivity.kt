/*
 * Shows the race rules screen from R.layout.activity_race_rule. Its only behaviour is closing when
 * the back image is tapped, and initDataObserver is empty.
 */
package com.jallenia.walke.ui.activity

import android.widget.ImageView

import com.csxm.firewalk.R

import unnamed.ActivityHelper
import unnamed.BaseViewModel
import unnamed.ActivityRaceRuleBinding

/**
 * 比赛规则页面
 */
class RaceRuleActivity : ActivityHelper<BaseViewModel<*>, ActivityRaceRuleBinding>() {
    
    override fun getLayoutId(): Int {
        return R.layout.activity_race_rule
    }
    
    override fun initView() {

        // 设置返回按钮
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener {
                finish()
            }

    }
    
    override fun initDataObserver() {

    }
}
