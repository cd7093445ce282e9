package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import relays.BlacklistResultHandler

/**
 * One of the three choices of the "block post" confirmation (PostMoreMenuAction kind 0): the post is
 * reported for review with the one report request the app has (as the member menu's report entry
 * does). Once it is sent the loading dialog closes, [onReported] shows the closing dialog and
 * [callback] gets the menu result; an error is shown. [choice] is kept, but no request in the app
 * sends it.
 */
class PostDialogChoiceAction(
    val post: PostCard,
    val onReported: MNAction,
    val callback: MNConsumer<Any?>,
    val choice: Int
) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.showDark()
        NetworkPresenter.reportMember(
            FragmentNavigator.subscriptionHandler, post.creator.id, "report", post.postId, "post",
            BlacklistResultHandler(onReported, callback), ErrorConsumer(1)
        )
    }
}
