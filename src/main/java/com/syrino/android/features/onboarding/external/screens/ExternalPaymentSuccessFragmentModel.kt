/*
 * Backs the payment success screen. It has no header or footer model, a title whose text depends
 * on whether the chosen plan is token gated, and a spinner that starts spinning as soon as it is
 * built. Two paths call advanceToNextState: the spinner reaching its checked state and the
 * fragment's delayed resume callback. The advanced flag lets only the first of them call
 * goForward.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.compose.theme.createTextModel

class ExternalPaymentSuccessFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.PAYMENT_SUCCESS

    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    val titleViewModel = createTextModel(R.style.external_onboarding_strategy_payment_success_title).apply {
        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
        horizontalAnchor = HorizontalAlignment.CENTER
        // Chosen once, when the model is built: a token-gated plan gets the
        // access_unlocked_description_check_email string, and any other plan gets
        // access_unlocked_description.
        text = if (ExternalOnboarding.userCredentials.plan.isTokenGated){
            MNString.fromStringRes(R.string.access_unlocked_description_check_email)
        } else {
            MNString.fromStringRes(R.string.access_unlocked_description)
        }
    }

    val spinnerViewModel = FancySpinnerModel().apply {
        spin()

        setOnEnteredCheckedStateHandler { advanceToNextState() }
    }

    /**
     * Belongs to this model instance and stays true after the first advance, so later resumes or
     * spinner callbacks return at once.
     */
    private var advanced = false

    /** Goes on to the next screen, once, whichever of the two paths comes first. */
    fun advanceToNextState() {
        if (advanced) return
        advanced = true
        goForward()
    }
}
