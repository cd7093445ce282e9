package solmebex

import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Builds the members page (kind 0) or the events page (any other kind) of SolmeBexAdapter for the
 * space the fragment shows.
 */
class SolmeBexAdapterLazyInitializer(
    val kind: Int,
    val adapter: SolmeBexAdapter,
    val fragment: SolmeBexFragment
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> SpaceMembersFragment.create(fragment.primarySpaceContext)
        else -> EventsFragment.create(fragment.primarySpaceContext)
    }
}
