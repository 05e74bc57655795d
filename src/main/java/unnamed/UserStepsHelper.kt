package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jallenia.base.data.bean.StepDataBean

/**
 * Step storage: today's steps, the step sensor's base reading and the received (exchanged) steps, kept
 * per day. The first read on a new day moves the finished day into the history and starts at 0.
 */
object UserStepsHelper {
    private const val DAY = "steps:day"
    private const val TODAY = "steps:today"
    private const val BASE = "steps:base"
    private const val RECEIVED = "steps:received"
    private const val HISTORY = "steps:history"
    private val gson = Gson()

    private fun history(): List<StepDataBean> =
        gson.fromJson(PreferenceUtil.getString(HISTORY) ?: "[]", object : TypeToken<List<StepDataBean>>() {}.type)

    private fun get(key: String): Int {
        val day = PreferenceUtil.getData(DAY, "") as String
        val today = DateHelper.today()
        if (day != today) {
            // The history keeps the chart's week; curDate is MM-dd like DateHelper.last7Days().
            val finished = StepDataBean(day.takeLast(5), PreferenceUtil.getData(TODAY, 0) as Int)
            if (day.isNotEmpty()) PreferenceUtil.saveData(HISTORY, gson.toJson((history() + finished).takeLast(6)))
            listOf(TODAY, BASE, RECEIVED).forEach { PreferenceUtil.saveData(it, 0) }
            PreferenceUtil.saveData(DAY, today)
        }
        return PreferenceUtil.getData(key, 0) as Int
    }

    private fun save(key: String, value: Int) {
        get(key)
        PreferenceUtil.saveData(key, value)
    }

    fun getTodaySteps(context: Context): Int = get(TODAY)

    fun saveTodaySteps(context: Context, steps: Int) = save(TODAY, steps)

    fun getBaseStep(context: Context): Int = get(BASE)

    fun saveBaseStep(context: Context, step: Int) = save(BASE, step)

    fun getReceivedSteps(context: Context): Int = get(RECEIVED)

    fun saveReceivedSteps(context: Context, steps: Int) = save(RECEIVED, steps)

    /** The finished days of the last week, then today. */
    fun getHistoryDataList(context: Context): Collection<StepDataBean> {
        val today = get(TODAY)
        return history() + StepDataBean(DateHelper.today().takeLast(5), today)
    }
}

/** Step storage, under the name the sport record uses. */
typealias StepRepository = UserStepsHelper

fun getTodaySteps(context: Context): Int = UserStepsHelper.getTodaySteps(context)

fun saveTodaySteps(context: Context, steps: Int) = UserStepsHelper.saveTodaySteps(context, steps)

fun getBaseStep(context: Context): Int = UserStepsHelper.getBaseStep(context)

fun saveBaseStep(context: Context, step: Int) = UserStepsHelper.saveBaseStep(context, step)
