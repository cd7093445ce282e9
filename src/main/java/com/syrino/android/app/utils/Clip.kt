package com.syrino.android.app.utils

import com.syrino.android.app.managers.AppUtil

/** The clipboard. */
object Clip {
    /** Puts the text on the clipboard (without a toast; the caller tells the user). */
    @JvmStatic
    fun copy(text: String) = AppUtil.setClipboardText(text, showToast = false)
}
