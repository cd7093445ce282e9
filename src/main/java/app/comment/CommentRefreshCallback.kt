package app.comment

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.comments.components.CommentComponent
import java.io.Serializable

/** The comment's cheer was toggled: the comment component is redrawn with the new state. */
class CommentRefreshCallback(
    val component: CommentComponent,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        component.renderAndPopulate()
    }
}
