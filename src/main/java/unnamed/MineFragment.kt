/*
 * The tool rows are inflated into llTools in initView, and the account header is refreshed on
 * every onResume. A login finished on another screen therefore shows on return. The login state
 * decides between the saved record's name, id and gold and the logged-out placeholders.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.csxm.firewalk.R
import com.jallenia.lib.activity.CurrencyActivity
import com.jallenia.lib.activity.TodayGasPriceActivity
import com.jallenia.walke.ui.activity.ChooseLoginActivity
import com.jallenia.walke.ui.activity.SettingActivity
import com.jallenia.walke.ui.adapter.MyToolModel

/** The "我的" tab: the user's name, id and gold from the saved user record, a login entry when logged out, and the tools. */
class MineFragment : BaseMvvmFragment<BaseViewModel<*>, FragmentMyBinding>() {

    /**
     * The list order is the on-screen order, and each type must be handled in openTool.
     */
    private val tools = listOf(
        MyToolModel(R.drawable.ic_my_currency, "汇率换算", MyToolModel.TYPE_CURRENCY),
        MyToolModel(R.drawable.ic_my_gas_price, "今日油价", MyToolModel.TYPE_GAS_PRICE),
        MyToolModel(R.drawable.ic_my_setting, "设置", MyToolModel.TYPE_SET),
    )

    override fun getLayoutId(): Int = R.layout.fragment_my

    override fun initView() {
        mDataBinding.tvLogin.setOnClickListener {
            startActivity(Intent(requireContext(), ChooseLoginActivity::class.java))
        }
        for (tool in tools) {
            // attachToRoot is false so that inflate returns the item itself, which can be cast to
            // TextView and added explicitly below.
            val item = layoutInflater.inflate(R.layout.item_my_tool, mDataBinding.llTools, false) as TextView
            item.text = tool.title
            item.setCompoundDrawablesRelativeWithIntrinsicBounds(tool.icon, 0, 0, 0)
            item.setOnClickListener { openTool(tool.type) }
            mDataBinding.llTools.addView(item)
        }
    }

    override fun onResume() {
        super.onResume()
        val logged = LoginChecker.isLogin()
        val user = UserInfoHelper.getUserInfo(requireContext())
        mDataBinding.tvNickname.text = if (logged) user.nickname else "未登录"
        mDataBinding.tvUserId.text = if (logged) "ID：${user.userId}" else ""
        // A logged-out user sees 0 whatever the saved record holds.
        mDataBinding.tvMyGold.text = if (logged) user.point.toString() else "0"
        mDataBinding.tvLogin.visibility = if (logged) View.GONE else View.VISIBLE
    }

    private fun openTool(type: Int) {
        // Any type other than currency and gas price, TYPE_SET included, opens SettingActivity.
        val target = when (type) {
            MyToolModel.TYPE_CURRENCY -> CurrencyActivity::class.java
            MyToolModel.TYPE_GAS_PRICE -> TodayGasPriceActivity::class.java
            else -> SettingActivity::class.java
        }
        startActivity(Intent(requireContext(), target))
    }

    companion object {
        fun newInstance(): MineFragment = MineFragment()
    }
}
