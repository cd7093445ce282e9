package com.syrino.android.app.utils

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil

/** Short forms of the app's toasts, for callbacks that take a function. */
object Toaster {
    @JvmStatic
    fun showToast(message: MNString) = ToastUtil.showDefault(message)

    @JvmStatic
    fun showMessage(message: String?) {
        if (!message.isNullOrBlank()) ToastUtil.showDefault(message)
    }

    @JvmStatic
    fun showError(error: CommandError?) = ToastUtil.showError(error)
}
