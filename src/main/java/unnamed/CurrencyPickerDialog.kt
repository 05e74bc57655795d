package unnamed

import android.app.Activity
import android.app.AlertDialog

/** Lets the user pick a currency from [CurrencyAdapter]'s list; the pick goes to the callback. */
object CurrencyPickerDialog {
    fun showPicker(activity: Activity, adapter: CurrencyAdapter, onPick: (icon: Int, name: String, code: String) -> Unit): AlertDialog =
        AlertDialog.Builder(activity).setTitle("选择币种").setAdapter(adapter) { _, which ->
            adapter.getItem(which).let { onPick(it.icon, it.name, it.code) }
        }.show()
}
