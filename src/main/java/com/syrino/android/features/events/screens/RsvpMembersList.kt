/*
 * Shows the members who gave one RSVP answer to an event, as a paged list under a header link that
 * gives the answer count and, for recurring events, steps between instances. create stores the
 * space, card and answer in the arguments bundle; onSetupComponents reads them back and builds the
 * header, and fetch then loads pages of 10 for the chosen instance. Stepping to another instance
 * replaces card, resets paging, reloads the list and tells the listener the new index. The header,
 * the fetch and the list rows all read the shared space, card, rsvpType and instanceIndex.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import java.io.Serializable

class RsvpMembersList : LegacyBaseTabbedChildListFragment<MemberData>() {
  /**
   * Set by updateInstance and reported by needsRefresh, so the base list knows to reload after the
   * instance changes from outside.
   */
  var refreshNeeded: Boolean = false
  private var instanceIndexListener: MNConsumer<String>? = null
  /** The listener told of a switch to another instance of a recurring event. */
  val onInstanceIndexChanged: MNConsumer<String>? get() = instanceIndexListener

  private lateinit var space: OwnableSpace
  lateinit var card: EventCard
  lateinit var rsvpType: RsvpResponse
    private set

  private var pageNumber: Int = 1
  /**
   * An empty page sets this to false, which stops canFetchMore until resetPagination.
   */
  var hasMorePages: Boolean = true
  /**
   * Sent with each request only for recurring events; it is seeded from the card in
   * onSetupComponents.
   */
  private var instanceIndex: String = ""

  private val instanceLink = LinkComponent(LinkModel())
  /**
   * A row is drawn expanded when its member equals this one; the default MemberData() is only the
   * starting value.
   */
  var expandedMember: MemberData = MemberData()

  override fun canFetchMore(): Boolean = hasMorePages

  override fun createListItem(): BaseComponent<*, *> = MemberListComponent(MemberListModel())

  override val emptyText: String get() = rsvpType.emptyResultDisplayString.get(this)

  override fun fetch(onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
    // The page number advances only when a page arrives, so a failed page is asked for again; the
    // first request asks for page 1 until resetPagination puts it back to 1.
    NetworkPresenter.getEventMembersByRSVP(
        this,
        card.postId,
        rsvpType,
        pageNumber,
        10, // page size
        if (card.isRecurring) instanceIndex else null,
        { members ->
          pageNumber++
          hasMorePages = members.isNotEmpty()
          onSuccess.accept(members)
        },
        { error -> onError.accept(error) }
                                        )
  }

  /**
   * action runs after a step succeeds, after an empty result and after a failure, so the caller
   * can redraw in every case; NONE makes no request and does not run action.
   */
  fun fetchAdjacentInstance(direction: PaginationDirection, action: MNAction) {
    val onSuccess = MNConsumer<List<EventCard>> { events ->
      if (events.isNotEmpty()) {
        card = events.first()
        updateHeaderTitle()
        viewAdapter.removeAllItems()

        // The index is set before resetPagination and refresh so that the reload asks for page 1
        // of the new instance.
        instanceIndex = card.instanceIndex
        resetPagination()
        refresh(true)
        scrollToItem(0)
        instanceIndexListener?.accept(instanceIndex)
      }
      action.run()
    }
    val onFailure = MNConsumer<CommandError> { action.run() }

    when (direction) {
      // The event moves to the other instance in place; the card then names that instance.
      PaginationDirection.PREVIOUS -> card.event.fetchPreviousInstance(this, MNAction { card.instanceIndex = card.event.currentInstance.index; onSuccess.accept(listOf(card)) }, onFailure)
      PaginationDirection.NEXT     -> card.event.fetchNextInstance(this, MNAction { card.instanceIndex = card.event.currentInstance.index; onSuccess.accept(listOf(card)) }, onFailure)
      // NONE keeps the current instance
      PaginationDirection.NONE     -> Unit
    }
  }

  fun updateHeaderTitle() {
    // For NONE the count is the space's members minus those who answered, for example 40 members
    // and 25 answers give 15.
    val count = when (rsvpType) {
      RsvpResponse.YES   -> card.event.yesCount
      RsvpResponse.MAYBE -> card.event.maybeCount
      RsvpResponse.NO    -> card.event.noCount
      RsvpResponse.NONE  -> space.memberCount - card.event.totalRsvpCount
      else               -> 0
    }

    instanceLink.apply {
      setStyle(1)
      setHorizontalAlignment(1)
      // A recurring event keeps the link shown even at zero, so its arrows stay reachable.
      model.toggleHidden(count <= 0 && !card.isRecurring)

      if (card.isRecurring) {
        if (card.event.hasPreviousInstance) {
          model.setLeftIconArrowTipBackward()
          model.setLeftIconClickListener { fetchAdjacentInstance(PaginationDirection.PREVIOUS) { model.markDirty() } }
        }

        if (card.event.hasNextInstance) {
          model.setRightIconArrowTipForward()
          model.setRightIconClickListener { fetchAdjacentInstance(PaginationDirection.NEXT) { model.markDirty() } }
        }

        // The count is passed twice, once to pick the plural form and once to fill it, together
        // with the event start date.
        model.setTitle(MNString.fromPluralStringRes(R.plurals.pluralEventDetailsDaysRemaining, count, count, card.event.eventStart.formatSmartDateLong(viewContext)))
      } else {
        model.setTitle(MNString.fromPluralStringRes(2131755018, count, count))
      }
      model.markDirty()
    }
  }

  fun updateInstance(instanceIndex: String) {
    this.instanceIndex = instanceIndex
    refreshNeeded = true
  }

  override fun needsRefresh(): Boolean = refreshNeeded

  override fun onSetupComponents() {
    // Arguments are read before anything else, because updateHeaderTitle and fetch read these
    // lateinit fields.
    space = getArgumentSafe("space", Network.current())
    card = getArgumentSafe("event_card", EventCard(FeedData()))
    rsvpType = getArgumentSafe("rsvp_type", RsvpResponse.NONE)
    instanceIndex = card.instanceIndex

    super.onSetupComponents()

    // Any earlier header is cleared so that only the instance link sits above the list.
    clearHeaderComponent()
    addHeaderComponent(instanceLink)

    updateHeaderTitle()
  }

  override fun resetPagination() {
    pageNumber = 1
    hasMorePages = true
  }

  fun setOnInstanceIndexChangedListener(handler: MNConsumer<String>) {
    instanceIndexListener = handler
  }

  override fun populateListItem(component: BaseComponent<*, *>, data: MemberData) {
    (component as MemberListComponent).also {
      it.model.apply {
        // The model's expanded flag is recomputed on each bind, so a recycled row cannot keep
        // another member's state.
        isExpanded = expandedMember == data
        setMember(data, space)
        setSpaceIdContext(space.id)
        markDirty()
      }
      // Expanding stores the member and rebinds every row, which collapses the row that was
      // expanded before.
      it.setOnExpandedListener {
        expandedMember = data
        viewAdapter.notifyDataSetChanged()
      }
    }
  }

  companion object {
    fun create(
        space: OwnableSpace,
        card: EventCard,
        rsvpType: RsvpResponse,
              ): RsvpMembersList {
      val fragment = RsvpMembersList()
      // The keys match those read in onSetupComponents; a value that is not Serializable fails the
      // cast with a ClassCastException.
      val arguments = fragment.arguments ?: Bundle()
      linkedMapOf<String, Any>(
          "space" to space,
          "event_card" to card,
          "rsvp_type" to rsvpType
      ).forEach { (key, value) ->
        arguments.putSerializable(key, value as Serializable)
      }
      fragment.arguments = arguments
      return fragment
    }
  }
}
