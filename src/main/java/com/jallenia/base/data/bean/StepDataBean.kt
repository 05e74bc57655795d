package com.jallenia.base.data.bean

/** One day's steps. */
data class StepDataBean(var curDate: String = "", var steps: Int = 0)
