/*
 * Routes each accepted value to one of thirty handlers, chosen by the caseIndex fixed at
 * construction and applied to the stored receiver. Each case expects a specific receiver type and
 * a specific value type, and a mismatched pairing fails with a ClassCastException at the first
 * cast. Most branches start from a UI model or result and end in navigation, dialogs, model state
 * changes or coroutine launches. Several branches pass follow-up work to further index-based
 * dispatchers such as ActionConsumer, CallbackDispatcher, MultiActionCallback, VideoDialogAction
 * and MultiActionLambda.
 */
package app.callbacks.dispatch

import actions.ActionConsumer
import actions.ActionDispatcher2
import ai.chat.AiChatCompletionCall
import ai.chat.AiChatCompletionItemsCall
import ai.chat.AiChatCompletionYesNoCall
import app.actions.CallbackDispatcher
import app.aboutme.generateAboutMe
import app.feed.suggestions.MultiActionCallback
import app.prompts.SegmentPromptCoroutine
import app.ui.lambdas.MultiActionLambda
import app.video.actions.VideoDialogAction
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Both fields are fixed for the life of the instance, so one instance always runs the same branch.
 * Because the class is Serializable and receiver is typed Any, serializing an instance succeeds
 * only when the receiver itself is serializable.
 */
class SwitchConsumer(
    @JvmField val receiver: Any,
    @JvmField val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Value casts that stand alone, such as `value as TextModel`, only assert the type; the value
     * is then often unused, but a wrong type still throws before any side effect runs.
     */
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            // The presence update and its target go to a static handler on the receiver's class
            // rather than to a method on the instance.
            0 -> MemberPresence.handlePresence(receiver as MemberPresence, value as PresenceData)
            1 -> SelectedMemberPresence.handlePresence(receiver as SelectedMemberPresence<*>, value as PresenceData)
            2 -> {
                value as TextModel
                (receiver as WelcomeChecklistCompleteFragment).dismissAction.run()
            }
            3 -> {
                // The cast also smart-casts value, which lets dataTag be read below without a
                // second cast.
                value as ChecklistItemModel
                (receiver as ItemPreviewCardComponent).checkItem()
                // A card without a SolmeBex tag navigates with SolmeBex.EMPTY's id rather than
                // failing.
                val space = value.dataTag as? SolmeBex ?: SolmeBex.EMPTY
                // Navigation errors are passed to an ActionConsumer built with index 4.
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = space.id,
                        shouldExitOnboarding = true,
                        onError = ActionConsumer(4)
                    )
                )
            }
            4 -> {
                // The receiver cast inside the template smart-casts the stable receiver property,
                // so the forwarding call below needs no second cast.
                value as Bundle
                Timber.d(
                    """
                    Received event for broadcast '${(receiver as BroadcastObserver).broadcastName}' in ${receiver.handler.fragmentTag}: ${value.toDebugString()}
                    """.trimIndent()
                )
                // The bundle is logged first and then forwarded unchanged to the observer's
                // listener.
                receiver.onBroadcastReceived.accept(value)
            }
            5 -> {
                // The command is only stored on the draft; nothing here executes it.
                value as Command<*>
                (receiver as BaseDraft).pendingCommand = value
            }
            6 -> {
                // The error's contents are ignored; any CommandError simply triggers the
                // dispatcher.
                value as CommandError
                (receiver as ActionDispatcher2).run()
            }
            7 -> {
                value as MNAction
                // The coroutine runs in the subscription handler's lifecycle scope, so its
                // lifetime follows that handler and not the card.
                FragmentNavigator.subscriptionHandler.lifecycleScope.launch(
                    block = SegmentPromptCoroutine(receiver as LargeSegmentPromptCard, value, null)
                )
            }
            8 -> {
                value as Intent
                // A missing extra reads as false, so only an intent that explicitly reports
                // payment success leads to navigation.
                if (value.getBooleanExtra("Key::payment_success", false))
                    sendNavigationCommand(
                        NavigateToSpace(
                            spaceId = (receiver as ExpiredSubscriptionPopup).solmeBex.id,
                            onError = ActionConsumer(13)
                        )
                    )
            }
            9 -> {
                value as ButtonGutterModel
                // The button is marked busy before the branch, so it shows busy on both paths.
                value.markBusy()
                (receiver as ProductListPopup).let { popup ->
                    if (popup.space.isNonpaid || popup.space.isFree) {
                        InternalOnboarding.launchOnboarding(
                            popup,
                            popup.viewLifecycleOwner.lifecycleScope,
                            popup.space,
                            popup.planLazy.value,
                            callback = CallbackDispatcher(value, popup, 2)
                        )
                    } else {
                        // The popup is popped before the plan screen launches, so the popup does
                        // not remain under the new screen.
                        FragmentNavigator.handleBackPressed()
                        PlanAboutLauncher.forBundle(popup.space).go()
                    }
                }
            }
            10 -> {
                value as DeepLinkResult
                (receiver as ProgressButtonModel).markIdle()
                if (!value.isSuccess) {
                    Timber.d("Navigation Failure: %s", value.originalError.message)
                    DialogUtil.showError(value.originalError)
                }
            }
            11 -> {
                value as ChecklistItemModel
                (receiver as SpaceMemberCardComposite).model.handlePrimaryNavigation()
            }
            12 -> {
                value as ButtonModel
                (receiver as AboutMeSuggestionFragment).let { fragment ->
                    if (!fragment.submitting) {
                        fragment.submitting = true
                        value.markBusy()
                        AppUtil.hideKeyboard(fragment.view)
                        val callback = MultiActionCallback(fragment, value, 9)
                        // Old answers are cleared first, so a question whose field no longer
                        // exists keeps no stale answer.
                        fragment.questions.value.clearAllAnswers()
                        // Each question field is tagged with the key of the question it answers
                        for (component in fragment.questionComponents) {
                            // A question field whose dataTag is not a String makes this cast throw
                            // partway through the loop.
                            fragment.questions.value.setAnswer(
                                component.model.dataTag as String,
                                component.model.inputText.get(fragment)
                            )
                        }
                        // Generation runs in the fragment's lifecycleScope, so it is cancelled if
                        // the fragment is destroyed first; the callback receives the result.
                        fragment.lifecycleScope.launch { fragment.generateAboutMe(fragment.aboutMeUseCase, fragment.questions.value, callback) }
                    }
                }
            }
            13 -> {
                value as LegacyPromoCardModel
                (receiver as NonSpaceMemberCardComposite).model.handlePrimaryNavigation()
            }
            14 -> {
                value as AttributionModel
                (receiver as PostCardComposite<*, *, *>).let { composite ->
                    if (!composite.isVideoProcessing()) {
                        sendNavigationCommand(
                            NavigateToProfile(
                                userId = composite.model.cardModel.attributedUser.id,
                                gamificationSource = GamificationSource(GamificationEntityType.POST, composite.model.cardModel.postId)
                            )
                        )
                    }
                }
            }
            15 -> {
                value as ImageModel
                // The image model is unused; the URL shown comes from the receiver's header video
                // data.
                ViewImageDialog.createUsingUrl((receiver as HeaderVideoData).url).show()
            }
            16 -> {
                value as LegacyButtonModel
                // The Send button: the fragment reads its inputs and runs the completion.
                (receiver as AiChatCompletionFragment).onSendPressed()
            }
            17 -> {
                value as LegacyButtonModel
                (receiver as AiChatCompletionItemsFragment).onSendPressed()
            }
            18 -> {
                value as LegacyButtonModel
                (receiver as AiChatCompletionYesNoFragment).onSendPressed()
            }
            19 -> {
                value as ReferralLinkData
                (receiver as ClipboardFieldComponent).model.let { model: ClipboardFieldModel ->
                    model.setTextToCopy(value.referralLink)
                    model.markDirty()
                }
            }
            20 -> {
                value as String
                (receiver as VideoDialog).let { dialog ->
                    DialogUtil.showError(value, VideoDialogAction(dialog, 4))
                }
            }
            21 -> {
                // A false value leaves the dialog open.
                if ((value as Boolean)) (receiver as LegacySmallDialog).dismiss()
            }
            22 -> {
                value as CommandError
                // Only the member's id is logged; the error's details are dropped.
                Timber.e("Failed to unblock the member ${(receiver as PersonThinData).id}")
            }
            23 -> {
                value as String
                // Link taps on a disabled HTML model are ignored.
                if ((receiver as HtmlModel).isEnabled) UrlUtil.handleUrl(value)
            }
            24 -> {
                value as BaseComponent<*, *>
                // The shared flag is only ever cleared here, never set. For example, when this
                // runs over three components and only the second is busy, the flag ends false.
                if (value.model.isBusy) {
                    (receiver as Ref.BooleanRef).element = false
                }
            }
            25 -> {
                value as BaseComponent<*, *>
                // Each busy component adds one task to the executor, built from a
                // MultiActionLambda with index 0, while idle components add nothing.
                if (value.model.isBusy) {
                    (receiver as ParallelExecutor).addTask(ParallelExecutor.ParallelTask(
                        "Waiting for idle",
                        false, (MultiActionLambda(value, 0) as (() -> Unit, (CommandError) -> Unit) -> Unit)
                    ))
                }
            }
            26 -> {
                value as LegacyButtonModel
                (receiver as ListCreatorContainerComponent<*>).let { component ->
                    val model = component.model
                    // When there is no maximum, items are always added. Otherwise the list grows
                    // only while lastIndex is below maxSize: with maxSize 3, lastIndex 2 adds an
                    // item and lastIndex 3 shows the limit toast.
                    if (!model.hasMaxSize() || component.lastIndex < model.maxSize) {
                        // When the list reaches minSize, for example minSize 2 and lastIndex 2,
                        // the right-hand parts of the first two split rows are un-hidden before
                        // the new row is added.
                        if (model.hasMinSize() && component.lastIndex == model.minSize) {
                            component.components.take(model.minSize).forEach { item ->
                                (item as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(false)
                            }
                        }
                        // After the add, the second-to-last child must be a
                        // HorizontalSplitContainerComponent with a non-null left component, or the
                        // cast or the `!!` throws.
                        component.addItem(false)
                        (component.components[component.size() - 2] as HorizontalSplitContainerComponent)
                            .leftComponent!!.model.requestFocus()
                    } else {
                        ToastUtil.showNeutral(model.maxItemReachedText)
                    }
                    // The click is signalled both when an item was added and when the maximum was
                    // hit.
                    model.signalNewButtonClicked()
                }
            }
            27 -> {
                value as ButtonModel
                // A null more-click listener makes the tap only log.
                Timber.d("See More Clicked")
                (receiver as TruncatableHtmlComposite).model.onMoreClickListener?.invoke()
            }
            28 -> {
                value as TextModel
                // The poll value is unused; the selected card's navigation comes from the
                // receiver.
                ContentController.selectCard(receiver as PollCard).go()
            }
            else -> {
                // This branch catches every index outside 0 to 28, including negative ones, and
                // treats it as a floating-button tap on a SpaceMembersFragment.
                value as FloatingActionButtonModel
                InviteFragment.createForSpace((receiver as SpaceMembersFragment).owningSpace.id).show()
            }
        }
    }
}
