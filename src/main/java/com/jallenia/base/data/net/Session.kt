package com.jallenia.base.data.net

/** The logged-in user every request carries in its `userId` header; empty when logged out. */
object Session {
    @JvmStatic
    var userId: String = ""
}
