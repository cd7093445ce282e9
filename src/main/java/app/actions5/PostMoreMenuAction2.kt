/*
 * Performs one step of a post's more-menu, chosen by actionIndex, and reports back through the
 * MNConsumer callback. Some steps chain: blacklisting the creator (index 1) passes a new
 * PostMoreMenuAction2 with index 4 as its success action. That follow-up closes the loading dialog
 * and reports a result to the same callback. Indexes 0, 1 and 5 may show a dark loading dialog
 * before their request, and indexes 3 and 4 close it. The menu entries themselves are built
 * elsewhere.
 */
package app.actions5

import app.actions.MultiCaseAction as ConsumerCallback
import app.feed.actions.ActionResultConsumer as FailureCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class PostMoreMenuAction2 (
    val actionIndex: Int,
    val callback: MNConsumer<MoreMenuResult>,
    val card: PostCard
    ) : MNAction, Serializable {

    /**
     * Uses index 6, which no branch names, so runThrows takes the else branch and hands the card
     * itself to the callback.
     */
    constructor(card: PostCard,callback: MNConsumer<MoreMenuResult>) : this(6, callback, card)

    override fun runThrows() {
        when(actionIndex) {
            0 -> {
                Timber.d("Delete Single Event Selected")
                val event = card as EventCard
                // The event is deleted here directly only when creatorOnlyRsvp is set; otherwise a
                // delete popup for the single instance takes over.
                if (event.event.creatorOnlyRsvp) {
                    LoadingDialog.showDark()
                    event.delete(FragmentNavigator.subscriptionHandler, true,
                            ConsumerCallback(11, callback as MNConsumer<Any?>),
                            FailureCallback(26))
                } else {
                    EventMessageAllPopup.createForDelete(event, true).show()
                }
            }
            1 -> {
                LoadingDialog.showDark()

                NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler,
                        card.creator.id,
                        PostMoreMenuAction2(4, callback, card),
                        FailureCallback(22))
            }
            2 -> {
                // PostMenuAction3 index 10 shows a neutral toast naming the post type.
                DialogUtil.togglePostBlacklist(card, BlacklistTypes.NOT_INTERESTING, PostMenuAction3(card, 10), callback)
            }
            3 -> {
                LoadingDialog.close()
                if (card.hasCurrentUserBookmarked) {
                    // The toast's action is NavigationAction(1), which opens saved posts. Only the
                    // un-bookmarked case reports a result to the callback.
                    ToastUtil.showStyle(MNString.fromStringRes(2131887969, card.postTypeFriendly), "success", NavigationAction(1))
                } else {
                    ToastUtil.showNeutral(MNString.fromStringRes(2131887971, card.postTypeFriendly))
                    MNCallback.safeInvoke(callback, MoreMenuResult.create(3))
                }
            }
            4 -> {
                Feed.markAllStale()
                LoadingDialog.close()
                ToastUtil.showNeutral(MNString.fromStringRes(2131888564, card.creator.firstName))
                MNCallback.safeInvoke(callback, MoreMenuResult.create(10))
            }
            5 -> {
                Timber.d("Toggle Cheer Selected")
                LoadingDialog.showDark()
                card.toggleCheer(FragmentNavigator.subscriptionHandler, ConsumerCallback(6, callback as MNConsumer<Any?>))
            }
            else -> {
                Feed
                // In this mode the consumer receives the post itself
                @Suppress("UNCHECKED_CAST")
                val postConsumer = callback as MNConsumer<PostCard>
                postConsumer.accept(card)
            }
        }
    }


}
