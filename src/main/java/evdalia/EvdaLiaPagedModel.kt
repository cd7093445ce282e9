/*
 * Holds an in-memory list of cheer entries as a pageable model that only loads forward. Reads and
 * appends share one snapshot list. loadPage is reached through nextPageLoadStrategy, and each call
 * appends five entries after a two-second delay.
 */
package evdalia

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.CheerData
import com.syrino.android.features.cheers.screens.previewCheerData
import kotlinx.coroutines.delay

object EvdaLiaPagedModel : IndexablePageableModel<Any> {

    private val itemsList: SnapshotStateList<CheerData> =
        listOf(
            previewCheerData("Cool", "Man"),
            previewCheerData("Maximilian Bartholomew", "Quinterovandenbergheimlichtenstaufer Jr."),
            previewCheerData("Daniel", "Porter"),
            previewCheerData("Paniel", "Dorter"),
        ).toMutableStateList()

    /**
     * Null, so no page before the four starting entries is ever requested.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy =
        PageLoadStrategy(fetch = ::loadPage)

    /**
     * The number of items loaded so far.
     */
    override val count: Int get() = itemsList.size

    override fun clear() {}

    override fun getItem(index: Int): Any = itemsList[index]

    override fun getItemPosition(item: Any): Int {
        // The cast throws ClassCastException for any item that is not CheerData, rather than
        // returning -1.
        val data = item as CheerData
        return itemsList.indexOf(data)
    }

    override fun iterator(): Iterator<Any> = itemsList.iterator()

    private suspend fun loadPage(): PageLoadResult {
        // Starting at 4, the size runs 9, 14, 19; at 19 this check reports zero new items and no
        // further page.
        if (itemsList.size > 15) {
            return PageLoadResult.Success(0, false)
        }
        delay(2000)
        for (i in 1..5) {
            // lastIndex + 1 is the index the entry will take, so the first appended one is named
            // "firstName 4".
            val data = previewCheerData("firstName ${itemsList.lastIndex + 1}", "")
            itemsList.add(data)
        }
        return PageLoadResult.Success(5, true)
    }
}
