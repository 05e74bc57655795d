package unnamed

import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus

/** Posts events to the app's EventBus. */
class EventDispatcher private constructor() {
    fun post(event: Any) = EventBus.getDefault().post(event)

    companion object {
        private val instance = EventDispatcher()

        fun getInstance(): EventDispatcher = instance
    }
}

/** Named live-data channels. */
object LiveDataBus {
    private val channels = HashMap<String, MutableLiveData<Any>>()

    fun with(key: String): MutableLiveData<Any> = synchronized(channels) { channels.getOrPut(key) { MutableLiveData() } }

    fun post(key: String, value: Any) = with(key).postValue(value)
}

/** The [LiveDataBus] channel of earn-gold events. */
const val EARN_GOLD_EVENT = "earn_gold_event"

/** Sticky: the user started using the app, so the new-user withdraw countdown is rebuilt. */
class StartUseEvent

/** Double gold started for [seconds]. */
class StartDoubleEvent(val seconds: Int)
