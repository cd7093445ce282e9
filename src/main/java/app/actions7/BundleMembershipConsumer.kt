/*
 * Passes the result of a request on to a wrapped consumer, first updating the current user's local
 * state in a way picked by the mode given at construction. Each mode casts the accepted value to
 * the one type it expects, so pairing a mode with the wrong value throws a ClassCastException out
 * of acceptThrows. The companion names modes 0 to 4, and any other mode value is handled as a
 * failure that carries a CommandError.
 */
package app.actions7

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import java.io.Serializable
import timber.log.Timber

class BundleMembershipConsumer(
    private val bundleId: Long,
    private val consumer: MNConsumer<Any?>,
    private val mode: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        when (mode) {
            SUCCESS -> {
                // The local flag is set before the consumer runs, so whatever the consumer
                // triggers already sees the comment marked as replied to.
                User.current().toggleRepliedToComment(bundleId, true)
                consumer.accept(o)
            }
            SUCCESS_FLEX_SPACE -> {
                val flexSpaces = o as ListData<SolmeBexMicroWithRoleData>
                // Roles are stored only when bundleId is the signed-in user's id; for any other id
                // the list is passed on unchanged and no local state is touched.
                if (User.current().id == bundleId) {
                    for (solmeBex in flexSpaces.items) {
                        User.current().toggleSolmeBexRole(solmeBex.id, solmeBex.role)
                    }
                }
                consumer.accept(flexSpaces)
            }
            SUCCESS_USER -> {
                // Unlike the list mode, there is no id check here: the role from
                // userData.membership is always stored under bundleId.
                val userData = o as UserData
                User.current().toggleSolmeBexRole(bundleId, userData.membership.role)
                consumer.accept(userData)
            }
            SUCCESS_SESSION_TERMINATION -> {
                val error = o as CommandError
                // Either status is treated as the session already being gone, so local cleanup
                // runs and the consumer gets a success result rather than a failure.
                if (error.isAnyOfStatus(498, 404)) {
                    Timber.d("Session Already Terminated!")
                    AppSession.cleanUpTerminatedSession(bundleId)
                    MNCallback.safeInvoke(consumer, AppSessionResult.success())
                } else {
                    Timber.d("Session Termination Failure: " + error.message)
                    MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(error))
                }
            }
            // This mode expects a CommentData and marks the post as commented on before passing
            // the data on.
            SUCCESS_MEMBERSHIP -> {
                val commentData = o as CommentData
                User.current().toggleCommentedOnPost(bundleId, true)
                consumer.accept(commentData)
            }
            // Any other mode handles a failed membership cancellation
            else -> {
                val error = o as CommandError
                Timber.e("Failed to cancel Internal Membership Status for bundleId: " + bundleId)
                consumer.accept(error)
            }
        }
    }

    /**
     * Mode 0 receives a CommandError rather than a success payload, so callers must build this
     * instance for the error path of a termination request.
     */
    companion object {
        const val SUCCESS_SESSION_TERMINATION = 0
        const val SUCCESS_FLEX_SPACE = 1
        const val SUCCESS_MEMBERSHIP = 2
        const val SUCCESS = 3
        const val SUCCESS_USER = 4
    }
}
