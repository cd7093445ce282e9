/*
 * Runs one of eighteen UI or data actions, picked by an integer, on objects passed in as untyped
 * values. A caller builds a `BranchAction` with three `Any?` slots and a `branch` number, then
 * hands it around as a plain `() -> Unit`. When it is invoked, the chosen branch casts the slots
 * to the types it expects and does its work. The same slot holds a different type in each branch,
 * so a caller must match `first`, `second` and `third` to the branch number, or the cast throws
 * `ClassCastException` when the action runs.
 */
package app.dispatch

import android.content.Intent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.lifecycleScope
import quameNix.DismissListener
import app.actions2.DispatchConsumer
import app.bindings.UiLambda as DialogErrorLambda
import app.bindings.LambdaDispatcher as DialogSuccessLambda
import solmebex.ButtonModelCallback
import app.drawer2.DrawerViewModelAction
import app.dispatch2.SwitchConsumer
import app.gamification.compose.ErrorLoggingConsumer
import app.gamification.compose.InvokeAction
import app.gamification.compose.NavigateToChatAction
import app.input.InteractionSourceCoroutine
import app.settings.MfaResetCoroutine
import app.settings.plan.ButtonIdleAction
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.screens.DelayedLocationHide
import com.syrino.android.features.profile.screens.LinkBusyConsumer
import com.syrino.android.features.profile.screens.PersonScopeCoroutine
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.AboutRequestConsumer
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds three untyped arguments and a selector; no work is done until `invoke`, so the objects
 * stay referenced for as long as the action does. The generic casts inside
 * (`MutableState<Boolean?>`, lambdas) are unchecked, so a wrong type argument would only fail
 * later, at first use.
 */
