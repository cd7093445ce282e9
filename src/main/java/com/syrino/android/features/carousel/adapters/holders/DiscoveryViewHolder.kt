/*
 * Holds the views of one discovery item: a members slider and a cards slider, each with a title
 * layout, a label and a see-more view. Both sliders are set up alike, with a horizontal layout
 * manager, nested scrolling and a nested-scroll touch listener fed the touch-changed callback.
 * Only the members slider gets the item decoration passed in.
 */
package com.syrino.android.features.carousel.adapters.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.ui.listeners.HorizontalRecyclerViewNestedScrollListener
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpinnerView
import com.syrino.android.ui.views.recycler.AnimatedRecyclerView
import com.syrino.android.ui.views.recycler.MNRecyclerView

class DiscoveryViewHolder(
    view: View,
    spacesItemDecoration: RecyclerView.ItemDecoration,
    space: OwnableSpace,
    onTouchChangedListener: MNConsumer<Boolean>?
) : RecyclerView.ViewHolder(view)
{
    private val touchChangedListener: MNConsumer<Boolean>? = onTouchChangedListener

    /**
     * These fields are JvmField so Java callers read them directly, without getters.
     */
    @JvmField val progressBar: SpinnerView = view.findViewById(R.id.spinner_view)

    @JvmField val membersLayout: RelativeLayout = view.findViewById(R.id.rl_people)
    @JvmField val membersTextLayout: LinearLayout = view.findViewById(R.id.layout_people_title)
    @JvmField val membersLabelTextView: CustomTextView = view.findViewById(R.id.label_people_title)
    @JvmField val membersSeeMoreTextView: CustomTextView = view.findViewById(R.id.see_more_people)
    /**
     * This is declared before membersRecyclerView because property initializers run in order; if
     * it were moved below, the apply block would read a null adapter.
     */
    @JvmField val membersAdapter = DiscoveryMembersAdapter()
    @JvmField val membersRecyclerView: AnimatedRecyclerView = view.findViewById<AnimatedRecyclerView>(R.id.rv_people_slider).apply {
            addItemDecoration(spacesItemDecoration)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = true
            adapter = membersAdapter
            // Each slider gets its own listener instance built from the same callback, which may
            // be null.
            addOnItemTouchListener(HorizontalRecyclerViewNestedScrollListener(onTouchChangedListener))
        }

    @JvmField val cardsLayout: RelativeLayout = view.findViewById(R.id.rl_cards)
    @JvmField val cardsTextLayout: LinearLayout = view.findViewById(R.id.layout_cards_title)
    @JvmField val cardsLabelTextView: CustomTextView = view.findViewById(R.id.label_cards_title)
    @JvmField val cardsSeeMoreTextView: CustomTextView = view.findViewById(R.id.see_more_cards)
    /**
     * The cards adapter is given the space passed to the constructor; each holder creates its own
     * pair of adapters.
     */
    @JvmField val cardsAdapter = DiscoveryCardAdapter(space)
    @JvmField val cardsRecyclerView: MNRecyclerView = view.findViewById<MNRecyclerView>(R.id.rv_cards_slider).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = true
            adapter = cardsAdapter
            addOnItemTouchListener(HorizontalRecyclerViewNestedScrollListener(onTouchChangedListener))
        }
}
