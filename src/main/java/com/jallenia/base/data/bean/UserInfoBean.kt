package com.jallenia.base.data.bean

/** The saved user record: the login response's user, kept and read back under the user id. */
data class UserInfoBean(
    var userId: String = "",
    var nickname: String = "",
    var mobile: String = "",
    var point: Int = 0,
    var money: Float = 0f,
    var startDoublePoint: Int = 0,
    var hasWithdraw: Int = 0,
    var bindWechat: Int = 0,
    var bindMobile: Int = 0,
    var bindInviteCode: Int = 0,
    var valid: Int = 1,
)
