/*
 * Holds the models for the sending screen, which has neither header nor footer. Two centred texts
 * in the same style take turns: the confirm text is visible first, requestSentViewModel starts
 * invisible, and the fragment swaps them on success. The spinner starts spinning at construction,
 * so it animates from first display until the fragment stops it.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.compose.theme.createTextModel

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

class ExternalForgotPasswordSendingFragmentModel(
        handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /**
     * Both getters return null, so this screen has no header, no footer and no Next button.
     * Leaving it depends on the request callbacks in the fragment.
     */
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null
    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING

    val confirmEmailViewModel: TextModel = createTextModel(R.style.TextAppearance_MightyNetworks_Tabs)
            .apply {
                setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
                setHorizontalAnchor(HorizontalAlignment.CENTER)
                setText(MNString.fromStringRes(R.string.onboarding_forgot_password_confirm_email))
            }


    val spinnerViewModel: FancySpinnerModel = FancySpinnerModel().apply {
        spin()
    }

    val requestSentViewModel: TextModel = createTextModel(R.style.TextAppearance_MightyNetworks_Tabs)
            .apply {
                setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
                setHorizontalAnchor(HorizontalAlignment.CENTER)
                setText(MNString.fromStringRes(R.string.onboarding_forgot_password_requesting))
                // Starts hidden; the fragment calls show() on it only after the request succeeds.
                invisible()
            }
}
