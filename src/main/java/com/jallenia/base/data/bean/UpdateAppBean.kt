package com.jallenia.base.data.bean

/** The update check: [status] 1 when a newer version is out. */
data class UpdateAppBean(var status: Int = 0)
