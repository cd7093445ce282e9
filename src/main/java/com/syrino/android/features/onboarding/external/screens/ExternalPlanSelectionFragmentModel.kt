/*
 * Supplies the state of the plan selection screen: analytics, description, header subtitle, the
 * sign-in/out button, the signed-in-as row and a dedicated footer. Much of it turns on
 * isDirectlySignedIn, which is true only when there is no intermediate network and there is a
 * current user. Those choices are fixed when the model is built, while descriptionText and
 * headerModel are recomputed on each read. The footer is a single instance set up in init, with
 * the next button hidden and back finishing the onboarding activity.
 */
package com.syrino.android.features.onboarding.external.screens

import ui.handlers.ActionConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

class ExternalPlanSelectionFragmentModel(
    handler: SubscriptionHandler,
) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.PLAN_SELECTION
    /**
     * Evaluated once, at construction. A directly signed-in user is logged as PLAN_RESELECTION;
     * anyone else is logged as PLAN_SELECTION through the intermediate-network event factory.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        if (isDirectlySignedIn) {
            ViewScreenAnalyticsEventModel(ViewScreenEvent.PLAN_RESELECTION, objectType = ObjectType.MEMBER_FUNNEL)
        } else {
            ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(ViewScreenEvent.PLAN_SELECTION, objectType = ObjectType.MEMBER_FUNNEL)
        }

    val descriptionText: MNString
        get() {
        // Example: after a sign-in strategy, the text is the not_signed_in string followed by the
        // signed_in string; otherwise it is only the signed_in string.
        var description = MNString.fromStringRes(R.string.external_onboarding_strategy_plan_selection_description_signed_in)
        if (ExternalOnboarding.navigator.previousPrimeStrategyType.isSignInStrategy) {
            description = MNString.fromStringRes(R.string.external_onboarding_strategy_plan_selection_description_not_signed_in).plus(description)
        }
        return description
    }

    val headerContainerViewModel = HorizontalSplitContainerModel().apply {
        columnWidth = 2
    }

    override val footerModel: ExternalOnboardingFooterModel
        get() = planSelectionFooterModel

    /**
     * Each read sets the plan selection subtitle on the base header model; a null base header
     * stays null.
     */
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = super.headerModel?.apply {
            subTitle = MNString.fromStringRes(R.string.external_onboarding_strategy_plan_selection_subtitle)
        }

    val isDirectlySignedIn: Boolean
        get() = !Network.hasIntermediate() && User.hasCurrent()

    val signInSignOutButtonModel = ButtonModel().apply {
        // The label is picked once, from isDirectlySignedIn. Both labels share the same click
        // handler, which chooses the flow itself.
        buttonText = MNString.fromStringRes(
            if (isDirectlySignedIn) {
                R.string.external_onboarding_sign_out_button
            } else {
                R.string.external_onboarding_sign_in_button
            },
        )
        componentStyle = SimpleWhiteOutlineButtonStyle()
        onClickHandler = { beginSignInOrSignOutFlow(handler) }
        setWrapContentHeight()
        setWrapContentWidth()
    }

    val signedInAsModel = ExternalSignedInAsModel().apply {
        componentStyle = ExternalSignedInAsOnboardingStyle()

        // Only a directly signed-in user gets the row, filled with the current user's email.
        // Tapping it calls ExternalSignedInAsFragment.showWithSwitchAccountAddNetworkAddCredit.
        if (isDirectlySignedIn) {
            show()
            email = User.current().email
            setOnClickHandler(
                MNConsumer {
                    ExternalSignedInAsFragment.showWithSwitchAccountAddNetworkAddCredit()
                },
            )
        } else {
            gone()
        }
    }

    /**
     * Returns the same value as isDirectlySignedIn, read fresh on each call.
     */
    fun hasSignedInUser(): Boolean = isDirectlySignedIn

    /** A directly signed-in user signs out here; anyone else begins signing in (ui.handlers.ActionConsumer, 13). */
    private fun beginSignInOrSignOutFlow(handler: SubscriptionHandler) = ActionConsumer(this, handler, 13).accept(Unit)

    /**
     * footerModel's getter reads this only on demand. The init block below runs after this
     * initializer, so the back handler and the hidden next button are in place once construction
     * ends.
     */
    private val planSelectionFooterModel = ExternalOnboardingFooterModel()

    init {
        planSelectionFooterModel.apply {
            isNextButtonVisible = false
            onBackClickHandler = MNConsumer {
                ExternalOnboarding.activity.finish()
            }
        }
    }
}
