/*
 * Puts doublePointSecret into a one-entry map and sends it through receiveDoublePoint.
 */
package unnamed

import com.jallenia.base.data.bean.GetGoldBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

/**
 * 双倍奖励请求
 */
suspend fun doubleSignRequest(doublePointSecret: String): Result<GetGoldBean> {
    val map=HashMap<String,String>().apply {
        this["doublePointSecret"] = doublePointSecret
    }
    // execute turns the raw API response into a Result, the same type doubleSignResult consumes.
    return execute {
        doubleSignCall(map)
    }
}

suspend fun doubleSignCall(map: HashMap<String, String>) = com.jallenia.base.data.net.getApi().receiveDoublePoint(map)
