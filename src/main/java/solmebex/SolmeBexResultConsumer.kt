/*
 * Runs the result chain that swaps placeholder pages in SolmeBexAdapter for real screens. Cases 0,
 * 1 and 2 receive a PlaceholderFragment and start fetching a space page post card, an event page
 * post card or the space's conversation; on success each hands the result to a new consumer for
 * case 3, 4 or 5. Cases 3 and 4 install a PostDetailFragment as spacePageFragment or
 * eventPageFragment, and the else branch installs the conversation screen as chatFragment. Each of
 * these then posts a DraftRunnable on the fragment's view.
 */
package solmebex

import androidx.lifecycle.lifecycleScope
import app.header.handlers.ResultHandlerConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * caseIndex picks the branch in acceptThrows and so the type that result must have; a result of
 * another type throws ClassCastException at the as cast.
 */
class SolmeBexResultConsumer (
    val caseIndex: Int,
    val adapter: SolmeBexAdapter,
    val fragment: SolmeBexFragment
): MNConsumer<Any>, Serializable {
    /**
     * The secondary constructor starts at case 2, the conversation fetch.
     */
    constructor(fragment: SolmeBexFragment, adapter: SolmeBexAdapter):
        this(2, adapter, fragment)

    override fun acceptThrows(result: Any) {
        when (caseIndex) {
            0 -> {
                val it = result as PlaceholderFragment
                // A fetched post card goes to a new case 3 consumer, and the placeholder is passed
                // along with the request.
                Feed.refreshPostCard(
                    (adapter.profileFragment as SpacePage<*>).id.value,
                    String.empty(), SolmeBexResultConsumer(3, adapter, fragment),
                    ResultHandlerConsumer(13),
                    it
                )
            }
            1 -> {
                val it = result as PlaceholderFragment
                Feed.refreshPostCard(
                    (adapter.detailFragment as EventPage<*>).id.value,
                    String.empty(), SolmeBexResultConsumer(4, adapter, fragment),
                    ResultHandlerConsumer(14),
                    it
                )
            }
            2 -> {
                val it = result as PlaceholderFragment
                // Running in the fragment's lifecycleScope means the fetch is cancelled if the
                // fragment's lifecycle is destroyed first; a found conversation reaches case 5.
                fragment.lifecycleScope.launch {
                    Conversations.getOrFetch(
                        it, fragment.primarySpaceContext.id,
                        onSuccess = SolmeBexResultConsumer(5, adapter, fragment),
                        onError = ResultHandlerConsumer(15)
                    )
                }
            }
            3 -> {
                val it = result as PostCard

                // Assigning through the adapter's LazyVar replaces the fragment it held, and the
                // card is passed together with spacePageCommentId.
                adapter.spacePageFragment = PostDetailFragment.createForSpacePage(
                    it, fragment.spacePageCommentId
                )

                // Without a view, nothing is posted, but the new fragment stays assigned in the
                // adapter.
                fragment.view?.post(
                    DraftRunnable(0, adapter, fragment)
                )
            }
            4 -> {
                val it = result as PostCard

                adapter.eventPageFragment = PostDetailFragment.createForEventPage(
                    it, fragment.eventPageCommentId
                )

                fragment.view?.post(
                    DraftRunnable(1, adapter, fragment)
                )
            }
            else -> {
                // Any caseIndex above 4 lands here and expects a Conversation.
                val it = result as Conversation

                // Once chatFragment is no longer a PlaceholderFragment, getItemId reports the
                // chat's feature id and containsItem drops thirdViewId.
                adapter.chatFragment = SolmeBexConversationDetailFragment.create(
                    it, fragment.inputFocused
                )

                fragment.view?.post(
                    DraftRunnable(2, adapter, fragment)
                )
            }
        }
    }
}
