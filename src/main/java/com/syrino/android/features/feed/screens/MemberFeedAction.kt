package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

/**
 * Taps on the member feed: kind 0 is the title (back to the top of the feed), kind 1 the profile
 * button of the header (opens the member's profile).
 */
class MemberFeedAction(
    private val fragment: MemberFeedFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> fragment.scrollToTop()
            else -> FragmentNavigator.showFragment(ProfileFragment.createForUser(fragment.person.id))
        }
    }
}
