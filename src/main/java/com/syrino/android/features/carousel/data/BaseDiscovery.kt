package com.syrino.android.features.carousel.data

import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.json.DiscoveryGroupData
import java.io.Serializable

/**
 * One group of the discovery screen (members, posts, events or spaces): its label and the link of
 * its "see more" page. The subclass tells which kind of group it is.
 */
abstract class BaseDiscovery(
    @JvmField var label: String = "",
    @JvmField var moreLink: String = "",
) : Serializable {

    /** Whether the group has a "see more" destination. */
    fun hasMoreLink(): Boolean = moreLink.isNotBlank()

    companion object {
        /**
         * The discovery of [group], picked by the group id (the filter type it was asked for);
         * an unknown id gives [DiscoveryEmpty].
         */
        @JvmStatic
        fun fromGroup(group: DiscoveryGroupData): BaseDiscovery = when (group.id) {
            SearchAndDiscoverySupportedTypes.MEMBERS.value -> BaseMember(group.label, group.moreLink)
            SearchAndDiscoverySupportedTypes.POSTS.value -> BasePost(group.label, group.moreLink)
            SearchAndDiscoverySupportedTypes.EVENTS.value -> BaseEvent(group.label, group.moreLink)
            SearchAndDiscoverySupportedTypes.FLEX_SPACES.value -> BaseSpace(group.label, group.moreLink)
            else -> DiscoveryEmpty(group.label, group.moreLink)
        }
    }
}
