/*
 * Feeds a ViewPager2 with one page per feature of the SolmeBexFragment's primary space context,
 * and maps each feature's type to a fragment held by this adapter and built on first use. Item ids
 * come from feature ids. Space pages, event pages and the chat instead report fixed placeholder
 * ids until their real content is ready. getItemId and containsItem must agree so that
 * FragmentStateAdapter drops a placeholder fragment and creates the real one. Each bind also runs
 * a matching pending action and saves the shown feature as the sticky navigation destination.
 */
package solmebex

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.utils.LazyVar
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment

class SolmeBexAdapter (
    val solmeBexFragment: SolmeBexFragment
) : FragmentStateAdapter(solmeBexFragment) {
    /**
     * Each lazy val builds its fragment the first time getFragmentForPosition reads it, then
     * returns that same instance afterwards.
     */
    val pageFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 5))

    val homeFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 10))

    val blankFragment by lazy {
        BlankFragment.create()
    }

    val groupFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 11))

    val eventsFragment by lazy(SolmeBexAdapterLazyInitializer(1, this, solmeBexFragment))

    val feedFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 12))

    /**
     * This delegate is a var, unlike the lazy vals, so SolmeBexResultConsumer can swap in the
     * conversation screen; its type decides the chat's item id in getItemId and containsItem.
     */
    var chatFragment: MBFragment by LazyVar(AdapterFragmentInitializer(this, 0))

    val discoveryFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 6))

    val membersFragment by lazy(SolmeBexAdapterLazyInitializer(0, this, solmeBexFragment))

    val profileFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 7))

    val detailFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 8))

    /**
     * SolmeBexResultConsumer replaces this with a post detail screen once the space page's post
     * card arrives.
     */
    var spacePageFragment: MBFragment by LazyVar(AdapterFragmentInitializer(this, 1))

    val hashtabFragment by lazy(SolmeBexLazyInitializer(solmeBexFragment, 9))

    /**
     * SolmeBexResultConsumer replaces this with a post detail screen once the event page's post
     * card arrives.
     */
    var eventPageFragment: MBFragment by LazyVar(AdapterFragmentInitializer(this, 2))

    // Placeholder ids stand for pages and chats whose content is not loaded yet
    override fun containsItem(itemId: Long): Boolean {
        // Returns false for a placeholder id once the post card exists, which matches getItemId
        // now reporting the feature id, so the pager discards the placeholder fragment.
        if (itemId == SolmeBexFragment.firstViewId) {
            return !Feed.hasPostCard(solmeBexFragment.primarySpaceContext.spacePageFeature.id.value)
        } else if (itemId == SolmeBexFragment.secondViewId) {
            return !Feed.hasPostCard(solmeBexFragment.primarySpaceContext.eventPageFeature.id.value)
        } else if (itemId == SolmeBexFragment.thirdViewId) {
            // The chat's spinner page stands until its conversation screen replaces it (a conversation
            // already cached from the chat list does not replace it by itself).
            return chatFragment is com.syrino.android.ui.screens.PlaceholderFragment
        } else {
            // Any other id counts as present only while a feature with that id is still in the
            // current features list.
            return solmeBexFragment.primarySpaceContext.features.any { it.id.value == itemId }
        }
    }

    override fun createFragment(position: Int): Fragment {
        return getFragmentForPosition(position)
    }

    /**
     * Runs the fragment's pendingAction, a feature type paired with a callback, only when the
     * bound position shows that feature type; on any other position it returns and the action
     * stays pending.
     */
    fun launchPendingAction(position: Int) {
        val action = solmeBexFragment.pendingAction
            ?: return

        val feature: OwnableSpaceFeature? = getFeature(position)?.toOwnableSpaceFeature()
        if (feature != action.first) {
            return
        } else {
            val fragment = getFragmentForPosition(position)
            // The callback waits until the page fragment is resumed, and pendingAction is cleared
            // only after the callback returns.
            fragment.lifecycleScope.launchWhenResumed {
                action.second(fragment)

                solmeBexFragment.pendingAction = null
            }
        }
    }

    /**
     * Returns null instead of throwing for positions outside the features list; getItemId then
     * gives -1 and getFragmentForPosition gives blankFragment.
     */
    fun getFeature(position: Int): Feature<*>? {
        return solmeBexFragment
            .primarySpaceContext
            .features
            .getOrNull(position)
    }

    override fun getItemCount(): Int {
        return solmeBexFragment.primarySpaceContext.features.size
    }

    /**
     * Example: a SpacePage whose post card is not yet in Feed reports firstViewId; once
     * Feed.hasPostCard turns true, the same position reports the feature id and the pager sees a
     * new item.
     */
    override fun getItemId(position: Int): Long {
        // -1 is the same value as RecyclerView.NO_ID.
        val feature = getFeature(position)
            ?: return -1

        return when (feature) {
            is SpacePage<*> -> {
                if (Feed.hasPostCard(feature.id.value)) {
                    feature.id.value
                } else {
                    SolmeBexFragment.firstViewId
                }
            }
            is EventPage<*> -> {
                if (Feed.hasPostCard(feature.id.value)) {
                    feature.id.value
                } else {
                    SolmeBexFragment.secondViewId
                }
            }
            is Chat<*> -> {
                // Chat keeps its placeholder id until the conversation screen stands in chatFragment.
                if (chatFragment is com.syrino.android.ui.screens.PlaceholderFragment) {
                    SolmeBexFragment.thirdViewId
                } else {
                    feature.id.value
                }
            }
            else -> {
                // Other feature types always use their own feature id, which containsItem checks
                // against the features list.
                feature.id.value
            }
        }
    }

    /**
     * Unknown types, null types and out-of-range positions all get blankFragment; each cast throws
     * ClassCastException if its lazy value is not of the named type.
     */
    fun getFragmentForPosition(position: Int): MBFragment {
        val feature = getFeature(position)
            ?: return blankFragment

        val featureType: OwnableSpaceFeature? = feature?.toOwnableSpaceFeature()
        return when (featureType) {
            OwnableSpaceFeature.COURSE_CONTENT -> groupFragment as MBFragment
            OwnableSpaceFeature.EVENTS -> eventsFragment as EventsFragment
            OwnableSpaceFeature.FEED -> feedFragment as ContextualFeedFragment
            OwnableSpaceFeature.CHAT -> chatFragment
            OwnableSpaceFeature.DISCOVERY -> discoveryFragment as DiscoveryFragment
            OwnableSpaceFeature.MEMBER_LIST -> membersFragment as SpaceMembersFragment
            OwnableSpaceFeature.SPACE_PAGE -> spacePageFragment
            OwnableSpaceFeature.EVENT_PAGE -> eventPageFragment
            OwnableSpaceFeature.HASHTAB -> hashtabFragment as HashtabFragment
            else -> blankFragment
        }
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        // This runs on every bind, so a pending action aimed at this page starts as soon as the
        // page is bound.
        launchPendingAction(position)

        // Positions without a known feature type skip saving, which leaves the previously stored
        // sticky destination in place.
        val feature: OwnableSpaceFeature? = getFeature(position)?.toOwnableSpaceFeature()
            ?: return

        // Stores the shown space and feature as JSON under the sticky navigation key, overwriting
        // the stored value on each bind.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForSolmeBex(
                    solmeBexFragment.primarySpaceContext, feature!!
                ))
        )
    }
}
