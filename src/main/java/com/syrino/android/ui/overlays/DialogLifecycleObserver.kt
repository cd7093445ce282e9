package com.syrino.android.ui.overlays

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Ties an overlay and the invisible dialog that hosts it to an activity: when the activity is
 * destroyed both are dismissed (so neither leaks its window) and the observer removes itself.
 */
class DialogLifecycleObserver(
    private val dialog: Dialog,
    private val overlay: ComponentOverlay,
) : DefaultLifecycleObserver
{
    override fun onDestroy(owner: LifecycleOwner)
    {
        if (overlay.isShowing) overlay.dismiss()
        if (dialog.isShowing) dialog.dismiss()
        owner.lifecycle.removeObserver(this)
    }
}
