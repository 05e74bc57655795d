package com.jallenia.base.data.bean

/** The earn-gold tab's data: the sign-in streak and its double reward, the tasks and the clock-in entries. */
data class EarnGoldBean(
    var continuityDays: Int = 0,
    var doubleSigned: Int = 0,
    var doubleSignedSecret: String = "",
    var point: Int = 0,
    var money: Float = 0f,
    var currentcoinget: Int? = null,
    var newbieTaskList: MutableList<TaskBean> = mutableListOf(),
    var pointDailyTaskList: MutableList<TaskBean> = mutableListOf(),
    var sportsClockInList: MutableList<SportsClockInList> = mutableListOf(),
) {
    /** A newbie or daily task; [isComplete] -1 hidden, 0 open, 1 done; [url] receives its points. */
    data class TaskBean(
        var id: String = "",
        var type: Int = 0,
        var title: String = "",
        var point: Int = 0,
        var url: String = "",
        var isComplete: Int = 0,
    )

    /** A clock-in entry of the task list. */
    data class SportsClockInList(
        var id: String? = null,
        var type: Int = 0,
        var title: String = "",
        var point: Int = 0,
        var url: String = "",
        var isComplete: Int = 0,
    )
}
