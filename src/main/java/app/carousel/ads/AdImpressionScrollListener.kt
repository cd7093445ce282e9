/*
 * Records ad impressions while a carousel list scrolls: each scroll callback passes every visible
 * ad prompt and its view to the shared impressions tracker, along with a direction flag. The flag
 * changes only when the scroll state changes, by comparing the first visible position with the one
 * stored at the previous state change, so scroll callbacks use the direction from the latest state
 * change.
 */
package app.carousel.ads

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.managers.Config
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter

class AdImpressionScrollListener : RecyclerView.OnScrollListener() {
    private var scrollingUp = false
    var lastPosition = 0

    /**
     * Requires a LinearLayoutManager and an AdvertisementCardAdapter, or the casts throw
     * ClassCastException.
     */
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        (rv.layoutManager as LinearLayoutManager).apply {
            val firstVisPos = findFirstVisibleItemPosition()
            val lastVisPos = findLastVisibleItemPosition()
            val adapter = rv.adapter as AdvertisementCardAdapter

            val screenWidthDeprecated = Config.screenWidthDeprecated
            for (pos in firstVisPos..lastVisPos) {
                if (pos < adapter.itemCount) {
                    // Child views are indexed from the first visible item, so position 7 with
                    // first visible position 5 is child 2.
                    val promptView = rv.getChildAt(pos - firstVisPos)
                    val prompt = adapter.getItem(pos)
                    if (prompt != null && promptView != null) {
                        ImpressionsTracker.getInstance()
                            .setImpressionForAdvertisementPrompt(prompt, promptView, scrollingUp,
                                screenWidthDeprecated)
                    }
                }
            }
        }
    }

    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        super.onScrollStateChanged(rv, newState)

        (rv.layoutManager as LinearLayoutManager).apply {
            val firstVisPosition = findFirstVisibleItemPosition()
            // Equal positions leave the flag as it was; e.g. stored 3 and now 5 gives false, while
            // stored 5 and now 3 gives true.
            when {
                firstVisPosition > lastPosition -> scrollingUp = false
                firstVisPosition < lastPosition -> scrollingUp = true
            }
            lastPosition = firstVisPosition
        }
    }
}
