/*
 * Describes one tool entry by drawable icon, title and a type code whose values are the TYPE_
 * constants below, numbered zero to five.
 */
package com.jallenia.walke.ui.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
data class MyToolModel(@DrawableRes val icon: Int,val title: String,val type: Int){
    companion object{
        //借钱工具
        const val TYPE_LOAN = 0
        //兑现工具
        const val TYPE_CURRENCY = 1
        //问题反馈
        const val TYPE_FEEDBACK = 2
        //联系客服
        const val TYPE_KEFU = 3
        //设置工具
        const val TYPE_SET = 4
        //今日油价
        const val TYPE_GAS_PRICE = 5
    }
}
