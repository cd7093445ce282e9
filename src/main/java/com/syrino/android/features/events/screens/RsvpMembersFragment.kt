package com.syrino.android.features.events.screens

import android.os.Bundle
import app.dispatch4.SwitchAction
import app.settings.plan.ClickHandlerLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import java.io.Serializable

/**
 * The members of an event by their answer: one tab each for going, maybe, not going and no
 * answer. For a recurring event all four tabs follow the instance chosen in any of them.
 */
class RsvpMembersFragment : LegacyBaseTabbedParentFragment(), DisableSpaceContext {

    val event: EventCard by lazy { getArgumentSafe("event_card", EventCard(FeedData())) }

    /** Id of the filtered calendar request opened from the more menu. */
    var requestId: String = ""

    override fun onSetupParent(onComplete: MNAction) {
        LoadingDialog.showDark()
        // The space is needed to count the members without an answer
        OwnableSpace.getOrFetch(
            this,
            event.owningSpaceId,
            null,
            null,
            { space -> ClickHandlerLambda(this, onComplete, 8).accept(space) },
            { LoadingDialog.close() }
        )
    }

    override fun onPopulateParent() {
        setTitle(event.postTitle)
        setTitleLeftBackOrDismiss()
        setTitleRightIcon(R.drawable.material_ic_more_options, SwitchAction(this, 27))
    }

    /** Adds the tab listing the members who gave this answer. */
    fun fetchMembers(space: OwnableSpace, response: RsvpResponse) {
        val list = RsvpMembersList.create(space, event, response)
        list.setOnInstanceIndexChangedListener { index -> ClickHandlerLambda(response, this, 9).accept(index) }
        registerTab(response.value, response.shortDisplayString.get(requireContext()), list)
    }

    /** Shows another instance of the event in the tab of this answer. */
    fun refreshInstanceMembers(instanceIndex: String, response: RsvpResponse) {
        (getChildFragment(response.value) as? RsvpMembersList)?.updateInstance(instanceIndex)
    }

    companion object {
        @JvmStatic
        fun create(card: EventCard): RsvpMembersFragment {
            val fragment = RsvpMembersFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("event_card", card as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }
}
