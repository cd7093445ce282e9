/*
 * Each instance pairs a receiver with an integer selector and runs one fixed body, picked by that
 * selector, every time it is invoked. Most branches cast the receiver to a component, bind that
 * component's generated view binding to its root view and return the binding. The other branches
 * run an action, change a flag, show a toast, track and commit the current user, read a text field
 * or build a ProgressButtonViewPopulator. Their results are Unit or the value they build. The
 * receiver is only cast when the body runs, so a selector paired with the wrong receiver type
 * fails with ClassCastException at that point, not at construction.
 */
package app.databinding

import android.widget.RelativeLayout

import actions.RunnableAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

import transition.TransitionRunnable

/**
 * Shared callback body: depending on [kind], binds a component's view binding
 * or runs a small action on [receiver].
 */
class ViewBindingFactory(val receiver: Any?, val kind: Int) : () -> Any {

    /**
     * The return type is Any because the branches return unrelated types, so callers must cast the
     * result to what their selector produces.
     */
    override fun invoke(): Any {
        // Only 0 to 28 have explicit branches; any other value, negative ones included, reaches
        // the final else branch.
        return when (kind) {
            // Binding branches all follow one pattern: bind() attaches the generated binding to a
            // view that already exists, which is the receiver's rootView, rather than inflating a
            // new one.
            0 -> ComponentPollChoiceBinding.bind((receiver as PollChoiceComponent).rootView)
            1 -> ComponentCancelProgressBinding.bind((receiver as CancelProgressComponent).rootView)
            2 -> ComponentInternalOnboardingFooterBinding.bind((receiver as InternalOnboardingFooterComponent).rootView)
            3 -> ComponentInternalOnboardingHeaderBinding.bind((receiver as InternalOnboardingHeaderComponent).rootView)
            4 -> ComponentMembershipStatusAtAGlanceBinding.bind((receiver as MembershipStatusAtAGlanceComponent).rootView)
            5 -> {
                // Selector 5 marks trackUsedIntercom on the current user and then commits the
                // change, with the receiver acting as the SubscriptionHandler.
                val user = User.current()
                user.trackUsedIntercom()
                // Both callbacks are empty, so the commit's success or failure is not passed back
                // to whoever invoked this.
                user.commitChanges(receiver as SubscriptionHandler, {}, {})
                // Unit is returned explicitly so that the block produces a value for the Any
                // result type.
                Unit
            }
            6 -> {
                // Selector 6 wraps the root of the nested complete-image view, not the prompt
                // view's own root, and returns the new populator to the caller.
                val root: RelativeLayout = (receiver as LargeCompletePromptView).binding.builderCompleteImageView.root
                ProgressButtonViewPopulator(root)
            }
            7 -> ComponentFileAttachmentBinding.bind((receiver as FileAttachmentComponent).rootView)
            8 -> {
                // Selector 8 expects the receiver to already be parsed toast data and passes its
                // message and type straight through.
                val data = receiver as JSToastData
                ToastUtil.showStyle(data.message, data.type)
                Unit
            }
            // Selector 9 returns the search field's current text instead of a binding, so its
            // result must be read as that text type.
            9 -> (receiver as SpaceSelectionModel).searchModel.textFieldState.text
            10 -> ComponentImageAttachmentBinding.bind((receiver as ImageAttachmentComponent).rootView)
            11 -> {
                // Unlike selectors 6 and 18, selector 11 wraps the prompt binding's own root
                // rather than a nested image view.
                val root: RelativeLayout = (receiver as LargeTransitionPromptView).binding.root
                ProgressButtonViewPopulator(root)
            }
            // The transition runs synchronously on the calling thread, and its result is
            // discarded.
            12 -> {
                (receiver as TransitionRunnable).run()
                Unit
            }
            // Selector 13 only clears the card's transition state, and its result is Unit.
            13 -> {
                (receiver as LargeIndividualPromptCard).clearTransitionState()
                Unit
            }
            14 -> ComponentCollectionLinkAttachmentBinding.bind((receiver as CollectionLinkAttachmentComponent).rootView)
            15 -> {
                val fragment = receiver as GlobalCreationFragment
                // Selector 15 acts as a toggle. If space selection is already open, the back press
                // is passed to the navigator, and this branch does not reset the flag. Otherwise
                // the first invocation opens selection by setting the flag.
                if (fragment.viewModel.selectingSpace) {
                    FragmentNavigator.handleBackPressed()
                } else {
                    fragment.viewModel.selectingSpace = true
                }
                Unit
            }
            // Selector 16 sets the same flag directly on the model, without the back-press check
            // done by selector 15.
            16 -> {
                (receiver as GlobalCreationFragmentModel).selectingSpace = true
                Unit
            }
            17 -> {
                (receiver as RunnableAction).run()
                Unit
            }
            18 -> {
                // Selector 18 mirrors selector 6 for the small prompt view, wrapping its nested
                // complete-image root.
                val root: RelativeLayout = (receiver as SmallCompletePromptView).binding.smallBuilderCompleteImageView.root
                ProgressButtonViewPopulator(root)
            }
            19 -> ComponentEventLinkAttachmentBinding.bind((receiver as EventLinkAttachmentDefaultComponent).rootView)
            20 -> ComponentEventLinkSmallAttachmentBinding.bind((receiver as EventLinkAttachmentSmallComponent).rootView)
            21 -> ComponentMembershipStatusStepBinding.bind((receiver as InternalMembershipStatusStepComponent).rootView)
            22 -> ComponentWelcomeDetailBinding.bind((receiver as WelcomeDetailComponent).rootView)
            23 -> ComponentWelcomeProgressBinding.bind((receiver as WelcomeProgressComponent).rootView)
            24 -> {
                (receiver as RunnableAction).run()
                Unit
            }
            25 -> ComponentSpaceListItemBinding.bind((receiver as SpaceListItemComponent).rootView)
            26 -> ComponentExternalLinkAttachmentBinding.bind((receiver as ExternalLinkAttachmentDefaultComponent).rootView)
            27 -> ComponentExternalLinkSmallAttachmentBinding.bind((receiver as ExternalLinkAttachmentSmallComponent).rootView)
            28 -> ComponentPostChecklistBinding.bind((receiver as PostChecklistComponent).rootView)
            else -> ComponentSuggestionChecklistBinding.bind((receiver as SuggestionChecklistComponent).rootView)
        }
    }
}
