/*
 * Wraps startSignRequest in execute, so callers get a Result instead of the raw BaseResponse.
 */
package unnamed

import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

suspend fun startSignTask( ): Result<EarnGoldBean>{
    return execute {
        startSignRequest()
    }
}
