/*
 * Wraps one parameterless UI or model action as a serializable MNAction, choosing its behaviour by
 * an integer code and casting the stored target to the type that code expects. Callers must pair
 * each code with a matching target type, or runThrows fails with a ClassCastException when it
 * runs. Code 0 reposts a new instance of itself through AppUtil.runAfterDelay, so it runs as a
 * polling loop rather than once. Because target is typed Any, Java serialization of an instance
 * succeeds only when the object held in target is itself serializable.
 */
package app.actions9

import app.lambdas3.ProviderLambda
import app.live.CallbackDispatcher
import app.databinding.ViewBindingFactory
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlin.math.log10

/**
 * Runs one of several fixed actions on [target], selected by [actionType].
 */
class TargetedAction(val target : Any, val actionType : Int ) : MNAction, Serializable {
    /**
     * Runs exactly one branch per call; the target is cast inside the branch, so nothing is
     * checked until that branch runs.
     */
    override fun runThrows()
    {
        // Codes 0 to 28 each have their own branch, and any other value, including negatives,
        // falls through to the welcome-detail branch at the end.
        when(actionType) {
            // Reports the microphone level in decibels and polls again every 200 ms while it is live
            0 -> { (target as MicrophoneMeter).apply {
                // The loop stops on its own: once isMicrophoneLive is false, no further action is
                // scheduled.
                if (isMicrophoneLive) {
                    recorder?.apply {
                        val maxAmp = this.maxAmplitude.toDouble()
                        // A zero amplitude is skipped because log10(0) is negative infinity; the
                        // meter's handler only ever gets finite values.
                        if (maxAmp > 0.0) {
                            // Converts amplitude to decibels as 20·log10; for example 1000 gives
                            // 20·3 = 60, and 32767 gives about 90.3.
                            handler.accept(log10(maxAmp) * 20)
                        }
                    }
                    // Here this is the MicrophoneMeter, not the recorder, so polling continues
                    // even when recorder is null and no level is reported for that tick.
                    AppUtil.runAfterDelay(200L, TargetedAction(this, 0))
                }
            }}
            // Only clears the sink's notified flag; no other sink state changes.
            1 -> { (target as ProgressRequestBody.CountingSink).notified = false}
            2 -> { (target as AdvertisementPromptComponent).model.feedHost.toggleHostScrollIntercept(true)}
            3 -> { (target as ComposerComponentModel).markDirty ()}
            4 -> { ((target as WalletsListComposite).addButtonComponent.model as LegacyTextModel).markBusy(false)}
            5 -> { (target as WalletListItemModel).markIdle()}
            6 -> { (target as ZenmeBexSetContainerComponent).model.feedHost.toggleHostScrollIntercept (true)}
            // Codes 7 and 9 do the same thing for two fragment types: toggle the title's secondary
            // right view and hide the search bar.
            7 -> { (target as InviteSpeakerFragment).run {
            this.titleComponent.model.toggleSecondaryRightVisible()
            (this.searchBarComponent.model as SearchBarModel).gone()
            }}
            // Navigates to the profile of the person behind this attendee avatar.
            8 -> { (target as LiveAttendeeAvatar).person.id.let { NavigateToProfile(it).sendNavigationCommand() }}
            9 -> { (target as LiveSpaceParticipantsFragment).run {
            this.titleComponent.model.toggleSecondaryRightVisible()
            (this.searchBarComponent.model as SearchBarModel).gone()
            }}
            10 -> { (target as ExternalAccountManagementFragmentModel).run {
                saveButtonModel.markBusy(false)
                // The busy state is cleared on the save button before the strategy navigates back.
                strategy.goBack()
            }}
            // Ignores target entirely and requests the camera permission with a fixed dispatcher.
            11 -> { DevicePermissionHandler.handlePermission(
                    CallbackDispatcher(8), DevicePermissionHandler.Permission.CAMERA)}
            12 -> { (target as ExternalAlertPendingApprovalOnlyFragmentModel).refreshStatus()}
            13 -> { (target as ExternalPrivateScreeningQuestionsFragmentModel).run {
                refresh()
                updateSubmitEnabled()
            }}
            14 -> { (target as ExternalWalletConfirmationFragment).run {
            this.viewModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }}
            // Users who have not used Intercom are registered first; the others get the Intercom
            // client if it is ready, or the report-problem link.
            15 -> { if (!User.current().usedIntercom) {
            LoadingDialog.showDark()
            // Both callbacks are cast to () -> Unit, so the classes passed here must implement
            // that function type for the call to proceed.
            IntercomUtil.registerUser(true, (ViewBindingFactory (target as SubscriptionHandler,5) as () -> Unit),
            (ProviderLambda(24) as () -> Unit),
            )
            } else {
            if (IntercomUtil.isClientInitialized) {
            IntercomUtil.getClient().present()
            } else {
            // Fallback when the Intercom client was never initialized, so the user still reaches a
            // problem-reporting page.
            UrlUtil.handleUrl(AppConfig.reportProblemLink)
            }
            }}
            // Opens the event's external link in the browser.
            16 -> { (target as EventPassData).externalEventLink.let { AppUtil.launchBrowser(it)}}
            17 -> { (target as FileAttachmentComponent).run {
            // A click handler on the model takes precedence; without one, the file is downloaded
            // in the background from its asset data.
            if (this.model.hasClickHandler())
            this.model.signalClick()
            else
            AssetHandler.downloadFileInBackground(FileAttachment.asAssetData(this.model.fileAttachment))
            }}
            // Codes 18 and 20 start the same MEMBERSHIP_STATUS strategy on two different model
            // types.
            18 -> { (target as BaseInternalOnboardingFragmentModel).beginStrategy(
            InternalOnboardingStrategy.MEMBERSHIP_STATUS)}
            19 -> { (target as InternalNonpaidPlanBuyFragment).run {
            (this@run.spinnerComponent.model as FancySpinnerModel).transition()
            }}
            20 -> { (target as InternalNonpaidPlanBuyFragmentModel).beginStrategy(
            InternalOnboardingStrategy.MEMBERSHIP_STATUS)}
            21 -> { (target as InternalPlanSelectionFragment)
            .toggleBodyTouchIntercept(true)}
            22 -> { (target as CollectionLinkAttachmentComponent).run {
            // As with files, a model click handler wins; otherwise a read event is sent for the
            // embedded link before navigating to the collection by id.
            if (this.model.hasClickHandler())
            this.model.signalClick()
            else {
            this.model.collectionAttachment.sendReadEventForEmbeddedLink()
            NavigateToSolmeBexCollection(this.model.collectionAttachment.collectionId)
            .sendNavigationCommand()
            }
            }}
            23 -> { (target as WebFragment).apply {
            // The exiting flag is set before the back press is dispatched, so it is already true
            // while the navigator handles it.
            isExiting = true
            FragmentNavigator.handleBackPressed()
            }}
            // Resolves the space from the tag's id and starts a live broadcast as its caster.
            24 -> { ((target as Tag).id).let { LiveBroadcastActivity.startForCaster(OwnableSpace.get(it)) }}
            25 -> { SmallCompletePromptView.showCompletedState(target as SmallCompletePromptView)}
            26 -> { (target as SmallIndividualPromptCard).run {
            // The card removes itself from the prompt set that holds it.
            promptSet.dynamicRemovePrompt(this)
            }}
            27 -> { (target as EventLinkAttachmentDefaultComponent).run {
            // Codes 27 and 28 share this logic for the default and small event-link components:
            // click handler first, else record the read and open the event URL.
            if (this.model.hasClickHandler())
            this.model.signalClick()
            else {
            this.model.eventLinkAttachment.sendReadEventForEmbeddedLink()
            UrlUtil.handleUrl(this.model.eventLinkAttachment.url)
            }
            }}
            28 -> { (target as EventLinkAttachmentSmallComponent).run {
            if (this.model.hasClickHandler())
            this.model.signalClick()
            else {
            this.model.eventLinkAttachment.sendReadEventForEmbeddedLink()
            UrlUtil.handleUrl(this.model.eventLinkAttachment.url)
            }
            }}
            else -> { ((target as WelcomeDetailComponent).model as WelcomeDetailModel).toggleGone(true)
            // Besides hiding the detail view, this persists on the current user that the welcome
            // checklist detail should no longer be shown.
            User.current().setShouldShowWelcomeChecklistDetail(false)}
        }
    }
}
