package dialogactions

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** "Share this event instance" of a recurring event's menu: shares only the selected instance. */
class ShareEventInstanceAction(
    val context: Context,
    val card: PostCard,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        DialogUtil.showShareConfirmationDialog(context, card, true)
    }
}
