package app.dispatch2

import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the latest quiz attempt of the coursework's lesson ([id], whose card [actionCard] was marked
 * busy) and fills the attempt card from it, as CourseworkComposite.populateCards does inline.
 */
class CompositeLoader(
    private val composite: CourseworkComposite,
    private val id: Long,
    private val actionCard: ActionCardModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val attempt = composite.model.fetchLatestQuizAttempt()
        if (attempt != null) {
            composite.populateWithAttempt(attempt)
        } else {
            composite.populateWithoutAttempt()
        }
    }
}
