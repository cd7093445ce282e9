/*
 * Serializable action run from a post's more menu, with two behaviours chosen by which secondary
 * constructor built it. Kind 0 ends a mute request: it closes the loading dialog. On success it
 * records the first mute, shows a toast and reports MoreMenuResult.create(4) to the callback;
 * otherwise it shows a cannot-unmute toast. Kind 1 handles Edit by post type. Events open an
 * instance-choice dialog or the web editor, and articles open the web editor. Quick posts and
 * polls report MoreMenuResult.create(6), and any other type reports a default MoreMenuResult.
 */
package app.actions5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class PostMenuAction constructor(
    val kind: Int,
    val post: PostCard,
    val success: Boolean,
    callback: MNConsumer<*>,
) : MNAction, Serializable
{
    // Cast once from the wildcard type so that results of any type can be passed to safeInvoke.
    @Suppress("UNCHECKED_CAST")
    val callback = callback as MNConsumer<Any?>

    // The two secondary constructors take the same types in a different order. The order (success,
    // post, callback) gives kind 0, and (post, success, callback) gives kind 1, so swapping the
    // first two arguments changes the behaviour.
    constructor(
        success: Boolean,
        post: PostCard,
        callback: MNConsumer<*>,
    )
        : this(
            0,
            post,
            success,
            callback,
        )

    constructor(
        post: PostCard,
        success: Boolean,
        callback: MNConsumer<*>,
    )
        : this(
            1,
            post,
            success,
            callback,
        )

    @Throws(Exception::class)
    override fun runThrows()
    {
        when (kind) {
            0 -> {
                LoadingDialog.close()
                // The meaning of success depends on kind. Here it says whether the mute request
                // worked; in the Edit branch it says whether an event gets the instance-choice
                // dialog.
                if (success) {
                    User.current().markFirstMute()
                    ToastUtil.showDefault(MNString.fromStringRes(R.string.post_type_muted, post.postTypeFriendly))
                    // The callback hears of the mute only on success; the failure branch shows a
                    // toast and sends no result.
                    MNCallback.safeInvoke(callback, MoreMenuResult.create(4))
                } else {
                    ToastUtil.showNeutral(
                        MNString.fromStringRes(R.string.you_cant_unmute_this_specific_post, post.postTypeFriendly),
                    )
                }
            }

            else -> {
                Timber.d("Edit Selected")

                if (post is EventCard) {
                    if (success) {
                        // The dialog receives two PostMenuAction3 values for this post, kinds 8
                        // and 9, in that order. No callback result is sent on this path.
                        DialogUtil.showSingleVsAllInstanceDialog(
                            4,
                            true,
                            PostMenuAction3(
                                post,
                                8,
                            ),
                            PostMenuAction3(
                                post,
                                9,
                            ),
                        )
                    } else {
                        WebUiNavigator.inNetwork().editEvent(post).show()
                    }
                } else if (post is ArticleCard) {
                    WebUiNavigator.inNetwork().editArticle(post).show()
                } else if (post is QuickPostCard || post is PollCard) {
                    MNCallback.safeInvoke(callback, MoreMenuResult.create(6))
                } else {
                    Timber.d("Got a non-valid PostCard type for Edit more menu action! '${post.id}'")
                    // An unsupported type still reports a default MoreMenuResult. Of the Edit
                    // paths, only this one and the quick post or poll path invoke the callback.
                    MNCallback.safeInvoke(callback, MoreMenuResult())
                }
            }
        }
    }
}
