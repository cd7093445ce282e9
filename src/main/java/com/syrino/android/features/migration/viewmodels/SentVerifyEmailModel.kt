/*
 * Keeps the sending state for the verification-email popup and resends the email. isSendingEmail
 * is Compose state, so the screen redraws on each change. It is set before the request and cleared
 * in both the success and the error callback.
 */
package com.syrino.android.features.migration.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The "check your inbox" popup shown after the email verifying imported subscriptions was sent;
 * the member can have it sent again.
 */
class SentVerifyEmailModel(val sentToEmailAddress: String) : BaseComposeFragmentModel<SentVerifyEmailModel>() {

    /**
     * Starts false; only sendVerificationEmail changes it because the setter is private.
     */
    var isSendingEmail: Boolean by mutableStateOf(false)
        private set

    fun sendVerificationEmail() {
        // A second tap while a request is in flight is dropped, so at most one email request runs
        // at a time.
        if (isSendingEmail) return
        // Set before the call so the resend button shows loading at once.
        isSendingEmail = true
        // Each of the two callbacks clears the flag, so the button recovers after either outcome.
        NetworkPresenter.sendImportedSubscriptionsVerificationEmail(
            FragmentNavigator.subscriptionHandler,
            MNConsumer { isSendingEmail = false },
            MNConsumer { error ->
                isSendingEmail = false
                // Shown after the flag is cleared, so the button is already idle behind the error.
                DialogUtil.showError(error)
            },
        )
    }

    /**
     * The model needs the address in its constructor, so it is built through this factory instead
     * of the default no-argument one.
     */
    class Factory(private val sentToEmailAddress: String) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create always builds a SentVerifyEmailModel, whatever
         * modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SentVerifyEmailModel(sentToEmailAddress) as T
    }
}
