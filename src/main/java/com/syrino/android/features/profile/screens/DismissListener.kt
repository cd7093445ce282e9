package com.syrino.android.features.profile.screens

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener

/**
 * Runs when the SSO profile page closes: unless [skipFrag] (it was opened from profile edit), the
 * profile edit screen follows for the fields the app keeps itself.
 */
class DismissListener(private val skipFrag: Boolean) : OnDialogDismissListener {
    override fun onDismiss(data: Intent?) {
        if (!skipFrag) ProfileEditFragment.create().show()
    }
}
