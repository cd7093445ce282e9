/*
 * Updates the current user's local relation to one member, then signals completion; the incoming
 * value t is never read. Code 0 calls toggleMemberFollow with false and code 1 with true. Code 2
 * sets the host, moderator and member flags to false, and code 3 drops the conversation and
 * blacklists the member. Any other code calls toggleMemberBlacklist with false.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

class MemberActionConsumer(
    val memberId: Long,
    val onComplete: MNAction,
    val actionType: Int
) : MNConsumer<Any>, Serializable
{
    override fun acceptThrows(t: Any) {
        when (actionType) {
            0 -> {
                User.current().toggleMemberFollow(memberId, false)
                onComplete.run()
            }
            1 -> {
                User.current().toggleMemberFollow(memberId, true)
                // Only this branch goes through MNCallback.safeInvoke; the others call
                // onComplete.run directly.
                MNCallback.safeInvoke(onComplete)
            }
            2 -> {
                User.current().toggleSolmeBexHost(memberId, false)
                User.current().toggleSolmeBexModerator(memberId, false)
                User.current().toggleSolmeBexMember(memberId, false)
                onComplete.run()
            }
            3 -> {
                // The conversation is removed before the blacklist flag is set.
                Conversations.removeConversationWithMember(memberId)
                User.current().toggleMemberBlacklist(memberId, true)
                onComplete.run()
            }
            else -> {
                User.current().toggleMemberBlacklist(memberId, false)
                onComplete.run()
            }
        }
    }
}
