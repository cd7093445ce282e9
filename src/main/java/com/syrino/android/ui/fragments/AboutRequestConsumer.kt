/*
 * Handles the outcome of a request started from an about fragment's button. Type 0 receives a
 * CommandError, returns the button to idle, shows an error dialog and logs the failure with the
 * fragment's space id. Any other type receives ReferralLinkData, returns the button to idle and
 * shares the referral link from the fragment.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class AboutRequestConsumer(
    val model: LegacyButtonModel,
    val fragment: BaseAboutFragment<*>,
    val type: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (type) {
            0 -> {
                val e = o as CommandError
                model.markIdle()
                DialogUtil.showError(e)
                Timber.e("Request Access Failed for Space: %d because %s", fragment.space.id, e.message)
            }
            else -> {
                val data = o as ReferralLinkData
                model.markIdle()
                ExternalServiceHelper.share(fragment, data.referralLink)
            }
        }
    }
}
