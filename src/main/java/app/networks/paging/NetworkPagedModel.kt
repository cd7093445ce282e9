/*
 * Serves a searchable, pageable list of Network items from memory, seeded with three sample
 * networks and grown by a simulated next-page load. The list and the search term are Compose
 * state, so readers recompose when either changes. Each load appends five networks and advances
 * page; clear() resets page, the list and the load strategy together.
 */
package app.networks.paging

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.empty
import kotlinx.coroutines.delay

class NetworkPagedModel : SearcheableIndexablePageableModel<Network> {

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    val items = mutableStateListOf(
        Network.from(
            NetworkData().apply {
                name = "Network 1"
                subtitle = "The first network."
                privacy = SpacePrivacy.PUBLIC
            }
        ),
        Network.from(
            NetworkData().apply {
                name = "Network 2"
                subtitle = "The second network. The second network. The second network. The second network."
                privacy = SpacePrivacy.PAID
            }
        ),
        Network.from(
            NetworkData().apply {
                name = "Network 3"
                privacy = SpacePrivacy.PRIVATE
            }
        ),
    )

    override var searchTerm by mutableStateOf(String.empty())

    override val count: Int
        get() = items.count()

    override fun iterator(): Iterator<Network> = items.iterator()

    override fun getItem(index: Int) = items[index]

    override fun getItemId(item: Network) = item.networkId.toString()

    /**
     * Returns -1 when the item is not in the list.
     */
    override fun getItemPosition(item: Network) = items.indexOf(item)

    override val nextPageLoadStrategy =
        PageLoadStrategy {
            // Each load suspends for 1500 ms before adding anything.
            delay(1500)
            repeat(5) {
                items.add(
                    Network.from(
                        NetworkData().apply {
                            // Names use the current size, so with the three seeded items the first
                            // load adds Network 3 to Network 7, each prefixed by the search term.
                            name = "$searchTerm - Network ${items.count()}"
                            privacy = SpacePrivacy.PUBLIC
                        }
                    )
                )
            }
            page++

            PageLoadResult.Success(
                5,
                page == 4
            )
        }

    override fun clear() {
        setPage(0)
        items.clear()
        nextPageLoadStrategy.clear()
    }

    /**
     * Renaming the JVM setter keeps it from clashing with the public setPage method below.
     */
    @set:JvmName("assignPage") private var page by mutableIntStateOf(0)

    fun setPage(page: Int) {
        this.page = page
    }
}
