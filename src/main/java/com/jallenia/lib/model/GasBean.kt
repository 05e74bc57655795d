package com.jallenia.lib.model

/** One province's fuel prices (yuan per litre). */
data class GasBean(
    var province: String = "",
    var p92: String = "",
    var p95: String = "",
    var p98: String = "",
    var p0: String = "",
)

/** Today's fuel price table. */
data class GasListBean(var list: List<GasBean> = emptyList())

/** [exchange] units of [to] per one [from]. */
data class RateBean(var from: String = "", var to: String = "", var exchange: String? = null)
