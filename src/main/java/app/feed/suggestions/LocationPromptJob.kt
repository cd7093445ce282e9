package app.feed.suggestions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import kotlinx.coroutines.CoroutineScope

/**
 * Runs once the location prompt saved the user's location: the nearby members shown by the
 * card's complete view are fetched from the start, then the prompt continues (leaves its
 * transition state). The third constructor value is the unused continuation slot of the callers.
 */
class LocationPromptJob(
    val card: LargeLocationPromptCard,
    val onContinue: MNAction,
    val continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val members = card.completeSuggestedMembersModel
        members.clear()
        members.nextPageLoadStrategy?.fetchMore()
        onContinue.run()
    }
}
