/*
 * View model for an alert screen that asks the member whether to give up on onboarding. The
 * primary action keeps them in the flow, and the secondary one ends the onboarding strategy at
 * once. Its header is hidden, and the top-left back arrow returns to the previous screen.
 * onCancelSuccess and onCancelFailure give callers the same two outcomes after a server-side
 * progress delete.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalCallToActionModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleComponent

class InternalCancelProgressFragmentModel(
    handler: SubscriptionHandler
) : BaseInternalAlertFragmentModel(handler) {

    override val screen = InternalOnboardingScreen.CANCEL_PROGRESS
    /**
     * The screen has no main title; the message is carried only by the section title and
     * description.
     */
    override val title: MNString get() = MNString.EMPTY
    override val sectionTitle: MNString get() =
        MNString.fromStringRes(R.string.your_progress_on_this_page_will_be_saved)

    override val sectionDescription: MNString get() =
        MNString.fromStringRes(R.string.is_this_something_we_could_make_better_with_your_help)

    override val primaryCallToActionModel = InternalCallToActionModel(
        MNString.fromStringRes(R.string.go_forward),
        {
            // Continues the flow from this alert instead of cancelling.
            goForward()
        }
    )

    override val secondaryCallToActionModel = InternalCallToActionModel(
        MNString.fromStringRes(R.string.cancel),
        {
            InternalOnboarding.onStrategyCancelled()
        }
    )

    override val headerModel: InternalOnboardingHeaderModel? get() {
        // Uses the base header but hides it; if the base supplies none, this stays null.
        return super.headerModel?.apply {
            gone()
        }
    }

    /** The member's progress was deleted on the server: the onboarding strategy ends. */
    fun onCancelSuccess() = InternalOnboarding.onStrategyCancelled()

    /** Deleting the progress failed (its error was shown): back to the screen the member came from. */
    fun onCancelFailure() = goBack()

    /**
     * Replaces the title header's primary left action so that it steps back through goBack, the
     * same outcome as onCancelFailure. The lambda returns true after navigating.
     */
    fun setTopLeftNavigation(titleHeader: TitleComponent) {
        val model = titleHeader.model
        model.setPrimaryLeftAsBack {
            goBack()
            true
        }
    }
}
