package unnamed

/** Turns the chart's day values into the array LineChartView draws. */
object ChartHelper {
    fun toValueArray(values: ArrayList<Int>): IntArray = values.toIntArray()
}
