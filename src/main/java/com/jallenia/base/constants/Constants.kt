package com.jallenia.base.constants

/** The walk tab's limits: steps exchanged a day, the least one exchange, and how long a taken bubble stays hidden (ms). */
object Constants {
    const val dailyStepNumberLimit = 20000
    const val receiveStepMinNumber = 100
    const val randomReShowTime = 60_000L
    const val randomOtherReShowTime = 120_000L
}
