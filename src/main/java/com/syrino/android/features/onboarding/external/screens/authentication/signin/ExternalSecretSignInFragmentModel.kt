/*
 * Sign-in model variant whose create-account text leads back in the flow instead of forward to
 * sign-up. It inherits every other field, the validation and the submit path from
 * ExternalSignInFragmentModel, and keeps the parent's styling for this text.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.PopToFragmentTransaction
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

@Deprecated("As of Plans and Privacy project we will be removing all privacy from the " +
    "app, and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
class ExternalSecretSignInFragmentModel(handler: SubscriptionHandler)
    : ExternalSignInFragmentModel(handler) {

    /**
     * The referral-token check runs once, while the property is initialized. The text is hidden
     * based on the credentials at model creation and is not re-checked later. The click pops back
     * to the fragment tagged with the forgot screen's value. Unlike the parent, it does not record
     * a starting screen first.
     */
    override val createAccountButtonModel: TextModel =
        TextModel().apply {
            setStyleResourceId(R.style.H3)
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setHtmlText(true)
            setHtmlLinkUsingThemeContext(false)
            setHtmlLinkClickEnabled(false)
            text = MNString.fromStringRes(R.string.not_a_member_question)
            setOnClickHandler {
                PopToFragmentTransaction()
                    .toTag(ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_FORGOT_MA.value)
                    .execute()
            }
            // Only offered when the user arrived with a referral token
            if (!ExternalOnboarding.userCredentials.hasReferralToken()) {
                gone()
            }
        }
}
