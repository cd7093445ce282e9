/*
 * Completes one of three UI updates after an asynchronous result, with caseIndex deciding how
 * target, value and payload are read. Case 0 moves the row selection in a general members list.
 * Case 1 counts results up to a threshold before forwarding one. Any other case finishes posting a
 * comment on a post detail screen. The fields are untyped, so each case casts them, and a
 * mismatched combination throws ClassCastException.
 */
package app.members.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.members.screens.MembersAdapter
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class PageUpdateConsumer(
    target: Any,
    value: Int,
    payload: Any?,
    caseIndex: Int
) : MNConsumer<Any?>,
    Serializable {
    val target: Any
    val value: Int
    val payload: Any?
    val caseIndex: Int

    init {
        this.target = target
        this.value = value
        this.payload = payload
        this.caseIndex = caseIndex
    }

    @Throws(Throwable::class)
    override fun acceptThrows(total: Any?) {
        when (caseIndex) {
            0 -> {
                val component = total as MemberListComponent
                val listener = this.payload as MembersAdapter
                val fragment = this.target as GeneralMembersListFragment
                // Refresh the previously selected row before moving the selection
                if (fragment.selectedPosition != this.value) listener.notifyItemChanged(fragment.selectedPosition)
                fragment.selectedPosition = this.value
                listener.notifyItemChanged(this.value)
            }

            1 -> {
                // Here target is a shared counter and value is the count needed. For example, with
                // value 3 the first two results are dropped, and the third and every later one
                // reach payload through safeInvoke.
                val result = total as JiraObjectData
                // Forward the result only once the expected number of results has arrived
                if ((this.target as AtomicInteger).incrementAndGet() >= this.value) MNCallback.safeInvoke(
                    this.payload as MNConsumer<Any?>?,
                    result
                )
            }

            else -> {
                // total is the new comment's id and is used for the final scroll. The draft is
                // cleared and isCommitting reset before scrolling, and the optional payload action
                // runs last. A value of -1 or less means no specific row is refreshed.
                val commentId = (total as Long)
                val fragment = this.target as PostDetailFragment
                fragment.clearDraft()
                if (this.value > -1) fragment.recyclerAdapter.notifyItemChanged(this.value)
                else fragment.recyclerAdapter.notifyDataSetChanged()
                fragment.recyclerAdapter.notifyDataSetChanged()
                fragment.isCommitting = false
                fragment.scrollToComment(commentId)
                MNCallback.safeInvoke(this.payload as MNAction?)
            }
        }
    }
}
