package com.jallenia.base.data.bean

/** The wheel's counts: draws left today and now, [timeSlot] seconds to wait, phone fragments held. */
data class LuckBean(
    var mobileFragment: Int = 0,
    var todayLeftNumber: Int = 0,
    var remainNumber: Int = 0,
    var timeSlot: Int = 0,
)
