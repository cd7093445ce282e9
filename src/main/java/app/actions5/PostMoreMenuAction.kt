/*
 * Runs one of several post menu operations chosen by i; each case opens a confirmation dialog or
 * calls a post operation, and cases 0 to 5 first store 100 in the shared counter. Confirm buttons
 * are often new action objects carrying the same counter, post and callback, so a dialog choice
 * leads into a different case. Case 2 leads to case 3, and the default case builds a case 3 action
 * for direct deletes. The callback is handed on to these nested actions and to the post's delete
 * and bookmark calls.
 */
package app.actions5

import app.actions.MultiCaseAction
import app.feed.actions.ActionResultConsumer
import app.actions5.PostMoreMenuAction2 as ClickHandlerLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

// i picks the menu action to run; 6 routes a delete through the event-specific flows
class PostMoreMenuAction constructor(
        @JvmField val i : Int,
        @JvmField val counter : AtomicInteger,
        @JvmField val post : PostCard,
        @JvmField val callback : MNConsumer<Any?>
) : MNAction,
Serializable {

    /**
     * This constructor sets i to 6, which no case matches, so it always takes the event-aware
     * delete branch.
     */
    constructor(card: PostCard, integer: AtomicInteger, consumer: MNConsumer<*>) : this(6, integer, card, consumer as MNConsumer<Any?>)
    /**
     * The trailing Int is the case to run, which lets dialogs build follow-up actions such as the
     * case 3 delete.
     */
    constructor(anonymous: AtomicInteger, card: PostCard, consumer: MNConsumer<*>, b:Int) : this(b, anonymous, card, consumer as MNConsumer<Any?>)

    override fun runThrows() {
        when (i) {
            0 -> {
                counter.set(100)
                // All three choices share this one menu action and differ only by their index 0, 1
                // or 2.
                val menuAction = PostMenuAction3(post, 1)
                val builder = SmallDialogBuilder()
                builder.withSubtitle(R.string.must_confirm_delete)
                builder.addAction(ActionWithTitle(2131887394, PostDialogChoiceAction(post, menuAction, callback, 0)))
                builder.addAction(ActionWithTitle(2131887395, PostDialogChoiceAction(post, menuAction, callback, 1)))
                builder.addAction(ActionWithTitle(2131887396, PostDialogChoiceAction(post, menuAction, callback, 2)))
                builder.show()
                return
            }
            1 -> {
                counter.set(100)
                val builder = SmallDialogBuilder(LegacySmallDialog())
                builder.withTitle(MNString.fromStringRes(R.string.please_confirm_page, post.creator.firstName))
                builder.withSubtitle(R.string.please_confirm)
                // Cancel and confirm sit in the gutters; confirm runs ClickHandlerLambda case 1
                // with the callback and the post.
                builder.withGutters(
                        ActionWithTitle(R.string.cancel,  MultiCaseAction(10, callback)),
                        ActionWithTitle(2131886275, ClickHandlerLambda(1, callback,post))
                )
                builder.show()
                return
            }
            2 -> {
                counter.set(100)
                val builder = SmallDialogBuilder()
                builder.withTitle(MNString.fromStringRes(R.string.are_you_sure_you_delete, post.postTypeFriendly))
                builder.withSubtitle(MNString.fromStringRes(R.string.you_frick_wont_you, post.postTypeFriendly))
                // Confirming builds a case 3 action with the same counter, post and callback, so
                // deletion starts only after this dialog is answered.
                builder.withGutters(
                        ActionWithTitle(R.string.cancel,  MultiCaseAction(10, callback)),
                        ActionWithTitle(R.string.delete, PostMoreMenuAction(counter, post, callback, 3))
                )
                builder.show()
                return
            }
            3 -> {
                counter.set(100)
                LoadingDialog.showDark()
                // Deletes through the navigator's subscription handler, passing MultiCaseAction
                // case 8 wrapping the callback and ActionResultConsumer case 20 as the two
                // handlers.
                post.delete(FragmentNavigator.subscriptionHandler, MultiCaseAction(8, callback), ActionResultConsumer(20))
                return
            }
            4 -> {
                Timber.d("Toggle Bookmark Selected")
                LoadingDialog.showDark()
                counter.set(100)
                // Toggles the bookmark with ClickHandlerLambda case 3, which carries the callback
                // and post, and ActionResultConsumer case 18 as handlers.
                post.toggleBookmark(FragmentNavigator.subscriptionHandler, ClickHandlerLambda(3, callback,post), ActionResultConsumer(18))
                return
            }
            5 -> {
                Timber.d("Toggle Mute Selected")

                counter.set(100)
                val hasCurrentUserMuted = post.hasCurrentUserMuted
                // The mute action gets the inverse of the current state, so it mutes an unmuted
                // post and unmutes a muted one.
                val toggleValue = !hasCurrentUserMuted
                val selectionResult = AtomicInteger(0)
                val dialog = LegacySmallDialog()
                val selection = selectionResult.get()
                if (selection != 100) {
                    MNCallback.safeInvoke(callback, MoreMenuResult.create(selection))
                }
                val toggleMute = MutePostAction(selectionResult, post, toggleValue, callback)
                // The explanatory dialog appears only for a post that is neither muted now nor was
                // muted before. Otherwise the toggle runs at once with no dialog.
                if (!hasCurrentUserMuted
                        && !post.hasCurrentUserMutedBefore) {
                    // this is going to display the mute dialog
                     //post is not muted, I need to show the mute dialog
                    val builder = SmallDialogBuilder(dialog)
                    builder.withTitle(MNString.fromStringRes(R.string.post_mute_dialog_title,
                            post.postTypeFriendly))
                    builder.withSubtitle(MNString.fromStringRes(R.string.post_mute_dialog_subtext,
                            post.postTypeFriendly))
                    // Cancel carries no action, so only the mute button runs the toggle.
                    builder.withGutters(
                            ActionWithTitle(R.string.cancel),
                            ActionWithTitle(R.string.post_mute_dialog_mute_post, toggleMute))
                    builder.show()
                } else {
                    MNCallback.safeInvoke(toggleMute)
                }
            }

            else -> {
                // Built up front so that non-recurring event branches and non-event posts share
                // the same case 3 delete.
                val deleteAction = PostMoreMenuAction(counter, post, callback, 3)
                if (post is EventCard) {
                    // The checks run in order, so a recurring event always gets the
                    // single-or-all-instances dialog, even when isZoomType or creatorOnlyRsvp is
                    // also set.
                    if (post.isRecurring) {
                        DialogUtil.showSingleVsAllInstanceDialog(3, false, ClickHandlerLambda(0, callback, post), PostMenuAction3(post, 4))
                    } else if (post.event.isZoomType) {
                        // Events with isZoomType open a delete popup that slides in from the right
                        // instead of a dialog.
                        val popup = EventDeletePopup.create(post)
                        FragmentNavigator.showFragment(popup, false, FragmentAnimation.SLIDE_RIGHT)
                    } else if (post.event.creatorOnlyRsvp) {
                        // Events where creatorOnlyRsvp is set skip the message-all popup and
                        // delete directly.
                        MNCallback.safeInvoke(deleteAction)
                    } else {
                        // All other events go through the message-all popup in its delete form.
                        EventMessageAllPopup.createForDelete(post).show()
                    }
                } else {
                    MNCallback.safeInvoke(deleteAction)
                }
            }
        }
    }
}
