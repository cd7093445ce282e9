/*
 * Supplies the plan-selection screen's data: its screen identifier, description text, a header
 * with a subtitle added, a split-container model for the header row, and a footer that hides next
 * and whose back action calls goBack.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

class InternalPlanSelectionFragmentModel (
    handler: SubscriptionHandler
): BaseInternalOnboardingFragmentModel(handler) {

    override val screen: InternalOnboardingScreen = InternalOnboardingScreen.PLAN_SELECTION

    val descriptionText: MNString get() = MNString.fromStringRes(2131886386)

    /**
     * Recomputed on every read: it takes the base header model and sets its subtitle, passing null
     * through unchanged.
     */
    override val headerModel: InternalOnboardingHeaderModel?
        get() {
            val model = super.headerModel
            model?.subTitle = MNString.fromStringRes(2131886385)
            return model
        }

    val headerContainerViewModel = HorizontalSplitContainerModel().apply {
        columnWidth = 2
    }

    /**
     * Created once per model, so the fragment's later change to isBackButtonVisible applies to
     * this same instance.
     */
    override val footerModel: InternalOnboardingFooterModel = InternalOnboardingFooterModel().apply {
        isNextButtonVisible = false
        onBackClickHandler = {
            goBack()
        }
    }
}
