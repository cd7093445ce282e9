/*
 * Shows a space's events as three tabs, each an EventsList for the same space that uses the tab
 * key as its list type. The space and the starting tab come from the arguments that create writes,
 * and default to the current network and the upcoming tab. onSetupParent registers the tabs before
 * onPopulateParent switches to one.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import java.io.Serializable

/**
 * A space's events in tabs: upcoming, past and the member's own ("yours").
 */
class EventsFragment : LegacyBaseTabbedParentFragment() {

    private val space: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>("space", Network.current()) }
    /**
     * Used by onPopulateParent as a child key, so it should be one of the three keys registered
     * below.
     */
    private val initialTab: String by lazy { getArgumentSafe("tab", TAB_UPCOMING) }

    override fun onSetupParent(onComplete: MNAction) {
        // Each tab key is also passed as the list's type, so one string names both the tab and the
        // events requested.
        registerTab(TAB_UPCOMING, MNString.fromStringRes(R.string.label_upcoming).get(requireContext()), EventsList.create(space, TAB_UPCOMING))
        registerTab(TAB_PAST, MNString.fromStringRes(R.string.label_past).get(requireContext()), EventsList.create(space, TAB_PAST))
        registerTab(TAB_YOURS, MNString.fromStringRes(R.string.label_my_rsvps).get(requireContext()), EventsList.create(space, TAB_YOURS))
        onComplete.run()
    }

    override fun onPopulateParent() {
        setTitle(space.name)
        switchToChild(initialTab)
    }

    companion object {
        const val TAB_UPCOMING = "upcoming"
        const val TAB_PAST = "past"
        const val TAB_YOURS = "yours"

        @JvmStatic
        @JvmOverloads
        fun create(space: OwnableSpace = Network.current(), tab: String = TAB_UPCOMING): EventsFragment {
            val fragment = EventsFragment()
            // Keeps any arguments bundle already set and adds both values with putSerializable,
            // under the keys the lazy properties read.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "space" to space,
                "tab" to tab,
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }
    }
}
