package relays

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * The post's blacklist state was saved: the loading dialog closes, the caller's follow-up runs and
 * the menu reports result 10 (the post leaves the feed, as for a blocked member's posts).
 */
class BlacklistResultHandler(
    val onSuccess: MNAction,
    val onResult: MNConsumer<MoreMenuResult>
) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.close()
        onSuccess.run()
        MNCallback.safeInvoke(onResult, MoreMenuResult.create(10))
    }
}
