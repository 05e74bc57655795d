package unnamed

import android.icu.util.ChineseCalendar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Today's date in the forms the screens show and key their daily state by; the lunar date from the Chinese calendar. */
object DateHelper {
    private const val DIGITS = "零一二三四五六七八九十"
    private const val STEMS = "甲乙丙丁戊己庚辛壬癸"
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
    private const val ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪"
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")

    private fun format(pattern: String, date: Date = Date()) = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** The day key, e.g. 2024-05-20. */
    fun today(): String = format("yyyy-MM-dd")

    fun getToday(): String = today()

    fun getDayOfMonth(): Int = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

    fun getYearMonth(): String = format("yyyy年MM月")

    /** e.g. 2024年第21周 */
    fun getWeekText(): String = format("yyyy年第w周")

    /** The chart's day labels and step history dates: the last seven days, oldest first, e.g. 05-14 … 05-20. */
    fun last7Days(): List<String> = (6 downTo 0).map {
        format("MM-dd", Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -it) }.time)
    }

    fun getWeekDates(): List<String> = last7Days()

    /** The lunar month and day of [date], e.g. 四月十三 or 闰六月初一. */
    fun getLunarDate(date: Date = Date()): String {
        val lunar = ChineseCalendar().apply { time = date }
        val day = lunar[ChineseCalendar.DAY_OF_MONTH]
        val dayText = when {
            day == 10 -> "初十"
            day == 20 -> "二十"
            day == 30 -> "三十"
            else -> arrayOf("初", "十", "廿", "三")[day / 10] + DIGITS[day % 10]
        }
        val leap = if (lunar[ChineseCalendar.IS_LEAP_MONTH] == 1) "闰" else ""
        return leap + MONTHS[lunar[ChineseCalendar.MONTH]] + "月" + dayText
    }

    /** The lunar year and the weekday of [date], e.g. 甲辰龙年 星期一. */
    fun getLunarWeek(date: Date = Date()): String {
        val lunar = ChineseCalendar().apply { time = date }
        val cycle = lunar[ChineseCalendar.YEAR] - 1
        val weekday = Calendar.getInstance().apply { time = date }[Calendar.DAY_OF_WEEK] - 1
        return "${STEMS[cycle % 10]}${BRANCHES[cycle % 12]}${ZODIAC[cycle % 12]}年 星期${if (weekday == 0) "日" else DIGITS[weekday]}"
    }
}

/** Today's date key, under the name the lucky wheel uses. */
object DateUtil {
    fun getToday(): String = DateHelper.today()
}
