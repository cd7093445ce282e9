/*
 * Static helpers for a horizontal discovery row: one shows or hides a "see more" label as the row
 * scrolls, and one routes a "see more" tap to a screen of the current network based on the row's
 * discovery subtype. Every route goes through the application navigation bus.
 */
package com.syrino.android.features.carousel.utils

import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.BaseEvent
import com.syrino.android.features.carousel.data.BaseMember
import com.syrino.android.features.carousel.data.BasePost
import com.syrino.android.features.carousel.data.BaseSpace
import com.syrino.android.ui.views.CustomTextView

object DiscoveryViewHelper {

    @JvmStatic
    fun addOnScrollListener(textLayout: LinearLayout, recyclerView: RecyclerView, textView: CustomTextView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Both checks return silently, so a row without a linear layout manager or an
                // adapter keeps its label as it is.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val adapter = recyclerView.adapter ?: return

                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val lastVisibleItemView = layoutManager.findViewByPosition(lastVisibleItem)

                // A missing view counts as visible enough
                val isLastVisibleItemPartiallyVisible = lastVisibleItemView
                    ?.let { (it.right - layoutManager.width) < (it.measuredWidth * 0.6f) } ?: true

                // With 5 items, the last visible index is 4, and the row is 1000 wide. A last view
                // with right edge 1100 and width 300 overflows by 100, which is under 180 (60% of
                // 300), so the label hides and the layout stops taking taps. At right edge 1200
                // the overflow is 200, so the label stays.
                if (lastVisibleItem == adapter.itemCount - 1 && isLastVisibleItemPartiallyVisible) {
                    textLayout.isClickable = false
                    textView.gone()
                } else {
                    textLayout.isClickable = true
                    textView.visible()
                }
            }
        })
    }

    @JvmStatic
    fun addSeeMoreOnClickListener(seeMoreLayout: LinearLayout, discovery: BaseDiscovery) {
        // A member row's tap does nothing. A subtype not listed in the `when` also does nothing,
        // although a click listener is still attached.
        seeMoreLayout.setOnClickListener {
            when (discovery) {
                is BaseEvent -> navigateToGlobalEvents()
                is BasePost -> navigateToDepositionAllPosts()
                is BaseMember -> {}
                is BaseSpace -> navigateToJoinedSpaces()
            }
        }
    }

    /** "See all" of an events row: the network's upcoming events. */
    private fun navigateToGlobalEvents() = MBApplication.navigationBus.post(NavigateToEvents(Network.current().id))

    /** "See all" of a posts row: the network's feed. */
    private fun navigateToDepositionAllPosts() = MBApplication.navigationBus.post(NavigateToFeed(Network.current().id))

    /** "See all" of a spaces row: the network's discovery page, which lists its spaces. */
    private fun navigateToJoinedSpaces() = MBApplication.navigationBus.post(NavigateToDiscovery(Network.current().id))
}
