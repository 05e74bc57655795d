package com.jallenia.base.data.bean

/** The seize-gold (storm) stage reached and the new totals. */
data class StormBean(var stage: Int = 0, var point: Int = 0, var money: Float = 0f)

/** The treasure boxes: [stage] boxes opened of seven, and the new totals. */
data class TreasureBean(var stage: Int = 0, var point: Int = 0, var money: Float = 0f)
