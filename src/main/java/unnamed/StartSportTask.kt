/*
 * Runs startSportRequest inside execute, turning its BaseResponse into a Result of String.
 */
package unnamed

import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

suspend fun startSportTask(url:String, map: HashMap<String, String>): Result<String> {
    return execute {
        startSportRequest(url,map)
    }
}
