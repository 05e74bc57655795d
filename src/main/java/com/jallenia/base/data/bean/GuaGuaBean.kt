package com.jallenia.base.data.bean

/** Today's scratch cards: [remainNumber] left, [timeSlot] seconds until more, [todayComplete] when the day is used up. */
data class GuaGuaBean(
    var remainNumber: Int = 0,
    var todayComplete: Boolean = false,
    var timeSlot: Int = 0,
)
