package unnamed

import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

suspend fun startSportRequest(key:String, map: HashMap<String, String>): BaseResponse<String> {
  // key and map are passed to startSport unchanged.
  return getApi().startSport(key,map)
}
