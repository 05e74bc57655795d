package com.jallenia.base.data.bean

/** A wheel draw: the slot [index], its reward and the counts after it. */
data class LuckDrawBean(
    var index: Int = 0,
    var timeSlot: Int = 0,
    var mobileFragment: Int = 0,
    var receiveMobileFragment: Int = 0,
    var receivePoint: Int = 0,
    var point: Int = 0,
    var money: Float = 0f,
)
