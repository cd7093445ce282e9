package com.syrino.android.features.profile.screens

import java.io.Serializable
import timber.log.Timber

/**
 * Success callback of the "join via the owning space" dialog (DialogUtil
 * .showJoinViaAboutPageOfOwningSpaceDialog): the dialog itself routes to the owning space, so
 * nothing is left to do but note it.
 */
class ViewModelFactory(private val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
        Timber.d("Join via owning space finished (%d)", kind)
    }
}
