/*
 * Fetches earn-gold info through getEarnGoldInfo with an empty parameter map, returning the raw
 * BaseResponse.
 */
package unnamed

import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

suspend fun startSignRequest( ):BaseResponse<EarnGoldBean>{
    val map=HashMap<String,String>()
    return getApi().getEarnGoldInfo(map)
}
