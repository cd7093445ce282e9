/*
 * Packs a set of unrelated one-argument callbacks into one function object. The constructor stores
 * three captured values and a variant number, and invoke casts both the argument and the captured
 * values to whatever that variant expects. Variants cover these tasks: joining or buying a space
 * plan from a call-to-action button, adding rows to lazy lists, filling a recycler component,
 * tagging chip semantics, updating comment reactions, scrolling to a laid-out element, handling
 * image-loading states and switching fragment tabs. Every branch returns Unit except variant 7,
 * which returns an image state. A captured value of the wrong type fails with a cast exception
 * only when invoke runs.
 */
package app.bindings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import coil.compose.AsyncImagePainter
import coil.request.NullRequestDataException
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.content.posts.global.components.SpaceSelectionEmptyState
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.components.SpaceSelectionRow
import com.syrino.android.features.content.shared.setButtonLoading
import com.syrino.android.features.content.shared.showJoinViaAboutDialog
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.screens.ScrollToPositionAction
import com.syrino.android.ui.components.drilldownselection.DrilldownItemLambda
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.semantics.semanticBackgroundColor
import com.syrino.android.ui.components.semantics.semanticRightBorderColor
import com.syrino.android.ui.components.semantics.semanticTextColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.fragments.MBFragment
import app.feed.suggestions.MultiActionCallback
import app.dispatch.BranchAction
import functions.misc.DispatchingFunction2
import app.lambda.CustomFieldItemLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Several unrelated single-argument callbacks; [variant] selects which one runs
 * and [first], [second] and [third] hold the values it captured.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Suppress("UNCHECKED_CAST")
