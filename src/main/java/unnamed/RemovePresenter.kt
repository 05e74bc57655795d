package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.jallenia.base.data.net.getApi

/** The treasure boxes: the stage (boxes opened) comes from the server, which opens a box after the reward video. */
class RemovePresenter : BasePresenter<BaseView<*>>() {
    private val stage = MutableLiveData<Int>()

    fun observeStage(owner: LifecycleOwner, onStage: (Int) -> Unit) {
        stage.observe(owner, onStage)
        request({ getApi().getTreasureStage(HashMap()) }) { stage.value = it.stage }
    }

    fun showAd(activity: ActivityHelper<*, *>, index: Int, onOpened: () -> Unit) {
        activity.showAd {
            request({ getApi().openTreasure(hashMapOf("index" to index.toString())) }) {
                UserInfoHelper.saveGold(it.point, it.money)
                onOpened()
            }
        }
    }
}
