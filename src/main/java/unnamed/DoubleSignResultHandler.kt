/*
 * Applies the double-reward response: success writes the returned point and money into the stored
 * current user, then shows the reward dialog and runs action; failure toasts errorMsg.
 */
package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.GetGoldBean
import com.jallenia.base.data.net.Result

suspend fun doubleSignResult(activity: Activity?,action: () -> Unit, result: Result<GetGoldBean>){

    when (result){
        is Result.Success->{
            val user=UserManager.getUser(UserKeys.Current.user())
            user.point = result.data.point
            user.money = result.data.money
            UserManager.saveUser(UserKeys.Current.user(), user)
            // The user is saved before this check, so a null activity still keeps the new balances
            // but skips dialog and action.
            if(activity==null){
                ToastUtil.showToast("当前网络不稳定，请重新操作")
                return
            }
            RewardDialogs.showReward(activity,false, result.data.receivePoint,
                result.data.point, result.data.money)
            action.invoke()
        }
        is Result.Failure->ToastUtil.showToast(result.errorMsg)
    }

}
