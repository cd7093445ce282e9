/*
 * Routes each value emitted into a flow to a target whose type is fixed by kind. Most kinds cast
 * the value and pass it to one member of the target. Kinds 2, 3 and 5 ignore the value and only
 * trigger an action. Kind 16 goes through emitIndexed, which feeds a paging cache. The file-level
 * suppressions let the code reference members of the Compose, Paging and Activity libraries that
 * those libraries do not make visible outside their modules.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "INVISIBLE_SETTER")
package course.toc.internal

import android.app.Activity
import android.graphics.Rect
import android.view.inputmethod.CursorAnchorInfo

import androidx.activity.Api26Impl
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController
import androidx.compose.foundation.text.input.internal.InputMethodManager
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.Q0_2
import androidx.lifecycle.LiveDataScope
import androidx.paging.CachedPageEventFlow
import androidx.paging.CombinedLoadStates
import androidx.paging.PageEvent
import androidx.paging.compose.LazyPagingItems

import com.google.firebase.sessions.FirebaseSessionsData
import com.google.firebase.sessions.SessionDatastoreImpl
import com.syrino.android.app.events.Event
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.screens.PostDetailAction
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.ui.components.headers.TitleModel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector whose handling of each value, and the type of [target], is selected by [kind].
 */
internal class EventFlowCollector(
  private val target: Any,
  private val kind: Int
): FlowCollector <Any?> {

  // Emits the indexed value to the shared flow first, then records it in the page controller.
  @Suppress("UNCHECKED_CAST")
  private suspend fun emitIndexed(value: IndexedValue<Any?>) {
    // If kind 16 is paired with a target that is not a CachedPageEventFlow, this cast throws
    // ClassCastException.
    val cached = target as CachedPageEventFlow<Any?>
    cached.mutableSharedSrc.emit(value as IndexedValue<PageEvent<Any?>>)
    cached.pageController.record(value as IndexedValue<PageEvent<Any?>>)
  }

  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: Any?) {
    // A target or value that does not match the cast for its kind throws ClassCastException. Any
    // kind outside 0 to 18 treats the target as a mutable collection and appends the value,
    // including null.
    when (kind) {
      0 -> (target as TableOfContentsComposeFragment).handleEvent(value as Event)
      1 -> (target as TableOfContentsFragment).handleEvent(value as Event)
      // Kinds 2 and 3 ignore the emitted value, so each emission only starts stylus handwriting.
      2 -> (target as InputMethodManager).startStylusHandwriting()
      3 -> (target as ComposeInputMethodManager).startStylusHandwriting()
      // The cursor anchor info is forwarded to the input method manager held by the controller.
      4 -> (target as CursorAnchorInfoController).composeImm.updateCursorAnchorInfo(value as CursorAnchorInfo)
      5 -> {
        val selectionState = target as TextFieldSelectionState
        // This runs on every emission, whatever the value, so the cursor handle is hidden and the
        // toolbar is cleared each time.
        selectionState.showCursorHandle = false
        selectionState.updateTextToolbarState(TextToolbarState.None)
      }
      6 -> (target as SessionDatastoreImpl).currentSessionFromDatastore.set(value as FirebaseSessionsData)
      7 -> {
        // Press and Focus add one, while Release, Unfocus and Cancel subtract one, so the count
        // tracks started minus ended interactions. Other values leave it unchanged. For example,
        // Press, Focus, Release gives 1.
        val count = target as MutableIntState
        when (value) {
          is PressInteraction.Press, is FocusInteraction.Focus -> count.intValue = count.intValue + 1
          is PressInteraction.Release, is FocusInteraction.Unfocus, is PressInteraction.Cancel ->
            count.intValue = count.intValue - 1
        }
      }
      // The state is read on each emission, so the callback stored in it at that moment receives
      // the Boolean.
      8 -> ((target as State<*>).value as (Boolean) -> Unit).invoke(value as Boolean)
      // Any Number is accepted and converted to Float, so 2 becomes 2.0f.
      9 -> (target as Q0_2).a.floatValue = (value as Number).toFloat()
      // Forwards the value unchanged to the LiveData builder scope.
      10 -> (target as LiveDataScope<Any?>).emit(value)
      // The Rect becomes the source rect hint in the activity's picture-in-picture params.
      11 -> Api26Impl.setPipParamsSourceRectHint(target as Activity, value as Rect)
      12 -> {
        val event = value as Event
        val conversation = target as SolmeBexConversationDetailFragment
        // onSpaceMembershipChanged runs only for a join or leave event whose spaceId matches the
        // conversation's space. Any other event, or any other space, is ignored.
        if (event is UserJoinedSpaceEvent) {
          if (event.spaceId == conversation.space.id) {
            conversation.onSpaceMembershipChanged()
          }
        } else if (event is UserLeftSpaceEvent && event.spaceId == conversation.space.id) {
          conversation.onSpaceMembershipChanged()
        }
      }
      13 -> {
        val detail = target as PostDetailFragment
        // The event is passed along with a new PostDetailAction built from this fragment and 8.
        detail.handleEvent(value as Event, PostDetailAction(detail, 8))
      }
      // The title model must be a TitleModel. The Boolean sets whether its primary right action is
      // enabled.
      14 -> ((target as PostFragment).titleComposite.model as TitleModel)
        .togglePrimaryRightEnabled(value as Boolean)
      // toInt truncates, so 3.9 becomes 3.
      15 -> (target as (Int) -> Unit).invoke((value as Number).toInt())
      16 -> emitIndexed(value as IndexedValue<Any?>)
      // trySend does not suspend and its result is ignored, so a value is dropped if the channel
      // is full or closed.
      17 -> (target as Channel<Unit>).trySend(value as Unit)
      // Replaces the paging items' combined load states with the emitted value.
      18 -> (target as LazyPagingItems<*>).loadState = value as CombinedLoadStates
      else -> (target as MutableCollection<Any?>).add(value)
    }
  }
}
