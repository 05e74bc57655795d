/*
 * Shows a success toast when the clear-cache row is clicked.
 */
package com.jallenia.walke.ui.activity

import android.view.View
import unnamed.ToastHelper

object ClearCacheClickListener {

    fun onClick(view: View) {
        ToastHelper.show("清除成功")
    }
}
