package callbacks

import app.bindings.MultiActionLambda
import com.syrino.android.features.detail.comments.components.CommentComponent

/**
 * An emoji picked for a comment (kind 9): the comment's reactions are updated and the component
 * refreshed, as MultiActionLambda kind 4 does for the comment's model.
 */
class ComponentListCallback(
    private val component: CommentComponent,
    private val currentReactions: MutableList<*>,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        MultiActionLambda(component.model, currentReactions, 4, component).invoke(emoji)
    }
}
