package solmebex

import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.fragments.HashtabFragment

/**
 * Builds one of SolmeBexAdapter's cached pages (or the page feature it stands for) for the space the
 * fragment shows, on first use: 6 discovery, 7 space page feature, 8 event page feature, 9 hashtab,
 * 11 course table of contents, 12 feed; 5 and 10 give the chat and course features.
 */
class SolmeBexLazyInitializer(
    val fragment: SolmeBexFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        val space = fragment.primarySpaceContext
        return when (kind) {
            5 -> space.chatFeature
            6 -> DiscoveryFragment.forSpace(space)
            7 -> space.spacePageFeature
            8 -> space.eventPageFeature
            9 -> HashtabFragment.forSpace(space)
            10 -> space.courseFeature
            11 -> TableOfContentsFragment.createForSpace(space)
            else -> ContextualFeedFragment.createSingleFiltered(space)
        }
    }
}
