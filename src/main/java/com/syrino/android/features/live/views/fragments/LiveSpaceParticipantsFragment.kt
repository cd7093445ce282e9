/*
 * Shows a popup list of a live space's participants, with a title bar, a search bar that can be
 * toggled on and off, and a recycler list. create stores the broadcast in the argument bundle, and
 * the lazy broadcast property reads it back. The title bar, the search bar, the adapter and the
 * event-bus collector all work through one shared object, the space's participantPresence.
 * onAttach clears that object, search terms filter it, the adapter pages from it and bus events
 * update it. The attribution binder fills each avatar row and opens a more-menu dialog whose
 * actions depend on who is viewing.
 */
package com.syrino.android.features.live.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class LiveSpaceParticipantsFragment : FullComponentFragment(), DisableSpaceContext {

    companion object {
        @JvmStatic
        fun create(
            broadcast: LiveBroadcast
        ): LiveSpaceParticipantsFragment {
            val fragment = LiveSpaceParticipantsFragment()
            // Falls back to a new Bundle when no arguments are set yet; the loop then copies each
            // map entry into it as a Serializable under its key.
            val arguments = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Serializable>()
            args["live_broadcast"] = broadcast
            for ((key, value) in args) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Reads the key written by create, so the two strings must match; if no broadcast is stored,
     * the cast of null to a non-null type throws.
     */
    val broadcast: LiveBroadcast by lazy {
        requireArguments().getSerializable("live_broadcast") as LiveBroadcast
    }

    /**
     * Recomputed on every access, so it always follows broadcast.liveSpace.
     */
    val space: LiveSpace
        get() = broadcast.liveSpace

    /**
     * Assigned in onSetupComponents; reading it before that throws.
     */
    lateinit var adapter: ComponentAdapter<*>
    val titleComponent = TitleComponent(TitleModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())

    /**
     * Always reports false, and the setter ignores any value written to it.
     */
    override var canSwipeToDismiss: Boolean
        get() = false
        set(value) {}

    override fun isPopupNavigation(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Drops whatever entries the shared presence model already holds each time the fragment
        // attaches.
        broadcast.liveSpace.participantPresence.clear()
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(R.color.gray_80, R.color.gray_d0))

        titleComponent.model.apply {
            toggleBottomDivider(false)
            setColorStyle(TitleColorStyle.DEFAULT_DARK)
            setPrimaryLeftAsDismiss()
            setTitle(R.string.all_participants)

            // Only the broadcast creator gets the add icon that opens the invite dialog.
            if (broadcast.isCreator) {
                setPrimaryRightIcon(R.drawable.ic_add_dark) { space.showInviteDialog() }
            }

            setSecondaryRightAsSearch { searchBarComponent.toggleSearch(it.active) }
        }
        titleComponent.attachToFragment(this)

        searchBarComponent.model.apply {
            showBackArrow = true
            showBackArrowWhileEmpty = true
            showWithFocus = true
            setSearchHint(R.string.search_participants)
            onBackArrowClickListener = { searchBarComponent.toggleSearch(false) }
            // The search bar starts visible only if its model already holds a non-blank search
            // term.
            toggleVisible(searchTerm.isNotBlank())
            // Each new term goes to participantPresence.search; because the adapter pages from
            // that same object, the filtering reaches the list.
            onNewSearchTermListener = { space.participantPresence.search(searchTerm) }
        }
        addBodyComponent(searchBarComponent)

        // The adapter reads from the same presence object that search and bus events change,
        // passed in as an IndexablePageableModel of ParticipantItem.
        adapter = ComponentAdapter.create(lifecycleScope, broadcast.liveSpace.participantPresence as com.syrino.android.data.contracts.IndexablePageableModel<ParticipantItem>, requireContext()).apply {
            registerComponentBinder(ParticipantBinderHeader())
            registerComponentBinder(ParticipantBinderAttribution())
            registerComponentBinder(ParticipantBinderPlaceholder())
        }

        val model = RecyclerModel().apply {
            this.adapter = this@LiveSpaceParticipantsFragment.adapter
            setMatchParentHeight()
            swipeToRefreshEnabled = false
            enableNestedScrolling = true
            layoutManager = LinearLayoutManager(this@LiveSpaceParticipantsFragment.context)
        }
        val component = RecyclerComponent(model)
        addBodyComponent(component)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bus events are collected while the lifecycle is at least CREATED, and each one is handed
        // to the presence model so the list can change.
        collectOnLifecycle(getEventBus().subscribe(), Lifecycle.State.CREATED) { event ->
            space.participantPresence.onEvent(event)
        }
    }

    /**
     * Shows the options for a participant. Host and invite options are offered only to the
     * broadcast creator, or to the participant themselves, and never for the space creator.
     */
    fun showParticipantMoreMenuDialog(avatar: LiveAttendeeAvatar) {
        // Matches the person id against the space's creatorId; for the space creator, only the
        // profile action and the final action are added.
        val isSpaceCreator = avatar.person.id == space.creatorId
        val builder = SmallDialogBuilder()
        builder.withCancelIfGutterEmpty(false)

        builder.addAction(ActionWithTitle(MNString.fromStringRes(2131888512), MNAction { avatar.showProfile() }, style = LegacyButtonStyle.ACTION_LIVE))

        // Example: if the viewer is the broadcast creator and the row is a host who is not an
        // invitee, then only the remove-host action is added between profile and the final action.
        // If the viewer is not the creator and the row is their own pending invite, then only the
        // decline action is added.
        if (!isSpaceCreator) {
            val isInvitee = avatar.isInvitee
            // Compares the avatar's own id with broadcast.attendeeId, not the person id used for
            // the space-creator check.
            val isSelf = avatar.id == broadcast.attendeeId
            if (broadcast.isCreator) {
                if (isInvitee) {
                    builder.addAction(ActionWithTitle(MNString.fromStringRes(2131888062), MNAction { space.cancelHostInvite(avatar) }, style = LegacyButtonStyle.ACTION_LIVE))
                    builder.addAction(ActionWithTitle(MNString.fromStringRes(2131888092), MNAction { space.resendHostInvite(avatar) }, style = LegacyButtonStyle.ACTION_LIVE))
                } else if (avatar.isHost) {
                    builder.addAction(ActionWithTitle(MNString.fromStringRes(2131888059), MNAction { space.removeHost(avatar) }, style = LegacyButtonStyle.ACTION_LIVE))
                } else if (avatar.invitable) {
                    builder.addAction(ActionWithTitle(MNString.fromStringRes(2131887380), MNAction { space.inviteHost(avatar) }, style = LegacyButtonStyle.ACTION_LIVE))
                }
            } else if (isSelf) {
                if (isInvitee) {
                    builder.addAction(ActionWithTitle(MNString.fromStringRes(2131886542), MNAction { space.declineHostInvite(avatar) }, style = LegacyButtonStyle.ACTION_LIVE))
                } else if (avatar.isHost) {
                    builder.addAction(ActionWithTitle(MNString.fromStringRes(2131886734), MNAction { space.leaveHost(avatar) }, style = LegacyButtonStyle.ACTION_LIVE))
                }
            }
        }

        // This last action is added with no MNAction and uses the secondary style.
        builder.addAction(ActionWithTitle(MNString.fromStringRes(2131886341), style = LegacyButtonStyle.ACTION_SINGLE_SECONDARY))
        builder.show()
    }

    /** Adapter **/

    private inner class ParticipantBinderAttribution : ComponentBinder<ParticipantItem, AttributionComponent> {

        override fun toString(): String = "Space Participant: Attribution Binder"

        /**
         * Accepts any Avatar, which is what makes the unchecked cast in populateComponent hold.
         */
        override fun canBind(data: ParticipantItem): Boolean = data is Avatar

        override fun createComponent(): AttributionComponent {
            return AttributionComponent(AttributionModel())
        }

        override fun populateComponent(component: AttributionComponent, data: ParticipantItem) {
            data as Avatar

            component.model.apply {
                style = AttributionModel.Style.DETAIL_DARK
                imageUrl = data.person.avatarUrl
                titleText = data.person.fullName
                setSubTitleText(data.person.getAttributionTitle(broadcast.parentSpace).get(requireContext()))

                // A badge appears only when the viewer is the broadcast creator and the row is a
                // LiveAttendeeAvatar with a pending invite; every other case clears it to null.
                badge = when {
                    !broadcast.isCreator -> null
                    data is LiveAttendeeAvatar && data.isInvitee -> BadgeModel.createInvitedBadge()
                    else -> null
                }

                // The menu button is shown on every row, but only LiveAttendeeAvatar rows open the
                // dialog. Other rows get an empty listener, which overwrites any listener set by
                // an earlier populate of the same component.
                shouldShowMoreMenuButton = true
                if (data is LiveAttendeeAvatar) {
                    setOnMoreMenuButtonClickListener { showParticipantMoreMenuDialog(data) }
                } else {
                    setOnMoreMenuButtonClickListener { }
                }
                // Called after every field is set, so the component is flagged as changed once per
                // populate.
                markDirty()
            }
        }
    }
}
