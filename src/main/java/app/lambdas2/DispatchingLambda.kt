/*
 * One Function1 object serves many different callbacks: the constructor captures two values and a
 * case number, and each call of invoke branches on caseIndex, casting firstArg, secondArg and the
 * argument to the types that branch needs. If the captured values do not match the case, the cast
 * throws ClassCastException. Most branches act through side effects and return Unit. Cases 5 and 6
 * return a new Indicators, case 7 returns a view and case 10 returns whatever the presenter call
 * gives back. The file-level suppression lets references to members that are not normally visible
 * from here compile.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.lambdas2

import android.content.Context
import android.graphics.Rect
import android.text.Editable

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.pulsar.PulsarState
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.pusher.client.Pusher

import io.intercom.android.sdk.models.OverlayState
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.intercom.android.sdk.store.Store

import app.live.BroadcastAction
import app.recycler.pagination.ComposeItemLambda

import kotlinx.coroutines.CompletableDeferred

/**
 * firstArg and secondArg are read-only but shared by every call, so a case that mutates them, such
 * as the pageable models in cases 2 to 4, changes state that later calls see. Any caseIndex
 * outside 0 to 14, negative values included, falls into the drawing branch.
 */
class DispatchingLambda(val firstArg: Any?, val secondArg: Any?, val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Generic casts such as ListData<UsersReactionsData>, List<String> and
     * CompletableDeferred<PageLoadResult> are checked only against the raw class, so a wrong
     * element type fails later, where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // Space tag badge title of a simple post search result
            0 -> {
                p1 as BadgeView
                // The tag name is read through get with the search result component passed in, not
                // as a plain string.
                p1.setTitle((firstArg as PostData).spaceTag.name.get(secondArg as SearchResultSimplePostComponent))
                Unit
            }
            // Space tag badge title of a space page search result
            1 -> {
                p1 as BadgeView
                p1.setTitle((firstArg as PostData).spaceTag.name.get(secondArg as SearchResultSpacePageComponent))
                Unit
            }
            // Appends a loaded page of comment reactions
            2 -> {
                p1 as ListData<UsersReactionsData>
                firstArg as CommentUsersReactionsPageableModel
                // Only the user of each reaction is kept, appended after the users of earlier
                // pages, and page then grows by one. Example: with page 1 and 20 loaded items, the
                // list grows by 20 and page becomes 2.
                firstArg.items.addAll(p1.items.map { it.user })
                firstArg.page++
                secondArg as CompletableDeferred<PageLoadResult>
                // Completing the deferred releases whoever awaits it, with the number of items
                // just loaded and whether more remain. It comes after the list update so the
                // awaiting code sees the new items. A deferred that is already completed ignores
                // this call.
                secondArg.complete(PageLoadResult.Success(p1.items.size, p1.hasMoreItems()))
                Unit
            }
            // Appends a loaded page of message reactions
            3 -> {
                p1 as ListData<UsersReactionsData>
                firstArg as MessageUsersReactionsPageableModel
                // Same steps as case 2, applied to the message model.
                firstArg.items.addAll(p1.items.map { it.user })
                firstArg.page++
                secondArg as CompletableDeferred<PageLoadResult>
                secondArg.complete(PageLoadResult.Success(p1.items.size, p1.hasMoreItems()))
                Unit
            }
            // Appends a loaded page of post reactions
            4 -> {
                p1 as ListData<UsersReactionsData>
                firstArg as PostUsersReactionsPageableModel
                // Same steps as case 2, applied to the post model.
                firstArg.items.addAll(p1.items.map { it.user })
                firstArg.page++
                secondArg as CompletableDeferred<PageLoadResult>
                secondArg.complete(PageLoadResult.Success(p1.items.size, p1.hasMoreItems()))
                Unit
            }
            // Indicators updated from fetched indicator data
            5 -> {
                p1 as Indicators
                val data = firstArg as IndicatorData
                // copy leaves the received Indicators untouched and returns a new one with these
                // five fields replaced, while every other field keeps its value. The top feed ids
                // come from secondArg, not from the fetched data.
                p1.copy(
                    lastSeenFeedIds = data.lastSeenFeedIds,
                    topFeedIds = secondArg as List<String>,
                    hasNewEvents = data.hasNewEvents,
                    hasNewCoursework = data.hasNewCoursework,
                    unreadMessageCount = data.unreadMessageCount
                )
            }
            // Indicators with new feed ids, keeping the current ones when none are given
            6 -> {
                p1 as Indicators
                // Example: with a null firstArg and a secondArg of listOf("a"), lastSeenFeedIds
                // stays as it was and only topFeedIds becomes ["a"].
                p1.copy(
                    lastSeenFeedIds = (firstArg as List<String>?) ?: p1.lastSeenFeedIds,
                    topFeedIds = (secondArg as List<String>?) ?: p1.topFeedIds
                )
            }
            // Fragment container hosting a bottom navigation tab
            7 -> {
                p1 as Context
                val tabView = FragmentContainerView(p1)
                // The container must carry the tab's id before the transaction, because replace
                // finds its target by that id. fragmentCreator builds a new fragment on every
                // call, and commit only schedules the replacement.
                tabView.id = (firstArg as BottomNavigationTab).tabId
                (secondArg as FragmentManager)
                    .beginTransaction()
                    .replace(tabView.id, (firstArg as BottomNavigationTab).fragmentCreator.invoke() as Fragment)
                    .commit()
                tabView
            }
            // Shows a pending tip anchored to the tab's bounds
            8 -> {
                p1 as LayoutCoordinates
                val tab = firstArg as BottomNavigationTab
                // Nothing happens when the tab has no pending tip. If another overlay is already
                // showing, the tip stays pending and can appear on a later call.
                tab.pendingTipStringResId?.let { pendingTipStringResId ->
                    if (!BaseOverlay.isShowing()) {
                        // The target is the tab's bounds in root coordinates, truncated to whole
                        // pixels. A tab at (120.7, 1800.2) with a size of 96 by 56 gives Rect(120,
                        // 1800, 216, 1856).
                        TipWithButton
                            .create(
                                message = MNString.fromStringRes(pendingTipStringResId),
                                target = TipTarget.fromRect(
                                    secondArg as Context,
                                    Rect(
                                        p1.positionInRoot().x.toInt(),
                                        p1.positionInRoot().y.toInt(),
                                        p1.positionInRoot().x.toInt() + p1.size.width,
                                        p1.positionInRoot().y.toInt() + p1.size.height
                                    )
                                )
                            )
                            .show()
                        // Clearing the id after show keeps the same tip from appearing again on
                        // later calls.
                        tab.pendingTipStringResId = null
                    }
                }
                Unit
            }
            // Forwards a clicked link to the optional consumer
            9 -> {
                // A null consumer makes the click do nothing. Otherwise the consumer receives the
                // text model captured in secondArg together with the clicked link.
                p1 as LinkInfo
                (firstArg as MNBiConsumer<TextModel, LinkInfo>?)?.accept(secondArg as TextModel, p1)
                Unit
            }
            10 -> {
                p1 as OverlayState
                // The value of this call is returned as is, unlike the other cases, which return
                // Unit.
                // The presenter's overlay-state lambda: the overlays follow the new state with the
                // unread conversation count (the served SDK keeps it in its data layer, not the Store).
                (firstArg as OverlayPresenter).let { it.onStateChange(it.intercomDataLayer.unreadConversationIds.value.size, p1) }
            }
            // Item rows of the infinite loading list
            11 -> {
                p1 as LazyListScope
                // One lazy item is created for each element the pageable model counts at the time
                // this runs. Each item's content comes from a ComposeItemLambda that holds the
                // model and the Int callback from secondArg.
                p1.items(
                    count = (firstArg as GalteTroModel<*, *>).pageableModel.count,
                    itemContent = ComposeItemLambda(
                        firstArg,
                        secondArg as Function1<Int, Unit>,
                        2
                    )
                )
                Unit
            }
            12 -> {
                // The Boolean argument is passed, together with the captured Pusher, to the
                // captured two-argument function.
                p1 as Boolean
                (firstArg as Function2<Pusher, Boolean, Unit>).invoke(secondArg as Pusher, p1)
                Unit
            }
            // Remaining characters counter of the composer input
            13 -> {
                p1 as CustomEditText
                // Example: with an inputLimit of 500 and 480 characters typed, the text becomes
                // "20". Past the limit the number turns negative, for example "-5" at 505
                // characters.
                p1.setText(
                    ((firstArg as ComposerComponent).model.inputLimit - (secondArg as Editable).length).toString()
                )
                Unit
            }
            // Stop broadcast confirmation dialog
            14 -> {
                p1 as SmallDialogBuilder
                // Taps outside the dialog do not dismiss it.
                p1.withAutoDismissOnOutsideClick(false)
                p1.withTitle(MNString.fromStringRes(R.string.live_broadcast_dialog_stop_title, firstArg as String))
                // Both subtitles take the privacy policy link as their argument. Only the string
                // resource depends on whether the live space is recording.
                p1.withSubtitle(
                    when {
                        (secondArg as LiveBroadcastFragment).liveModel.liveSpace.isRecording ->
                            MNString.fromStringRes(R.string.live_broadcast_dialog_stop_subtitle_recording, AppConfig.privacyPolicyLink)
                        else ->
                            MNString.fromStringRes(R.string.live_broadcast_dialog_stop_subtitle_not_recording, AppConfig.privacyPolicyLink)
                    }
                )
                // The stop button runs BroadcastAction case 3 and the continue button runs case 4,
                // both on the fragment from secondArg.
                p1.withGutters(ActionWithTitle(R.string.live_broadcast_dialog_stop_positive, BroadcastAction(secondArg as LiveBroadcastFragment, 3)), ActionWithTitle(R.string.continue_str, BroadcastAction(secondArg as LiveBroadcastFragment, 4)))
                Unit
            }
            // Draws the pulsar circles
            else -> {
                // Each PulsarState is split into a radius in dp and an alpha. Every circle uses
                // the style's single color, sits at the default center of the drawing area and has
                // its radius converted to pixels with the scope's density. Later states draw over
                // earlier ones.
                p1 as DrawScope
                (firstArg as ArrayList<PulsarState>).forEach { (radiusDp, alpha) ->
                    p1.drawCircle(
                        color = (secondArg as PulsarStyle).pulsarColor,
                        radius = with(p1) { radiusDp.toPx() },
                        alpha = alpha
                    )
                }
                Unit
            }
        }
    }

}
