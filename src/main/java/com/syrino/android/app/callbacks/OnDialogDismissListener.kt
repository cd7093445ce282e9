package com.syrino.android.app.callbacks

import android.content.Intent

/**
 * Told when a dialog closes, with the result data the dialog left (if any).
 */
fun interface OnDialogDismissListener
{
    fun onDismiss(data: Intent?)
}
