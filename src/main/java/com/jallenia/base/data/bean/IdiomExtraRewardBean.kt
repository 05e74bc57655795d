package com.jallenia.base.data.bean

/** The idiom game's reward rules. */
data class IdiomExtraRewardBean(
    var errorCode: Int? = 0,
    var errorMsg: String? = null,
    var point: Int = 0,
    var rules: List<String> = emptyList(),
)
