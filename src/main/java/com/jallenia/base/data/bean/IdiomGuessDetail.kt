package com.jallenia.base.data.bean

/** An idiom question or the check of an answer; [errorCode] 0 when accepted; a second-stage answer carries its reward's double secret. */
data class IdiomGuessDetail(
    var errorCode: Int? = 0,
    var errorMsg: String? = null,
    var guessStateFirst: Int? = 1,
    var idiomGuessId: Int = 0,
    var number: Int = 0,
    var idiomOne: String = "",
    var idiomTwo: String = "",
    var point: Int = 0,
    var doublePointSecret: String = "",
)
