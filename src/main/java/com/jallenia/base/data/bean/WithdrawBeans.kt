package com.jallenia.base.data.bean

/** The withdraw amounts offered to the user, in yuan. */
data class WithdrawListBean(var withdrawMoneyList: ArrayList<String?>? = null)

/** The new-user invite offer: shown when [customerServiceExtension] is 1 with a [url]. */
data class NewInviteBean(var customerServiceExtension: Int? = 0, var url: String? = null)
