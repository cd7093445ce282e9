package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SelfBalancingTitleLayout
import com.syrino.android.ui.views.recycler.MNRecyclerView

/**
 * All upcoming events of a member (opened from the profile's "see all events"): one mini event
 * card per event, or the empty text when the member has none. Tapping a card opens the event.
 */
class MemberEventsListFragment : MBFragment() {
    companion object {
        private const val ARGUMENT_PERSON = "person"

        @JvmStatic
        fun create(person: Person): MemberEventsListFragment = MemberEventsListFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_PERSON, person) }
        }
    }

    // Bound by MemberEventsListFragment_ViewBinding.
    lateinit var mTopBarLayout: SelfBalancingTitleLayout
    lateinit var mRecyclerView: MNRecyclerView
    lateinit var mEmptyListText: CustomTextView

    val person: Person by lazy { arguments?.getSerializable(ARGUMENT_PERSON) as? Person ?: Person.empty() }

    // Pushed over the profile it was opened from (a popup itself), so back returns to that profile.
    override fun isPopupNavigation(): Boolean = true

    private var viewBinding: MemberEventsListFragment_ViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_member_events_list, container, false)
        viewBinding = MemberEventsListFragment_ViewBinding(this, view)
        // The title bar: back, the title, and the more icon whose menu ProfileActionHandler2 (id 1) opens for this person;
        // SelfBalancingTitleLayout lays out only its left, middle and right groups, so the bar goes in the middle one.
        TitleComponent(TitleModel.createFor(this).setTitle(R.string.upcoming_events)
            .setPrimaryRightIcon(R.drawable.ic_ellipsis) { ProfileActionHandler2(this, 1).invoke(it) }).attachToFragment(this, mTopBarLayout.middleGroup)

        val events = person.eventsList
        mRecyclerView.layoutManager = LinearLayoutManager(view.context)
        mRecyclerView.adapter = EventsAdapter(events)
        mEmptyListText.visibility = if (events.isEmpty()) View.VISIBLE else View.GONE
        return view
    }

    override fun onDestroyView() {
        viewBinding?.unbind()
        viewBinding = null
        super.onDestroyView()
    }

    private class EventViewHolder(val card: MiniEventCardComponent, view: View) : RecyclerView.ViewHolder(view)

    private class EventsAdapter(private val events: List<Event>) : RecyclerView.Adapter<EventViewHolder>() {
        override fun getItemCount(): Int = events.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
            val card = MiniEventCardComponent.create(events.first())
            return EventViewHolder(card, card.createView(LayoutInflater.from(parent.context), parent))
        }

        override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
            val event = events[position]
            holder.card.model.event = event
            holder.card.populateView()
            holder.itemView.setOnClickListener {
                ContentController.selectPostId(event.id)
                    .withInstanceIndex(event.currentInstance.index)
                    .withSpinner(true)
                    .go()
            }
        }
    }
}
