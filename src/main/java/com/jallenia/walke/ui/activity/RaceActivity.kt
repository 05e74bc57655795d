package com.jallenia.walke.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import unnamed.ActivityHelper
import unnamed.ActivityRaceBinding
import unnamed.BaseViewModel
import unnamed.click

/** The walk tab's step race (达标赛): what it is, and the way to its rules. */
class RaceActivity : ActivityHelper<BaseViewModel<*>, ActivityRaceBinding>() {

    override fun getLayoutId() = R.layout.activity_race

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "达标赛"
        findViewById<View>(R.id.iv_back).click { finish() }
        findViewById<View>(R.id.tv_rule).click { startActivity(Intent(this, RaceRuleActivity::class.java)) }
    }
}