class BranchAction(
    val first: Any?,
    val second: Any?,
    val branch: Int,
    val third: Any?,
) : () -> Unit {

    /**
     * Values 0 through 16 each pick one branch; any other value falls to the avatar handling at
     * the end.
     */
    override fun invoke() {
        when (branch) {
            // Sets the saving flag before the URL is handed on, so the dialog shows as busy while
            // `UrlUtil.handleUrl` runs; the dialog scope and the same flag go into a
            // `SwitchConsumer` with selector 2 as the completion handler.
            1 -> {
                val isSaving   = second as MutableState<Boolean?>
                isSaving.value = true

                val title      = (first as AutomationDialogTriggeredData).buttonUrl
                val dialogData = third as SmallDialogScope
                val onDismiss  = SwitchConsumer(dialogData, isSaving, 2)
                UrlUtil.handleUrl(title, false, true, onDismiss)
            }
            // Completion hook for one task of a `ParallelExecutor`. For example, with a count of 3
            // a call drops it to 2 and logs the wait; with a count of 1 the call drops it to 0,
            // clears the tasks and runs `third`.
            0 -> {
                (first as ParallelExecutor).apply {

                    // The zero check comes before any decrement, so a result that arrives after
                    // the count has been reset is ignored and the completion callback does not run
                    // a second time.
                    if (pendingTaskCount.get() == 0) {
                        Timber.d("Pending tasks count at 0, another task probably was breakOnFailure, ignoring result...")
                        tasks.clear()
                        pendingTaskCount.set(0)
                    }
                    else if (pendingTaskCount.decrementAndGet() == 0) {
                        // The executor is cleared and reset to zero before the completion lambda
                        // is called, so that lambda sees an empty executor.
                        Timber.d("All Tasks Executed!")
                        tasks.clear()
                        pendingTaskCount.set(0)
                        (third as () -> Unit).invoke()
                    }
                    else {
                        // `second` is cast only on this path, so it must be a `ParallelTask` only
                        // when tasks are still pending.
                        Timber.d("Task '${(second as ParallelExecutor.ParallelTask).logMessage}' Complete, Waiting for ${pendingTaskCount.get()} pending tasks...")
                    }

                }
            }
            // Toggles a drilldown item. A selected item is removed from `selectedItems`, with
            // every equal entry, and reported as false. An unselected one is added as a selected
            // copy and reported as true, but only if the limit check passes.
            2 -> {
                (first as DrilldownRendererData<*>).apply {

                    val data                          = this
                    val model                         = second as DrilldownSelectionModel<Any?>
                    val onSelectedStateChangeCallback = third as (selected: Boolean) -> Unit
                    if (isSelected()) {
                        model.selectedItems.removeAll { it == data }
                        onSelectedStateChangeCallback(false)
                    }
                    else {
                        // if multiselect isn't allowed then lets keep the selected identifiers list only one element long
                        if(!model.canMultiSelect && model.selectedItems.isNotEmpty()) model.selectedItems.clear()
                        // if we're not at max selections yet
                        if (model.maxSelectionCount.value <= 1 || model.selectedItems.size < model.maxSelectionCount.value) {
                            // A custom item takes its name from the current search-field text, so
                            // free-typed entries are stored with what the user typed.
                            model.selectedItems.add(
                                when (data) {
                                    is DrilldownRendererData.RegularItem<*> -> data.copy(isSelected = true)
                                    is DrilldownRendererData.CustomItem<*> -> data.copy(
                                        name = model.searchModel.textFieldState.text.toString(),
                                        isSelected = true
                                    )
                                }
                            )
                            onSelectedStateChangeCallback(true)
                        }
                    }

                }
            }
            // Shows the keyboard only when a controller exists, then starts the interaction-source
            // coroutine in the given scope.
            3 -> {
                (first as SoftwareKeyboardController?)?.show()
                (second as CoroutineScope).launch(
                    block = InteractionSourceCoroutine(third as MutableInteractionSource)
                )
            }
            // Opens the target of a gift transaction. The success and error lambdas share the
            // dialog scope and the saving flag, with selector 10, so either outcome can act on the
            // dialog and the flag.
            4 -> {

                val isSaving   = second as MutableState<Boolean?>
                isSaving.value = true

                val dialog      = first as GiftTransactionDialog
                dialog.giftTransaction.apply {
                    val dialogData  = third as SmallDialogScope
                    val onSuccess   = DialogSuccessLambda(dialogData, isSaving, 10)
                    val onDismissal = DialogErrorLambda(dialogData, isSaving, 10)

                    // Only posts, chats and comments navigate; a null `post`, `chat` or `comment`
                    // also leads to no navigation.
                    when (targetableType) {
                        TargetableType.POST -> {
                            post?.apply {
                                ContentController.selectPostId(id)
                                    .withErrorHandler(ErrorLoggingConsumer(onDismissal, 0))
                                    .withSuccessHandler(InvokeAction(onSuccess, 1))
                                    .go()
                            }
                        }
                        TargetableType.CHAT -> {
                            chat?.also {
                                // Launched in the dialog's `lifecycleScope`, so the chat
                                // navigation is cancelled if the dialog's lifecycle is destroyed
                                // first.
                                dialog.lifecycleScope.launch(
                                    block = NavigateToChatAction(dialog, it, onSuccess, onDismissal)
                                )
                            }
                        }
                        // A comment opens its parent post by `postId` and scrolls to the comment's
                        // own `id`.
                        TargetableType.COMMENT -> {
                            comment?.apply {
                                ContentController.selectPostId(postId)
                                    .withScrollToCommentId(id)
                                    .withErrorHandler(ErrorLoggingConsumer(onDismissal, 1))
                                    .withSuccessHandler(InvokeAction(onSuccess, 0))
                                    .go()
                            }
                        }
                        TargetableType.NONE,
                        TargetableType.SPACE,
                        TargetableType.BUNDLE,
                        TargetableType.SPACES_COLLECTION -> { }
                    }
                }

            }
            // Swaps the placeholder child for the loaded recycler inside the container.
            5 -> {
                (first as ContainerComponent).replaceChild(
                    second as PlaceholderComponent,
                    third as RecyclerComponent
                )
            }
            // Refreshes the comment view with the model's current reactions together with the
            // current user's reactions passed in `third`.
            6 -> {
                val updatedReactions = (second as CommentModel).comment.reactions
                (first as CommentComponent).refreshReactions(updatedReactions, third as List<com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData>)
            }
            // Clears the guessed location, raises the flag, then starts `DelayedLocationHide` with
            // the same flag in the given scope.
            7 -> {
                (first as User).clearGuessedLocation()
                // This bare cast smart-casts `third`, so the next lines can use it as a
                // `MutableState` without casting again.
                third as MutableState<Boolean?>
                third.value = true

                (second as CoroutineScope).launch(
                    block = DelayedLocationHide(isSaving = third)
                )
            }
            // Starts the person-scope coroutine in the scope passed as `first`.
            8 -> {
                (first as CoroutineScope).launch(
                    block = PersonScopeCoroutine(second as Person, third as MNUserScope)
                )
            }
            9 -> {
                // The network id comes from the user scope, and the follow-button state goes into
                // a `LinkBusyConsumer` with selector 2 for the options dialog.
                val networkId = (second as MNUserScope).network.id
                DialogUtil.showMemberMoreOptions(
                    first as Person,
                    networkId,
                    LinkBusyConsumer(third as FollowButtonState, 2)
                )
            }
            // Handles a request-access click. When the space is a `Network`, private sign-up
            // onboarding begins and a return intent is set with `Key::popup_cancelled` as false.
            // For any other space an invite is requested, with a `DispatchConsumer` (selector 24)
            // for success and an `AboutRequestConsumer` for errors, both sharing the button model.
            10 -> {

                Timber.d("Clicked Request Access")
                (first as BaseAboutFragment<*>).let { fragment ->
                    if (fragment.space is Network) {
                        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PRIVATE_SIGN_UP)
                        FragmentNavigator.setReturnIntent(Intent().putExtra("Key::popup_cancelled", false))
                    }
                    else {
                        fragment.space.id.let { spaceId ->
                            (second as LegacyButtonModel).let { buttonModel ->
                                NetworkPresenter.requestInviteForSpace(fragment, spaceId, DispatchConsumer(buttonModel, third as OwnableSpace, 24, fragment), AboutRequestConsumer(buttonModel, fragment, 0))
                            }
                        }
                    }
                }

            }
            // Navigates from a drawer item to its space, with `DrawerViewModelAction` selector 5
            // run on success.
            11 -> {
                (first as NavigationDrawerViewModel).apply {

                    val id     = (second as SolmeBex).id
                    val action = DrawerViewModelAction(this, 5)
                    dispatchNavigation(NavigateToSpace(spaceId = id, onSuccess = action))

                    val itemState = third as SolmeBexItemState
                    if (itemState.activityIndicatorState != null) {
                        val type = ObjectType.MEMBER_FUNNEL
                    }
                    else {
                        val type = ObjectType.MEMBER_FUNNEL
                    }
                    itemState.id

                }
            }
            // Same as the branch above but for tiny space data, with selector 6 as the success
            // action.
            12 -> {
                (first as NavigationDrawerViewModel).apply {

                    val id     = (second as SolmeBexTinyData).id
                    val action = DrawerViewModelAction(this, 6)
                    dispatchNavigation(NavigateToSpace(spaceId = id, onSuccess = action))

                    val itemState = third as SolmeBexItemState
                    if (itemState.activityIndicatorState != null) {
                        val type = ObjectType.MEMBER_FUNNEL
                    }
                    else {
                        val type = ObjectType.MEMBER_FUNNEL
                    }
                    itemState.id

                }
            }
            // Opens a sticky destination. If the entity id matches no collection of the current
            // network, the default space opens; otherwise that collection opens. For example, with
            // collections `a` and `b` and entity `c`, the default space opens. The callback is
            // passed in both cases.
            13 -> {
                val entityId           = (first as StickyNavigationDestination).entityId
                val networkCollections = Network.current().solmeBexCollections
                val callback           = third as () -> Unit
                (second as MainContainerFragment).let { clazz ->
                    if (networkCollections.isEmpty() || networkCollections.none { collection -> collection.id == entityId }) {
                        clazz.openDefaultSpace(callback)
                    }
                    else {
                        clazz.openSolmeBexCollection(entityId, callback)
                    }
                }
            }
            // Inserts a live card at `position`; negative positions do nothing. Position 0 marks
            // the model dirty. Position 1 calls `notifyItemInserted(1)` and then
            // `notifyItemChanged(0)`, so the card ahead of it is redrawn.
            14 -> {
                (second as GlobalLiveGalleryComponent).apply {
                    val position = first as Int
                    if (position > -1) {
                        componentAdapter.notifyItemInserted(position)                     // insert new card at given position
                        if (position == 0) (third as GlobalLiveGalleryModel).markDirty()
                        //refresh old card if needed
                        if (position == 1) componentAdapter.notifyItemChanged(0)
                    }
                }
            }
            // The loading flag is set before the launch, so the confirm button shows loading while
            // `MfaResetCoroutine` runs in the scope passed as `second`.
            15 -> {
                (first as MFASettingsFragmentModel).apply {
                    isMFAResetConfirmationButtonLoading = true
                    (second as CoroutineScope).launch {
                        MfaResetCoroutine(this@apply, third as SmallDialogScope).run()
                    }
                }
            }
            // Raises the flag first and then runs the item-content lambda with the given
            // `LazyItemScope`.
            16 -> {
                third as MutableState<Boolean?>
                third.value = true
                (first as (LazyItemScope) -> Unit).invoke(second as LazyItemScope)
            }
            else -> {
                // With the default avatar, the camera opens for a new photo, with a
                // `DismissListener` built on selector 3. Otherwise the current avatar is removed
                // and the change is committed.
                val isDefaultAvatar = User.current().isDefaultAvatar
                (second as ButtonModel).let { button ->
                    (first as ExternalAccountManagementFragmentModel).let { fragmentModel ->
                        if (isDefaultAvatar) {
                            fragmentModel.launchProfilePhotoCamera(true, DismissListener(fragmentModel, button, 3))
                        }
                        else {
                            // Hides the avatar view and clears the user's avatar. The button is
                            // marked busy before `commitChanges`, so it stays busy until the idle
                            // action (selector 2) or the callback (selector 11) runs. The button
                            // text is then updated for the deletion and the button is redrawn.
                            fragmentModel.avatarModel.gone()
                            val user = User.current()
                            user.clearAvatar()
                            button.markBusy()
                            user.commitChanges(third as SubscriptionHandler, ButtonIdleAction(button, 2), ButtonModelCallback(button, 11))
                            fragmentModel.updateAddDeleteProfilePhotoButtonText(button, true)
                            button.markDirty()
                        }
                    }
                }
            }
        }

    }

}
