/*
 * Holds the handlers for the two-factor setup introduction screen together with the payload it was
 * created with. Continuing pushes the key step built from that same payload. Factory supplies the
 * payload through the constructor when the ViewModel is created.
 */
package com.syrino.android.features.mfa.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The screen explaining that the network requires two-factor authentication; continuing shows
 * the setup key from [data].
 */
class MFASetupIntroductionFragmentModel(
    val data: MFASetupPayload
) : BaseComposeFragmentModel<MFASetupIntroductionFragmentModel>() {

    fun onContinueClicked() {
        // The key step gets the same payload, so its secret matches this setup.
        FragmentNavigator.showFragment(MFASetupKeyFragment.createWithSecret(data))
    }

    /**
     * Same action as continuing.
     */
    fun onSetUpMFA() = onContinueClicked()

    fun onSignOutClicked() {
        FullScreenContainerDialog.forceDismissIfShowing()
    }

    fun onNeedHelpClicked() {
        AppUtil.launchBrowser(AppConfig.mfaFaqLink)
    }

    class Factory(
        private val mfaSetupPayload: MFASetupPayload
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory only builds this class; any other requested class throws.
            if (modelClass != MFASetupIntroductionFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            // The check above ensures T is this class, so the unchecked cast holds.
            return MFASetupIntroductionFragmentModel(mfaSetupPayload) as T
        }
    }
}
