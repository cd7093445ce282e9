package app.prompts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import kotlinx.coroutines.CoroutineScope

/**
 * Runs when the segment prompt card enters its transition state (its transitionAction): the
 * suggested members of its complete view are fetched from the start, then the prompt continues
 * (leaves its transition state). The third constructor value is the unused continuation slot of
 * the caller.
 */
class SegmentPromptCoroutine(
    val card: LargeSegmentPromptCard,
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
