/*
 * Hosts ReadyToGoCreatorFragment in a large dialog and routes its outcomes to callbacks given at
 * creation. create stores the broadcast and three callbacks as Serializable entries in the
 * argument bundle, and the lazy properties read them back on first use. They must therefore not be
 * read before arguments are set. Each outcome dismisses the dialog first and calls the caller's
 * callback inside dismiss's lambda. A back press runs the dismiss callback in the same way.
 */
package com.syrino.android.features.live.views.dialogs

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.ui.dialogs.LargeContainerDialog
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable

class ReadyToGoDialog : LargeContainerDialog() {
    private val liveBroadcast by lazy { requireArguments().getSerializable("live_broadcast") as LiveBroadcast }
    val onDismiss by lazy { requireArguments().getSerializable("dismiss") as MNAction }
    val onSuccess by lazy { requireArguments().getSerializable("success") as MNConsumer<ChimeMeetingData> }
    val onError by lazy { requireArguments().getSerializable("error") as MNConsumer<CommandError> }

    override fun onCreateInitialContainer(): BaseComponentFragment {
        return ReadyToGoCreatorFragment.create(
            liveBroadcast = liveBroadcast,
            onDismiss = MNAction { this.onBackPressed() },
            onSuccess = MNConsumer { meeting ->
                dismiss { onSuccess.accept(meeting) }
            },
            onError = MNConsumer { error ->
                dismiss { onError.accept(error) }
            }
        )
    }

    override fun onBackPressed() {
        dismiss { onDismiss.run() }
    }

    companion object {
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { },
        ) = ReadyToGoDialog().apply {
            // Adds to an existing arguments bundle, or starts a new one.
            val bundle = arguments ?: Bundle()
            val values = LinkedHashMap<String, Any>()
            values["live_broadcast"] = liveBroadcast
            values["dismiss"] = onDismiss
            values["success"] = onSuccess
            values["error"] = onError
            for ((key, value) in values) {
                // Each callback must be Serializable; if one is not, this cast throws
                // ClassCastException.
                bundle.putSerializable(key, value as Serializable)
            }
            arguments = bundle
        }
    }
}
