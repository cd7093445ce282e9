/*
 * Runs one of several UI and app actions chosen by an integer id, so one serializable MNAction
 * class can stand for many callbacks. Each instance holds an untyped target and argument.
 * runThrows casts both to the types the chosen branch expects, so a mismatched pair fails with
 * ClassCastException when the action runs, not when it is built. Ids 0 through 28 have their own
 * branches, and every other id, negative ones included, falls to the last branch, which fetches a
 * network's welcome checklist. Several branches end by running an MNAction passed as the argument,
 * which chains follow-up work after their own updates.
 */
package app.actions6

import app.callbacks.dispatch4.DispatchingConsumer
import solmebex.ButtonModelCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.SolmeBexPusherEventListener
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import java.io.Serializable
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import timber.log.Timber
import kotlinx.coroutines.launch

/**
 * Target and argument are typed Any? so that any branch's pair fits; only the id decides their
 * real types.
 */
internal class ActionDispatcher(
    private val target: Any?,
    private val argument: Any?,
    private val id: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (id) {
            0 -> (target as QuizFragment).apply {
                // The button is marked busy at once, before the coroutine below starts, so the
                // busy state shows while the quiz dialog is prepared in the fragment's lifecycle
                // scope.
                actionComponent.model.markBusy()
                lifecycleScope.launch { showSmallForQuiz(argument as QuizViewModel) }
            }
            1 -> (target as SolmeBexPusherEventListener).run {
                // The join event is handled in the listener's own scope, so runThrows returns
                // without waiting for it.
                scope.launch { handleUserJoinedEvent(argument as UserJoinedSpaceEventData) }
            }
            2 -> {
                val component = argument as CommentComponent
                target as ProgressBarModel

                // The bar is set from the comment's update time and predicted completion time.
                // toInt drops any fractional part, so an estimate of 42.9 shows as 42.
                target.currentProgress = getEstimatedVideoProgressInPercent(
                    component.model.comment.updatedAt,
                    component.model.comment.predictedCompletionTime,
                ).toInt()
            }
            3 -> {
                Timber.d("Space and User Refresh Complete. Showing Expired Subscription...")
                // Order matters here: the target action runs first, then global loading dialogs
                // are closed, and only then is the expired-subscription popup for the given
                // SolmeBex shown.
                MNCallback.safeInvoke(target as MNAction)
                AppUtil.closeGlobalLoadingDialogs()
                FragmentNavigator.showFragment(
                    ExpiredSubscriptionPopup.create(argument as SolmeBex)
                )
            }
            // Signs out through the subscription handler and passes the button wrapped in a
            // ButtonModelCallback with id 2.
            4 -> App.signOut(
                target as SubscriptionHandler,
                ButtonModelCallback(argument as ButtonModel, 2)
            )
            5 -> (target as ExternalNetworkCategoryFragment).run fragment@{
                // The placeholder is swapped for the recycler before the recycler is configured
                // and rendered below.
                replaceBodyComponent(
                    argument as PlaceholderComponent,
                    arrayOf(recyclerComponent)
                )
                recyclerComponent.run {
                    model.apply {
                        // this@fragment is needed because inside model.apply the bare this is the
                        // recycler model. The category consumer dispatches back into this same
                        // fragment with id 16.
                        adapter = ExternalNetworkCategoryAdapter(
                            (this@fragment.viewModel as ExternalNetworkCategoryFragmentModel).categories,
                            MNString.fromStringRes(R.string.help_me_find_the_perfect_network).get(this@fragment.viewContext),
                            DispatchingConsumer(this@fragment, 16),
                            recycler,
                        )
                        swipeToRefreshEnabled = false
                        layoutManager = SmoothScrollLinearLayoutManager(viewContext, 1, 1)
                    }
                    // Rendering comes last so that it sees the adapter, the disabled
                    // swipe-to-refresh and the layout manager set above.
                    renderAndPopulate()
                }
            }
            // The footer's next button returns to idle before the name model moves the flow
            // forward.
            6 -> {
                (target as ExternalOnboardingFooterModel).markNextButtonIdle()
                (argument as ExternalNetworkNameFragmentModel)
                    .goForward()
            }

            7 -> {
                // The same SnapshotStateList is cleared and refilled in place, so anything
                // observing that instance sees the new items. Each item is a copy with animate set
                // to true.
                val activeUsers = target as SnapshotStateList<AvatarStackItem>
                activeUsers.run {
                    clear()
                    addAll(
                        (argument as AvatarStackModel).avatarItems.map { it.copy(animate = true) }
                    )
                }
            }

            // External Onboarding - Forgot Password from Sign In
            8 -> {
                (target as ExternalSignInFragmentModel).takeIf { model ->
                    val input = model.emailModel.inputText.get(argument as SubscriptionHandler)
                    // The email is read from the input with the argument cast to
                    // SubscriptionHandler. It is stored in the shared onboarding credentials only
                    // when it is a valid address.
                    val isValidEmail = StringUtil.isValidEmailAddress(input)

                    if (isValidEmail) {
                        ExternalOnboarding.userCredentials.email = model.emailModel.inputText.get(argument)
                        return@takeIf true
                    }

                    return@takeIf false
                }

                // The takeIf result is not used. The keyboard is hidden and the forgot-password
                // strategy begins whether or not the email was valid, and with an invalid email
                // the stored credentials keep their earlier value.
                AppUtil.hideKeyboard()
                ExternalOnboarding.navigator
                    .beginStrategy(ExternalOnboardingStrategy.FORGOT_PASSWORD)
            }

            // External Onboarding - Sign Up
            9 -> (target as ExternalSignUpFragmentModel)
                .validateAndSubmit(argument as MNAction)

            // The cast only checks that the argument is a LiveSpace before it is handed on,
            // because the consumer itself accepts any value.
            10 -> (target as MNConsumer<Any?>).accept(argument as LiveSpace)

            // Works like id 10 but requires an OwnableSpace.
            11 -> (target as MNConsumer<Any?>).accept(argument as OwnableSpace)

            12 -> (target as BaseFeedImpl<*>).run {
                // Last-seen state is updated first. The local feed_update broadcast, which carries
                // the feed's parentId as the space id, is sent only after that call returns.
                updateRemoteLastSeen(argument as List<Nothing>)
                val spaceId = parentId
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:feed_update",
                    Bundle().withSpaceId(spaceId)
                )
            }

            13 -> (target as BaseConversationDetailFragment).run {
                // The mute check only chooses which debug line is logged; nothing below depends on
                // it.
                when {
                    conversation.isMuted() ->
                        Timber.d("Conversation ${viewModel.conversationId} is muted...")
                    else -> Timber.d("Conversation ${viewModel.conversationId} is not muted...")
                }

                (argument as TitleComponent).lifecycleScope.launch {
                    // Menu preparation runs in the title component's lifecycle scope, not the
                    // fragment's, so it is tied to that component's lifecycle.
                    onPrepareMenuOptions()
                }
            }

            14 -> {
                val conversation = target as Conversation
                when {
                    conversation.isMuted() ->
                        Timber.d("Conversation ${conversation.id} is muted...")
                    else -> Timber.d("Conversation ${conversation.id} is not muted...")
                }
                (argument as ConversationListFragment).run {
                    // The options dialog opens in the list fragment's scope for the conversation
                    // taken from the target.
                    lifecycleScope
                        .launch { showConversationOptionsDialog(conversation) }
                }
            }

            // ConversationMemberFragment
            15 -> (target as ConversationMemberFragment).run {
                // Copies the search bar's term into the member list, then hides the avatar bar.
                chatStartMembers.searchTerm = (argument as SearchBarModel).searchTerm
                (avatarBarComponent.getModel() as AvatarBarModel).toggleGone(true)
            }

            16 -> (target as LegacyBaseConversationDetailFragment).run {
                // The adapter fully refreshes, then the list jumps to the first data item. The
                // offset is read from the IntRef when this runs, so a value written to element
                // after the action was built is the one used.
                adapter.notifyDataSetChanged()
                layoutManager.scrollToPositionWithOffset(
                    adapter.firstDataItemIndex,
                    (argument as Ref.IntRef).element
                )
            }

            // BaseSpaceFeedFragment
            17 -> (target as BaseSpaceFeedFragment).run {
                // Title and header are re-themed from the current primary space context and marked
                // dirty, as is the feed, before the argument action runs as a follow-up.
                titleComponent.getModel()
                    .setThemeContext(primarySpaceContext)
                    .markDirty()

                headerComponent.getModel()
                    .setColorFromThemeHeader(primarySpaceContext.theme)
                    .markDirty()

                feedComponent.getModel()
                    .markDirty()

                (argument as MNAction).run()
            }

            // MemberFeedFragment
            18 -> (target as MemberFeedFragment).run {
                feedComponent.getModel().apply {
                    // A new empty-state component is built on each run and set with its alignment
                    // before refreshEmptyState, so the refresh shows this new component.
                    emptyStateComponent = onCreateEmptyFeedComponent()
                    emptyStateAlignment = emptySpaceAlignment
                }

                feedComponent.refreshEmptyState()
                (argument as MNAction).run()
            }

            // PostDetailFragment
            19 -> (target as PostDetailFragment).apply {
                // The draft is cleared before the follow-up runs. Unlike most branches, the
                // argument may be null here.
                clearDraft()
                MNCallback.safeInvoke(argument as MNAction?)
            }

            20 -> (target as PostDetailFragment)
                .replyToComment(argument as Comment)

            // Marks the pager idle, then redraws every adapter row.
            21 -> {
                (target as CommentPagerComponent)
                    .getModel()
                    .markIdle()
                (argument as PostDetailAdapter).notifyDataSetChanged()
            }
            22 -> (target as PostDetailAdapter).run {
                (argument as CommentComponent).run {
                    // Points the comment's action-bar handler at the fragment's touch handler and
                    // marks the model dirty so it is redrawn with that handler.
                    model.onActionBarClickHandler = fragment.getTouchHandler()
                    model.markDirty()
                }
            }

            23 -> (target as ComposerComponentModel)
                .run {
                    // A toast appears only when the draft holds an uploaded video, and the
                    // argument is cast to PostFragment only in that case. markDirty runs either
                    // way.
                    if (draftPost.hasUploadedVideoAsset) {
                        ToastUtil.showDefault(
                            (argument as PostFragment)
                                .resolveString(R.string.unable_to_edit_post_with_video_content)
                        )
                    }

                    markDirty()
                }


            24 -> (argument as SearchBarModel).searchTerm.let { searchTerm ->
                (target as SearchLocationFragment).run {
                    // The loader drops the old results and searches the new term, as the fragment's
                    // own search listener does.
                    locationLoader.search(searchTerm)
                    // Redraws every row right after search is called with the new term.
                    adapter.notifyDataSetChanged()
                }
            }

            25 -> (target as BaseContainerDialog)
                .dismiss(argument as MNAction)

            // Pops back to the fragment named by the given fragment's parentTag.
            26 -> (target as MBDialog)
                .popToFragment((argument as MBFragment).parentTag)

            27 -> (target as MBFragment).onUpdateFragmentView(argument as Intent)

            28 -> (target as Network).run {
                // The fetch starts only when the checklist is empty, so a loaded checklist is not
                // fetched again. Id 28 passes a LegacyMainFragment.
                if (welcomeChecklist.isEmpty()) {
                    welcomeChecklist.triggerFetch(argument as LegacyMainFragment)
                }
            }

            else -> (target as Network).run {
                // Works like id 28 but passes a MainFragment. Any id that no branch matches, such
                // as 29 or -1, lands here, so the argument must then be a MainFragment.
                if (welcomeChecklist.isEmpty()) {
                    welcomeChecklist.triggerFetch(argument as MainFragment)
                }
            }
        }
    }
}
