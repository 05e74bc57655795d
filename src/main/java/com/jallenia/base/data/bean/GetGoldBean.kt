package com.jallenia.base.data.bean

/** A reward: [receivePoint] given now, the new totals, and the secret that claims its double once. */
data class GetGoldBean(
    var receivePoint: Int = 0,
    var point: Int = 0,
    var money: Float = 0f,
    var doublePointSecret: String = "",
    var accessDoublePoint: Int = 0,
    var cointRwardInfo: Int = 0,
)
