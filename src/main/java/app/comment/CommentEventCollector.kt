/*
 * A UserUpdatedEvent calls markDirty on the component's model, and every other event is ignored.
 */
package app.comment

import com.syrino.android.app.events.Event
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.user.api.UserUpdatedEvent

class CommentEventCollector(val component: CommentComponent) {
    suspend fun emit(event: Event) {
        when (event) {
            is UserUpdatedEvent -> component.model.markDirty()
        }
    }
}
