/*
 * Routes one callback value to a behaviour picked by the integer kind fixed at construction; kinds
 * 0 to 14 each have their own branch, and any other kind submits internal screening answers. Each
 * branch casts the stored target, and usually the incoming value, to the types that branch
 * expects. A kind paired with the wrong target or value type therefore fails with a
 * ClassCastException when the callback runs, not when the consumer is built. Only the target
 * reference and the kind are kept, so the whole behaviour is carried by those two fields.
 */
package app.live

import android.text.Editable
import android.webkit.PermissionRequest

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexContainerComponent
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.features.webui.MNWebChromeClient
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.AnimationHelper

import java.io.Serializable

import onboarding.signup.SubmitAnswersCallback
import app.consumers2.CallbackConsumer
import app.callbacks3.ClickAction

import timber.log.Timber

/**
 * target is whatever object the chosen branch acts on; its runtime type must match what that
 * kind's branch casts it to.
 */
class DispatchingConsumer(
    val target: Any,
    val kind: Int
): MNConsumer<Any?>, Serializable {
    /**
     * The meaning of value depends on kind. Kinds 0, 4, 7, 11, 12 and 13 ignore it. It is a footer
     * model for 1, 2 and the fallback, an Editable for 3, a Wallet for 5, an MNAction for 6, a
     * Boolean for 8 and 9, a String for 10 and EventExportData for 14.
     */
    override fun acceptThrows(value: Any?) {
        // The kind selects which target type this consumer was created for.
        when (this.kind) {
            // The checks run in order: no viewers first, then no invites left. The invite sheet
            // opens only when both pass, so a broadcast with viewers but no remaining invites
            // shows the no-seats dialog.
            0 -> {
                val participantsFragment = target as LiveSpaceParticipantsFragment
                if (!participantsFragment.broadcast.hasViewers) {
                    SmallDialogBuilder().apply {
                        withTitle(R.string.live_invite_speaker_no_viewers_title)
                        withSubtitle(R.string.live_invite_speaker_no_viewers_message)
                        // The single gutter is a plain OK with no action attached, so the dialog
                        // only informs.
                        withGutter(ActionWithTitle(R.string.mb_simple_ok))
                        show()
                    }
                } else if (!participantsFragment.broadcast.hasRemainingInvites) {
                    SmallDialogBuilder().apply {
                        withTitle(R.string.live_invite_speaker_no_seats_title)
                        withSubtitle(R.string.live_invite_speaker_no_seats_message)
                        withGutter(ActionWithTitle(R.string.mb_simple_ok))
                        show()
                    }
                } else {
                    // Reached only when the broadcast has viewers and invites remain.
                    InviteSpeakerFragment.create(participantsFragment.broadcast).show()
                }
            }
            1 -> {
                // The footer's next button is marked busy before submission starts. The same
                // footer is then wrapped with code 1 in the callback handed to
                // performSubmitAnswers.
                val screeningQuestionsFragmentModel = target as ExternalPaidScreeningQuestionsFragmentModel
                (value as ExternalOnboardingFooterModel).markNextButtonBusy()
                val submitAnswersCallback = SubmitAnswersCallback(
                    value,
                    1
                )
                screeningQuestionsFragmentModel.performSubmitAnswers(
                    submitAnswersCallback
                )
            }
            2 -> {
                // Same flow as kind 1, except the callback is built with code 2 and the target is
                // the non-paid external model.
                val screeningQuestionsFragmentModel = target as ExternalScreeningQuestionsFragmentModel
                (value as ExternalOnboardingFooterModel).markNextButtonBusy()
                val submitAnswersCallback = SubmitAnswersCallback(
                    value,
                    2
                )
                screeningQuestionsFragmentModel.performSubmitAnswers(
                    submitAnswersCallback
                )
            }
            3 -> {
                // The edited text is copied into the model's choice field before signalTextChanged
                // is called, so the signal fires after the new text is in place.
                val pollChoiceComponent = target as PollChoiceComponent
                val editable = value as Editable
                val pollChoicesModel = pollChoiceComponent.model
                pollChoicesModel.choice.setText(editable.toString())
                pollChoicesModel.signalTextChanged()
            }
            4 -> {
                (target as IndividualZenmeBexContainerComponent).refresh()
            }
            5 -> {
                // The chosen wallet is stored on the shared ExternalOnboarding credentials, which
                // other screens can read. The footer's next button is then enabled and markDirty
                // follows the flag change. If footerModel is null, the wallet is still stored and
                // the button is left untouched.
                val externalSelectWalletFragment = target as ExternalSelectWalletFragment
                ExternalOnboarding.userCredentials.selectedWallet =
                    value as Wallet
                val externalOnboardingFooterModel =
                    externalSelectWalletFragment.viewModel.footerModel
                if (externalOnboardingFooterModel != null) {
                    externalOnboardingFooterModel.nextButtonEnabled = true
                    externalOnboardingFooterModel.markDirty()
                }
            }
            6 -> {
                // The analytics event is sent before access begins. The same MNAction is both
                // passed to beginAccess and wrapped in a CallbackConsumer with kind 10.
                val mNAction = value as MNAction
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel",
                    "submit",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form"
                )
                val externalWalletConfirmationFragment =
                    target as ExternalWalletConfirmationFragment
                (externalWalletConfirmationFragment.viewModel as ExternalWalletConfirmationModel).beginAccess(
                    externalWalletConfirmationFragment,
                    mNAction,
                    CallbackConsumer(
                        10,
                        mNAction
                    )
                )
            }
            7 -> {
                (target as MediaAttachmentComposite).model.signalClick()
            }
            // Showing sets up the fade, makes the layout visible and then fades it in; hiding
            // fades out the same layout and leaves visibility unchanged.
            8 -> {
                // The value must be a non-null Boolean; a null would fail the cast.
                val bool = value as Boolean
                val internalOnboardingFooterComponent =
                    target as InternalOnboardingFooterComponent
                if (bool) {
                    AnimationHelper.fadeInSetup(
                        internalOnboardingFooterComponent.binding.actionButtonLayout
                    )
                    internalOnboardingFooterComponent.binding.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(
                        internalOnboardingFooterComponent.binding.actionButtonLayout
                    )
                } else {
                    AnimationHelper.fadeOut(
                        internalOnboardingFooterComponent.binding.actionButtonLayout
                    )
                }
            }
            9 -> {
                // The permission request and the Boolean outcome are passed straight through; no
                // state is kept here.
                MNWebChromeClient.handlePermissionResult(target as PermissionRequest, value as Boolean)
            }
            10 -> {
                // String.toBoolean is true only for "true" in any letter case, so "TRUE" clears
                // pending, while "false", "1" or any other text leaves it unchanged.
                if ((value as String).toBoolean()) {
                    (target as WebJSFunctions).pending = false
                }
            }
            11 -> {
                // This bare cast smart-casts target, so the following call resolves against
                // InternalNonpaidPlanBuyFragmentModel.
                target as InternalNonpaidPlanBuyFragmentModel
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                target.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            12 -> {
                (target as InternalPlanSelectionFragmentModel).strategy.goBack()
            }
            13 -> {
                (target as InternalMembershipStatusStep).execute()
            }
            14 -> {
                // The bare cast smart-casts target to Event for the calendar call below.
                target as Event
                val eventExportData = value as EventExportData
                // The loading dialog is closed before the calendar is launched with the event and
                // its export data.
                LoadingDialog.close()
                AppUtil.launchCalendarToAdd(
                    target,
                    eventExportData
                )
            }
            else -> {
                (value as InternalOnboardingFooterModel).markNextButtonBusy()
                (target as InternalScreeningQuestionsFragmentModel).performSubmitAnswers(
                    ClickAction(
                        value,
                        4
                    )
                )
            }
        }
    }
}
