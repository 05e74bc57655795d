package unnamed

import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

suspend fun startSportRequest(url:String, map: HashMap<String, String>): BaseResponse<String> {
  // url and map are passed to startSport unchanged.
  return getApi().startSport(url,map)
}
