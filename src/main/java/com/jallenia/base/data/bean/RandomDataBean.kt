package com.jallenia.base.data.bean

/** A top bubble of the walk tab: [randomType] 1 gold / 2 star / 3 link ([h5Type]); [status] 1 while taken. */
data class RandomDataBean(
    var point: Int = 0,
    var h5Type: Int = 0,
    var randomType: Int = 1,
    var status: Int? = 0,
)
