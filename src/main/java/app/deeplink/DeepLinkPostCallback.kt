/*
 * Consumes the results of post, conversation and related fetches started during deep link routing,
 * with behaviour chosen by branch. Branch 0 turns a fetched post into a second fetch of that
 * post's space and hands both outcomes to DeepLinkPostEditCallback, so the context is signalled
 * there instead of here. The remaining branches receive a CommandError and signal the context,
 * most of them after logging it.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.empty
import timber.log.Timber
import java.io.Serializable

/**
 * Post and conversation related callbacks of the [DeepLinkRouter]; [branch]
 * selects which callback this instance acts as.
 */
class DeepLinkPostCallback(
    val context: DeepLinkContext,
    val branch: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        val context = context
        when (branch) {
            0 ->
                with(DeepLinkRouter) {
                    val post = arg as PostData
                    // The space id comes from the post, and the two string arguments are empty.
                    // Branch 0 of DeepLinkPostEditCallback receives the space and branch 1
                    // receives the fetch error, and both carry the post and context along.
                    OwnableSpace.getOrFetch(
                        MBApplication.mainActivity, post.spaceId, String.empty(), String.empty(),
                        DeepLinkPostEditCallback(post, context, 0),
                        DeepLinkPostEditCallback(post, context, 1)
                    )
                }
            1 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            2 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.w("Could not fetch referral link: %s", commandError.message)
                    context.signalError(commandError)
                }
            3 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Could not open post for children: %s", commandError.message)
                    context.signalError(commandError)
                }
            4 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    Timber.e("Could not launch Plan About: %s", commandError.message)
                    context.signalError(commandError)
                }
            5 ->
                with(DeepLinkRouter) {
                    // A post that could not be fetched is logged by the context's postId and still
                    // reported as success, so the deep link ends without an error signal.
                    val commandError = arg as CommandError
                    Timber.e("Unable to fetch post: ${context.postId}")
                    context.signalSuccess()
                }
            6 ->
                with(DeepLinkRouter) {
                    // Branch 6 is the onError consumer that openConversationAction passes to the
                    // conversation fetch.
                    val commandError = arg as CommandError
                    Timber.e("Could not fetch conversation: %s", commandError.message)
                    context.signalError(commandError)
                }
            7 ->
                with(DeepLinkRouter) {
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
            else ->
                with(DeepLinkRouter) {
                    // Any branch value from 8 upward, or below 0, lands here and passes the error
                    // on unchanged.
                    val commandError = arg as CommandError
                    context.signalError(commandError)
                }
        }
    }
}
