/*
 * Carries out one entry of a post card's menu, chosen by actionIndex. The entries cover copying
 * the post id, showing info dialogs or toasts, moving the post, and opening event messaging,
 * deletion, settings and edit screens. Indexes 11 and 12 build two more PostMenuAction3 instances
 * for the single-instance and all-instances choices. They either hand both to a dialog or run the
 * single one at once. The fallback dialog attaches index 7 to one of its buttons, and card and
 * index are kept as fields so a created action can be run later.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class PostMenuAction3 (
    val card: PostCard,
    val actionIndex: Int
    ) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        // Indexes 2 to 6, 8, 9, 11 and 12 cast card to EventCard and throw ClassCastException for
        // any other PostCard, so only event cards may be given those indexes.
        when(actionIndex) {
            0 -> {
                // The clipboard helper's own toast is turned off because the next line shows a
                // success toast naming the post type.
                AppUtil.setClipboardText(card.postId.toString(), showToast = false)
                ToastUtil.showSuccess(MNString.fromStringRes(2131887970, card.postTypeFriendly))
            }
            1 -> {
                val dialog = SmallDialogBuilder()
                dialog.withTitle(2131888086)
                dialog.withSubtitle(MNString.fromStringRes(2131887820, card.postTypeFriendly))
                dialog.withGutter(ActionWithTitle(2131887870))
                dialog.show()
            }
            2 -> {
                val event = card as EventCard
                Timber.d("[EVENT] Send Message (SINGLE) Selected (${event.event.currentInstance.index})")
                EventMessageAllPopup.create(event, true).show()
            }
            3 -> {
                Timber.d("[EVENT] Send Message (ALL INSTANCES) Selected")
                val event = card as EventCard
                EventMessageAllPopup.create(event).show()
            }
            4 -> {
                Timber.d("Delete All Events Selected")
                val event = card as EventCard
                EventDeletePopup.create(event).show()
            }
            5 -> {
                val event = card as EventCard
                Timber.d("[EVENT] Settings (SINGLE) Selected (${event.event.currentInstance.index})")
                // A recurring event opens settings for its current instance; a one-off event goes
                // to the event-wide settings page.
                if (event.event.isRecurring) {
                    WebUiNavigator.inNetwork().eventInstanceSettings(event.event)
                            .show()
                } else {
                    WebUiNavigator.inNetwork().eventSettings(event.event)
                            .show()
                }
            }
            6 -> {
                Timber.d("[EVENT] Settings (ALL INSTANCES) Selected")
                val event = card as EventCard
                WebUiNavigator.inNetwork().eventSettings(event.event)
                        .show()
            }
            7 -> {
                MovePostFragment.createForPost(card).show()
            }
            8 -> {
                WebUiNavigator.inNetwork().editEventInstance(card as EventCard)
                        .show()
            }
            9 -> {
                WebUiNavigator.inNetwork().editEvent(card as EventCard)
                        .show()
            }
            10 -> {
                ToastUtil.showNeutral(MNString.fromStringRes(2131888565, card.postTypeFriendly))
            }
            11 -> {
                // Indexes 2 and 3 are the single-instance and all-instances message actions.
                // Example: for a non-recurring event, index 11 runs index 2 directly, which opens
                // EventMessageAllPopup.create(event, true) with no choice dialog.
                val singleAction = PostMenuAction3(card, 2)
                val allInstanceAction = PostMenuAction3(card, 3)
                val event = card as EventCard
                if (event.event.isRecurring) {
                    DialogUtil.showSingleVsAllInstanceDialog(5, true, singleAction, allInstanceAction)
                } else {
                    singleAction.run()
                }
            }
            12 -> {
                // Same pattern as 11, but for settings: 5 is the single instance and 6 is all
                // instances. A non-recurring event goes straight to 5, which then opens
                // eventSettings.
                val single = PostMenuAction3(card, 5)
                val allEvent = PostMenuAction3(card, 6)
                val event = card as EventCard
                if (event.event.isRecurring) {
                    DialogUtil.showSingleVsAllInstanceDialog(6, true, single, allEvent)
                } else {
                    single.run()
                }
            }
            else -> {
                val dialog = SmallDialogBuilder()
                dialog.withTitle(MNString.fromStringRes(2131887687, card.postTypeFriendly))
                dialog.withSubtitle(MNString.fromStringRes(2131888163, card.postTypePluralFriendly))
                // The second button runs index 7 on this same card, which opens MovePostFragment
                // for it.
                dialog.withGutters(ActionWithTitle(2131886341, NavigationAction(9)),
                        ActionWithTitle(2131886484, PostMenuAction3(card, 7)))
                dialog.show()
            }
        }
    }
}
