/*
 * Completes a post-edit deep link once the space of the post has been fetched. On success it
 * checks edit permission on a PostCard built from the post and either opens the web article editor
 * or shows a permission error dialog; on a failed fetch it only logs. Both branches signal
 * success, so this step never reports an error to the context.
 */
package app.deeplink

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Callbacks for fetching the space of a post that is to be edited;
 * [branch] 0 handles the fetched space, any other value the error.
 */
class DeepLinkPostEditCallback(
    val post: PostData,
    val context: DeepLinkContext,
    val branch: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        val context = context
        val post = post
        when (branch) {
            0 ->
                with(DeepLinkRouter) {
                    val space = arg as OwnableSpace
                    // The editor opens for context.postId with the link's web-safe query
                    // parameters, not for an id read from the post.
                    if (PostCard.create(post).canCurrentUserEdit) {
                        WebUiNavigator.inSpace(space)
                            .editArticle(context.postId)
                            .withQueryParameters(context.webSafeQueryParams)
                            .show()
                    } else {
                        DialogUtil.showError(R.string.error_do_not_have_permission_to_edit_post)
                    }
                    context.signalSuccess()
                }
            else ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    // The log names the post's space id, and the CommandError is not passed to the
                    // context.
                    Timber.e("Unable to fetch space: ${post.spaceId}")
                    context.signalSuccess()
                }
        }
    }
}
