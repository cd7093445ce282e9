package events

import com.syrino.android.app.events.Event
import com.syrino.android.features.content.posts.events.ActivityOnPostEvent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.user.api.UserUpdatedEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Event-bus events seen by a comment on the post detail screen (kind 2): activity on the comment's
 * post, or any update of the user, redraws the comment (as PostEventCollector does for post cards).
 */
class CommentEventFlowCollector(
    private val component: CommentComponent,
    private val fragment: PostDetailFragment,
    private val kind: Int,
    private val host: PostDetailAdapter?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (val event = value as Event) {
            is ActivityOnPostEvent -> if (event.data.postId == component.model.comment.card.postId) {
                component.model.markDirty()
            }
            is UserUpdatedEvent -> component.model.markDirty()
            else -> {}
        }
    }
}
