/*
 * Shows a popup screen for choosing viewers of a live broadcast to invite as speakers. The
 * broadcast comes from the arguments that create stores. From it the fragment builds a searchable
 * attendee list and a selection set capped by the space's remaining invites. Tapping a row or a
 * selected avatar goes through handleSelectAction or deselectAttendee. Both keep the selection
 * set, the list's selected and enabled flags, the title and the avatar bar in step. Done is
 * enabled only while something is selected, and pressing it just dismisses.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.live.models.people.LiveSelectedAttendeePresence
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class InviteSpeakerFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Read lazily from the arguments that create writes under "broadcast", so the key must match
     * there. A fragment built without those arguments fails on first access.
     */
    val broadcast by lazy { requireArguments().getSerializable("broadcast") as LiveBroadcast }
    /**
     * Acts as the adapter's data source, so selection, enabling and search changes made here are
     * what the list rows show.
     */
    val attendees by lazy { LiveSelectableAttendees(broadcast) }
    /**
     * Its capacity is the space's remaining invite count. handleSelectAction checks it through
     * isFull to stop further picks.
     */
    val selectedAttendees by lazy { LiveSelectedAttendeePresence(broadcast.liveSpace.remainingInvitesCount) }

    val titleComponent = TitleComponent(TitleModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(R.color.white_10, R.color.gray_10))
        titleComponent.model.apply {
            toggleBottomDivider(false)
            colorStyle = TitleColorStyle.DEFAULT_DARK
            setPrimaryLeftAsDismiss()
            setPrimaryRightButton(R.string.done_caps) { dismiss() }
            // Starts disabled; updateTitle enables it once at least one attendee is selected.
            togglePrimaryRightEnabled(false)
        }
        // Called before attaching so the first frame already shows the correct title and Done
        // state.
        updateTitle()
        titleComponent.attachToFragment(this)
        searchBarComponent.model.apply {
            showWithFocus = true
            setSearchHint(R.string.search_members_hint)
            onBackArrowClickListener = { dismiss() }
            // The bar is always shown, so a term can be entered even when none is present yet.
            toggleVisible(true)
            // Each new term is forwarded to the attendee list, which decides which members the
            // adapter shows.
            setOnNewSearchTermListener { attendees.searchTerm = searchTerm }
        }
        addBodyComponent(searchBarComponent)

        avatarBarComponent.model.apply {
            showFullName = true
            dataSource = selectedAttendees
            avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            setBackgroundColorRes(ifDarkLight(R.color.white, R.color.gray_10))
            // Tapping an avatar in the bar removes that attendee, the same as tapping their
            // selected row.
            onAvatarClickListener = com.syrino.android.app.callbacks.MNBiConsumer { _, avatar -> deselectAttendee(avatar.id) }
        }
        addHeaderComponent(avatarBarComponent)

        adapter = LegacyComponentAdapter.create(this, attendees, requireContext()).apply {
            registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel, SelectableMemberListItemComponent> {
                override fun toString() = "Selectable Viewer for Invite Speaker flow"

                // Viewers other than the space's creator get a selectable row. The empty binder
                // below uses the exact negation of this test, so every item matches exactly one
                // binder.
                override fun canBind(data: LiveSelectableAttendeeModel) =
                    data.isViewer && data.attendeeData.user.id != broadcast.liveSpace.creatorId

                override fun createComponent() = SelectableMemberListItemComponent(LiveSelectableAttendeeModel())
                override fun populateComponent(component: SelectableMemberListItemComponent, data: LiveSelectableAttendeeModel) {
                    with (component.model as LiveSelectableAttendeeModel) {
                        copy(data)
                        setMultiSelectEnabled(true)
                        // A row is clickable only if the attendee is invitable and not disabled.
                        // Rows are disabled by disableAllUnselected once the selection is full.
                        markEnabled(invitable && isEnabled)
                        setOnClickHandler {
                            if (isSelected) {
                                deselectAttendee(data.attendeeData.user.id)
                            } else {
                                handleSelectAction(LiveAttendeeAvatar(data.attendeeData))
                            }
                            // Redraws every row, because one tap can change the enabled state of
                            // all unselected rows, not just this one.
                            this@apply.notifyDataSetChanged()
                        }
                        markDirty()
                    }
                }
            })
            registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel, EmptyComponent> {
                override fun toString() = "Empty View for Speakers/Invitees"

                // Speakers, invitees and the creator are still bound, but to an empty view, so
                // they take up a slot in the list without showing anything.
                override fun canBind(data: LiveSelectableAttendeeModel) =
                    !data.isViewer || data.attendeeData.user.id == broadcast.liveSpace.creatorId

                override fun createComponent() = EmptyComponent(EmptyModel())
                override fun populateComponent(component: EmptyComponent, data: LiveSelectableAttendeeModel) {}
            })
            // The title is refreshed after each fetch, so it stays current as the list loads.
            setPostFetchEventHandlers({ updateTitle() }, { })
        }
        addBodyComponent(
            RecyclerComponent(
                RecyclerModel().apply {
                    setAdapter(adapter)
                    setMatchParentHeight()
                    swipeToRefreshEnabled = false
                    enableNestedScrolling = true
                    setLayoutManager(LinearLayoutManager(getContext()))
                }
            )
        )
    }

    /**
     * With nothing selected, the plain title is shown. With, for example, 2 selected, the format
     * string gets "2" and the live_event_people text.
     */
    private fun updateTitle() {
        titleComponent.model.apply {
            setTitle(
                if (selectedAttendees.isEmpty()) {
                    resolveString(R.string.invite_speakers_title)
                } else {
                    resolveString(
                        R.string.invite_speakers_title_with_more_participants_format,
                        selectedAttendees.count.toString(),
                        resolveString(R.string.live_event_people),
                    )
                }
            )
            // Done is tied to the same emptiness check as the title, so the two never disagree.
            togglePrimaryRightEnabled(!selectedAttendees.isEmpty())
            markDirty()
        }
    }

    /**
     * The avatar is added before the isFull check, so the pick that takes the last slot is the one
     * that disables everyone else. With one remaining invite, the first pick disables all other
     * rows.
     */
    private fun handleSelectAction(avatar: LiveAttendeeAvatar) {
        selectedAttendees.add(avatar)
        attendees.toggleMemberSelection(avatar.id)
        // Once the speaker slots are used up, nobody else can be picked
        if (selectedAttendees.isFull()) {
            attendees.disableAllUnselected()
        }
        updateTitle()
        // The avatar bar reads selectedAttendees as its data source, so it only needs to be marked
        // dirty to redraw.
        avatarBarComponent.model.markDirty()
    }

    private fun deselectAttendee(id: Long) {
        selectedAttendees.remove(id)
        attendees.toggleMemberSelection(id, false)
        // Removing one attendee always frees a slot, so every row is re-enabled. Rows that are not
        // invitable still stay unclickable through the check in populateComponent.
        attendees.enableAll()
        updateTitle()
        avatarBarComponent.model.markDirty()
    }

    /**
     * Assigned in onSetupComponents; reading it before then throws.
     */
    lateinit var adapter: LegacyComponentAdapter<*>

    companion object {
        @JvmStatic
        fun create(broadcast: LiveBroadcast): InviteSpeakerFragment {
            val fragment = InviteSpeakerFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("broadcast", broadcast)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Swipe-to-dismiss is always off, and the setter ignores assignments, so the screen closes
     * only through its buttons.
     */
    override var canSwipeToDismiss: Boolean
        get() = false
        set(value) = Unit
    override fun isPopupNavigation() = true
}
