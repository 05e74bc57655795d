package com.jallenia.base.data.bean

/** The seize-gold (storm) stage reached and its reward. */
data class StormBean(var stage: Int = 0, var receivePoint: Int = 0, var point: Int = 0, var money: Float = 0f)

/** The treasure boxes: [stage] boxes opened of seven, the reward of the last opening in yuan. */
data class TreasureBean(var stage: Int = 0, var reward: Float = 0f, var point: Int = 0, var money: Float = 0f)
