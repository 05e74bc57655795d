package com.jallenia.base.data.bean

/** The clock-in card: [currentClockInType] 1 morning / 2 night, [access] 1 when it can be clocked now, [timeSlot] seconds to the next window. */
data class ClockInInfoBean(
    var access: Int = 0,
    var currentClockInType: Int = 1,
    var isOvertime: Int = 0,
    var point: Int = 0,
    var timeSlot: Int = 0,
)
