package com.jallenia.base.data.bean

/** Server-side app settings. */
class AppConfig {
    /** A wheel slot: [type] 1 gold / 2 phone fragments, [number] of them, and its draw weights. */
    data class TurntableDrawParams(var type: Int = 1, var number: Int = 0, var weight: Double = 0.0, var twoWeight: Double = 0.0)
}
