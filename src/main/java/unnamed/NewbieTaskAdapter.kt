package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.walke.ui.activity.PhoneLoginActivity

/** The newbie task types of the earn-gold tab, as the server numbers them. */
enum class NewbieTaskType(val type: Int) { FIRST_WITHDRAWAL(1), BIND_MOBILE(2), BIND_WECHAT(3), INVITATION_CODE(4) }

/**
 * The earn-gold tab's task rows (newbie tasks, daily tasks and clock-in entries) in [layout]: an open task's button
 * opens it (WeChat binding through [share], phone binding on the bind-phone screen), a done one's receives its points
 * (then it is hidden or shown done); then [refresh].
 */
class NewbieTaskAdapter(
    private val activity: FragmentActivity,
    private val layout: Int,
    private val presenter: EarnFragmentPresenter,
    private val refresh: () -> Unit,
    private val share: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: List<Any> = emptyList()
    private var loading = false

    /** A row's fields, whichever bean holds them. */
    private class Task(val id: String, val type: Int, val title: String, val point: Int, val url: String, val state: Int, val set: (Int) -> Unit)

    private fun task(item: Any) = when (item) {
        is EarnGoldBean.TaskBean -> Task(item.id, item.type, item.title, item.point, item.url, item.isComplete) { item.isComplete = it }
        is EarnGoldBean.SportsClockInList -> Task(item.id.orEmpty(), item.type, item.title, item.point, item.url, item.isComplete) { item.isComplete = it }
        else -> throw IllegalArgumentException("not a task: $item")
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: ArrayList<Any>) {
        this.list = list
        loading = false
        notifyDataSetChanged()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isLoading(): Boolean = loading

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val task = task(list[position])
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_title)?.text = task.title
        view.findViewById<TextView>(R.id.tv_des)?.text = "+${task.point}金币"
        val button = view.findViewById<TextView>(R.id.tv_button) ?: return
        val newbie = layout == R.layout.item_earn_dayl
        val param = hashMapOf("taskId" to task.id)
        button.text = when (task.state) { 0 -> "去完成"; 1 -> "领取"; else -> "已完成" }
        button.isEnabled = task.state == 0 || task.state == 1
        button.clickWithTrigger {
            when {
                task.state == 1 -> presenter.receiveTaskPoint(activity, task.url, param, needLogin = true) {
                    task.set(-1)
                    refresh()
                }
                newbie && task.type == NewbieTaskType.BIND_WECHAT.type -> share()
                newbie && task.type == NewbieTaskType.BIND_MOBILE.type ->
                    activity.startActivity(Intent(activity, PhoneLoginActivity::class.java).putExtra("from", 1))
                else -> presenter.openTaskUrl(activity, OPEN_TASK, param) {
                    task.set(1)
                    refresh()
                }
            }
        }
    }

    companion object {
        /** The server's call that opens (starts) a task. */
        const val OPEN_TASK = "task/open"
    }
}
