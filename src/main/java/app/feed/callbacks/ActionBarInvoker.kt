/*
 * Deferred action bound to an action bar component: kind 0 binds ComponentActionBarBinding to the
 * component's root view and returns the binding, and any other kind opens the post's card in
 * ContentController to start a new comment.
 */
package app.feed.callbacks

import com.syrino.android.databinding.ComponentActionBarBinding
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel

internal class ActionBarInvoker(
    private val component: ActionBarComponent,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> {
            ComponentActionBarBinding.bind(component.rootView)
        }

        else -> {
            val model = component.model as ActionBarModel
            ContentController.selectCard(model.postCardModel).withStartNewComment().go()
            // Unit is returned so both branches fit the Function0<Any> result type.
            Unit
        }
    }
}
