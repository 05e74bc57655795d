package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

/** The treasure boxes: the stage (boxes opened) comes from the server, which opens a box after the reward video. */
class RemovePresenter : BasePresenter<BaseView<*>>() {
    private val stage = MutableLiveData<Int>()

    fun observeStage(owner: LifecycleOwner, onStage: (Int) -> Unit) {
        stage.observe(owner, onStage)
        launch({ execute { getApi().getTreasureStage(HashMap()) } }, {
            if (it is Result.Success) stage.value = it.data.stage
            if (it is Result.Failure) ToastUtil.showToast(it.errorMsg)
        }, { ToastUtil.showToast("当前网络不稳定，请重新操作") })
    }

    fun showAd(activity: ActivityHelper<*, *>, index: Int, onOpened: () -> Unit) {
        activity.showAd {
            launch({ execute { getApi().openTreasure(hashMapOf("index" to index.toString())) } }, {
                if (it is Result.Success) {
                    with(UserInfoHelper.getUserBean(UserSession.userId)) {
                        point = it.data.point
                        money = it.data.money
                        UserInfoHelper.saveUserBean(UserSession.userId, this)
                    }
                    onOpened()
                }
                if (it is Result.Failure) ToastUtil.showToast(it.errorMsg)
            }, { ToastUtil.showToast("当前网络不稳定，请重新操作") })
        }
    }
}
