/*
 * Holds a target object and an integer kind, and on invoke casts the target to the type that kind
 * expects and runs one action on it, returning whatever that action yields. Most kinds bind a
 * view-binding class to a component's existing rootView. The others move the onboarding strategy
 * forward or back, close the gift dialog, build drawer pages or a hashtab model factory, read
 * fragment arguments, or build a profile navigation button. Callers must pair each kind with the
 * right target type, because a mismatch throws ClassCastException at the cast.
 */
package app.gamification.compose

import callbacks.ActionTitleConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.databinding.CompositeContainerBinding
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.drawer.DrawerHostAdapter
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import timber.log.Timber

/**
 * Runs one of several bundled actions, selected by [kind], against [target].
 */
class ActionDispatcher(private val target: Any, private val kind: Int) : () -> Any? {
    /**
     * Returns Any?, so the caller must cast the result to what its kind produces. For example,
     * kind 11 gives a List, kind 20 a HashtabModel.Factory and kind 24 a
     * NavigationButtonComponent, while the guarded onboarding kinds give Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // onCancel runs before dismiss, so the dialog's cancel handling happens while it is
            // still shown. Because let returns its last expression, the result is whatever dismiss
            // returns.
            0 -> (target as SendGiftDialog).let {
                it.onCancel()
                it.dismiss()
            }
            // Kind 1 moves the model's onboarding strategy back one screen.
            1 -> (target as BaseExternalOnboardingComposeFragmentModel<*>).strategy.goBack()
            // Each bind call wraps the component's already-built rootView instead of inflating a
            // new one. That root must contain the views the binding class requires, or bind
            // throws.
            2 -> ComponentComposerBarDisabledBinding.bind((target as ComposerBarDisabledComponent).rootView)
            3 -> ComponentChatListItemBinding.bind((target as ConversationListItemComponent).rootView)
            4 -> ComponentActionCardBinding.bind((target as ActionCardComponent).rootView)
            5 -> ComponentPostNavigationCardBinding.bind((target as PostNavigationCardComponent).rootView)
            // Kind 6 advances only when the strategy is LAUNCH_MULTI_TENANT and its current screen
            // still equals this fragment's screen. The screen check stops a late call from pushing
            // the flow forward again once the strategy has already moved past this screen.
            6 -> (target as ExternalSplashComposeFragment).let {
                if (it.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT
                    && it.viewModel.strategy.currentScreenType == it.viewModel.screen) {
                    Timber.d("Continuing Onboarding after some delay...")
                    it.viewModel.strategy.goForward()
                }
            }
            // Kind 7 uses the same guard as kind 6, without the log line.
            7 -> (target as SplashChooserTransitionFragment).let {
                if (it.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT
                    && it.viewModel.strategy.currentScreenType == it.viewModel.screen) {
                    it.viewModel.strategy.goForward()
                }
            }
            8 -> ComponentChatAttributionBinding.bind((target as ChatAttributionComponent).rootView)
            9 -> ComponentChatSeparatorBinding.bind((target as ChatSeparatorComponent).rootView)
            10 -> ComponentChatTypingBinding.bind((target as ChatTypingComponent).rootView)
            11 -> {
                val adapter = target as DrawerHostAdapter
                // The list holds the adapter's navigation page only while MOBILE_HOME_NAV is
                // disabled for the current network. With the flag on, the result is an empty list.
                buildList {
                    if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                        add(adapter.navigationPage as NavigationDrawerFragment)
                    }
                }
            }
            // Kind 12 binds emoji components with ComponentChatTextBinding, the same binding kind
            // 15 uses for text, so both need the same view IDs in their root.
            12 -> ComponentChatTextBinding.bind((target as ChatEmojiComponent).rootView)
            13 -> ComponentChatFileBinding.bind((target as ChatFileComponent).rootView)
            14 -> ComponentChatLinkBinding.bind((target as ChatLinkComponent).rootView)
            15 -> ComponentChatTextBinding.bind((target as ChatTextComponent).rootView)
            16 -> ComponentChatThumbnailBinding.bind((target as ChatThumbnailComponent).rootView)
            17 -> ComponentHashtagListItemBinding.bind((target as HashtagListItemComponent).rootView)
            18 -> ComponentStartNewChatBinding.bind((target as StartNewChatComponent).rootView)
            // Kind 19 returns whatever the overflow item's click handler returns.
            19 -> (target as SolmeBexCollectionOverflowItem).clickHandler.invoke()
            20 -> {
                // Kind 20 falls back to OwnableSpace.EMPTY when the "space" argument is missing.
                // Each call builds a new factory with a fresh use case and service, so no instance
                // is shared between calls.
                val space =
                    (target as HashtabFragment).getArgumentSafe<OwnableSpace>(
                        "space", OwnableSpace.EMPTY
                    )
                HashtabModel.Factory(
                    space, GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
                )
            }
            // Kind 21 opens the member list filtered by the search bar's current term. This
            // requires the bar's model to be a SearchBarModel.
            21 -> (target as ConversationListFragment).showMemberList(
                (target.searchBar.model as SearchBarModel).searchTerm
            )
            22 -> (target as LegacyBaseConversationDetailFragment).refreshOnReconnect()
            // Kind 23 returns the "secondary_space" argument, or NonOwnableSpace.EMPTY when it is
            // missing.
            23 -> (target as ContextualFeedFragment).getArgumentSafe<NonOwnableSpace>(
                "secondary_space",
                NonOwnableSpace.EMPTY
            )
            24 -> {
                val data = target as MemberFeedFragment
                // The support action is resolved against the fragment, and its title is read from
                // the same fragment for the button text. A click is routed through
                // ActionTitleConsumer with kind 1 and that action.
                val action = IntercomUtil.getSupportActionAndTitle(data)
                val button = NavigationButtonComponent.forProfile(
                    action.title.get(data),
                    onClick = ActionTitleConsumer(1, action)
                )
                button.apply {
                    // The unread count is read once, while the button is built. Nothing here
                    // updates the indicator later, so the badge stays as it was at creation. apply
                    // then returns the button itself.
                    val conversationCount = IntercomUtil.getClient().unreadConversationCount
                    (model as NavigationButtonModel).indicatorCount = conversationCount
                }
            }
            25 -> CompositeContainerBinding.bind((target as BaseCompositeComponent<*, *>).rootView)
            // Kinds 26–28 bind the search components. Any kind not listed, including 29 and above
            // or a negative value, reaches else and expects a SearchResultCommentComponent.
            26 -> ComponentSearchInitialStateHeaderBinding.bind((target as SearchInitialStateHeaderComponent).rootView)
            27 -> ComponentSearchResultAppLinkBinding.bind((target as SearchResultAppLinkComponent).rootView)
            28 -> ComponentSearchResultArticleBinding.bind((target as SearchResultArticleComponent).rootView)
            else -> ComponentSearchResultCommentBinding.bind((target as SearchResultCommentComponent).rootView)
        }
    }
}