class MultiActionLambda(
    val first: Any?,
    val second: Any?,
    val variant: Int,
    val third: Any?,
) : (Any?) -> Any? {

    /**
     * Builds variant 5 with the order branch 5 reads: the scroll state goes into first, the target
     * into second and the coroutine scope into third.
     */
    constructor(coroutineScope: CoroutineScope, scrollState: ScrollState, targetState: ScrollTargetState) :
        this(scrollState, targetState, 5, coroutineScope)

    /**
     * The expected type of arg depends on the variant. It is a button state for 0, a LazyListScope
     * for 1, 10 and the fallback, a semantics receiver for 3, an emoji string for 4, layout
     * coordinates for 5, a painter state for 6 and 7, and a fragment for 8 and 9. Variant 2
     * ignores arg.
     */
    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                val buttonState = arg as CallToActionButtonState
                val scope = first as MNSpaceScope
                val state = second as MutableState<promocard.CallToActionState>
                // The checks run in order. A user who already holds the suggested plan's bundle
                // joins directly, a limited member gets the join-via-about dialog, and anyone else
                // triggers a bundle fetch.
                if (scope.user.hasAcquiredBundle(scope.space.suggestedPlan.bundleId)) {
                    scope.space.join(
                        FragmentNavigator.subscriptionHandler,
                        MultiActionCallback(scope, state, 5),
                        CommandResultConsumer(state, buttonState, 2)
                    )
                } else if (scope.user.isLimitedMember) {
                    showJoinViaAboutDialog(scope)
                } else {
                    // The button is put into loading before the fetch starts. Success continues in
                    // InvokeLambda variant 0 with the coroutine scope, and errors go to
                    // CommandResultConsumer variant 5 with the same state and button.
                    setButtonLoading(state, buttonState.type, true)
                    val coroutineScope = third as CoroutineScope
                    NetworkPresenter.getBundle(
                        FragmentNavigator.subscriptionHandler,
                        scope.space.suggestedPlan.bundleId,
                        onSuccess = InvokeLambda(0, coroutineScope, scope, state, buttonState),
                        onError = CommandResultConsumer(state, buttonState, 5)
                    )
                }
                return Unit
            }
            // Adds at most one row, a custom entry for the current search text. This happens only
            // when the model allows custom items and the text is not blank, so a query of only
            // spaces adds nothing.
            1 -> {
                val scope = arg as LazyListScope
                val model = first as DrilldownSelectionModel<*>
                val query = model.searchModel.textFieldState.text.toString()
                if (model.allowCustomItems.value && query.isNotBlank()) {
                    // The value in second maps an item to its label. The match is exact string
                    // equality, so an existing "Tea" does not block a custom "tea" entry.
                    val itemLabel = second as (Any?) -> Any?
                    // A custom entry is offered only when no existing item already matches the query
                    if (model.pageableModel.none { itemLabel(it) == query }) {
                        // The row's content is DrilldownItemLambda wrapped as a composable with a
                        // fixed group key. It receives the model, the query and the composable
                        // passed in third.
                        scope.item(
                            content = composableLambdaInstance(
                                -902370895,
                                true,
                                DrilldownItemLambda(model, query, third as @Composable (String) -> Unit)
                            ) as @Composable LazyItemScope.() -> Unit
                        )
                    }
                }
                return Unit
            }
            // A null binder makes this variant do nothing. Otherwise third is the data bound into
            // the component, and binding happens before renderAndPopulate runs.
            2 -> {
                val binder = first as ComponentBinder<Any?, BaseComponent<*, *>>?
                if (binder != null) {
                    val component = second as BaseComponent<*, *>
                    binder.populateComponent(component, third)
                    component.renderAndPopulate()
                }
                return Unit
            }
            // The values in first and second arrive as ready color strings. The right border color
            // is set only when the chip model has a color bar, which is converted with
            // toHexString.
            3 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.testTag = "Chip Component"
                receiver.semanticBackgroundColor = first as String
                receiver.semanticTextColor = second as String
                val model = third as ChipModel
                val colorBar = model.colorBar
                if (colorBar != null) {
                    receiver.semanticRightBorderColor = colorBar.toHexString()
                }
                return Unit
            }
            // The same reactions list is handed to updateReactions, to the BranchAction variant 6
            // callback and to refreshReactions. The component is refreshed right after
            // updateReactions returns, using the comment's reactions at that moment.
            4 -> {
                val selectedEmoji = arg as String
                val model = first as CommentModel
                val component = third as CommentComponent
                val reactions = second as MutableList<com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData>
                model.comment.updateReactions(selectedEmoji, reactions, BranchAction(component, model, 6, reactions))
                component.refreshReactions(model.comment.reactions, reactions)
                return Unit
            }
            // The scroll runs in a coroutine launched on the scope in third. So invoke returns at
            // once, before ScrollToPositionAction completes.
            5 -> {
                val coordinates = arg as LayoutCoordinates
                val scrollState = first as ScrollState
                val targetState = second as ScrollTargetState
                (third as CoroutineScope).launch { scrollState.ScrollToPositionAction(coordinates, targetState) }
                return Unit
            }
            // Routes the state to the matching optional callback: first for Loading, second for
            // Success and third for Error. A null callback is skipped and Empty is dropped.
            6 -> {
                when (val state = arg as AsyncImagePainter.State) {
                    is AsyncImagePainter.State.Loading ->
                        (first as ((AsyncImagePainter.State.Loading) -> Unit)?)?.invoke(state)
                    is AsyncImagePainter.State.Success ->
                        (second as ((AsyncImagePainter.State.Success) -> Unit)?)?.invoke(state)
                    is AsyncImagePainter.State.Error ->
                        (third as ((AsyncImagePainter.State.Error) -> Unit)?)?.invoke(state)
                    is AsyncImagePainter.State.Empty -> Unit
                }
                return Unit
            }
            // Unlike the other variants, this one returns the state to display. Loading gets the
            // placeholder painter from first when it is not null, and Success and Empty pass
            // through unchanged.
            7 -> {
                val state = arg as AsyncImagePainter.State
                return when (state) {
                    is AsyncImagePainter.State.Loading -> {
                        val placeholder = first as Painter?
                        if (placeholder != null) state.copy(placeholder) else state
                    }
                    is AsyncImagePainter.State.Error -> {
                        // Missing request data shows the fallback painter, any other failure the error painter
                        val painter = if (state.result.throwable is NullRequestDataException) {
                            second as Painter?
                        } else {
                            third as Painter?
                        }
                        // When no painter is set for the chosen error case, the error state is
                        // returned unchanged.
                        if (painter != null) state.copy(painter = painter) else state
                    }
                    else -> state
                }
            }
            // Logs the switch, then calls switchToChild only when the selected fragment is an
            // EventsFragment. The callback in third runs in every case, even for another fragment
            // type.
            8 -> {
                val selectedFragment = arg as MBFragment
                val name = (first as SolmeBex).name
                val tabName = second as String
                Timber.d("'$name' Switching to event tab: $tabName")
                (selectedFragment as? EventsFragment)?.switchToChild(tabName)
                (third as () -> Unit).invoke()
                return Unit
            }
            // Works like variant 8 for the members screen: switchToTab runs only on a
            // SpaceMembersFragment, and third is always invoked afterwards.
            9 -> {
                val selectedFragment = arg as MBFragment
                val name = (first as SolmeBex).name
                val type = second as SpaceMembersFragment.MemberListType
                Timber.d("'$name' Switching to member list tab: $type")
                (selectedFragment as? SpaceMembersFragment)?.switchToTab(type)
                (third as () -> Unit).invoke()
                return Unit
            }
            // Emits one lazy item per custom field, keyed by its id, so field ids must be unique
            // within the list.
            10 -> {
                val scope = arg as LazyListScope
                val fields = (first as GalteTroModel<*, *>).pageableModel as IndexablePageableModel<CustomField>
                for (field in fields) {
                    val targetState = second as CustomFieldScrollTargetState
                    // A field is highlighted only in the HIGHLIGHTED state and only when its id
                    // equals the target's customFieldId. With target field 42, field 42 gets true
                    // and every other field gets false.
                    val highlighted = targetState is CustomFieldScrollTargetState.HIGHLIGHTED &&
                        field.id == targetState.customFieldId
                    scope.item(
                        key = field.id,
                        content = composableLambdaInstance(
                            1691444691,
                            true,
                            CustomFieldItemLambda(highlighted, field, third as (CustomField) -> Unit)
                        ) as @Composable LazyItemScope.() -> Unit
                    )
                }
                return Unit
            }
            else -> {
                // Any variant number not matched above lands here. The empty state shows only when
                // the count is zero and no next page is being fetched. During a fetch with a zero
                // count, the list instead runs itemsIndexed over the spaces list.
                val scope = arg as LazyListScope
                val model = first as SpaceSelectionModel
                if (model.pageableModel.count == 0 && !model.pageableModel.nextPageLoadStrategy.isFetching) {
                    scope.item { SpaceSelectionEmptyState() }
                } else {
                    val spaces = model.pageableModel.spaces
                    val sharedTransitionScope = second as SharedTransitionScope
                    val animatedVisibilityScope = third as AnimatedVisibilityScope
                    // Row keys come from DispatchingFunction2 variant 8, and each row receives
                    // both transition scopes from second and third.
                    scope.itemsIndexed(spaces, key = DispatchingFunction2(8) as (Int, com.syrino.android.data.models.Tag) -> Any) { _, space ->
                        SpaceSelectionRow(space, model, sharedTransitionScope, animatedVisibilityScope)
                    }
                }
                return Unit
            }
        }
    }
}
