/*
 * After a 1500 ms delay, fills items with a shuffled tableOfContentsItems(true) list and then
 * clears isLoading. Items are written first, so the new list is already in place when loading
 * turns false.
 */
package app.course.tableofcontents

import androidx.compose.runtime.MutableState
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.screens.tableOfContentsItems
import kotlinx.coroutines.delay

class TableOfContentsShuffleCoroutine(
    private val items: MutableState<List<TableOfContentsItemModel>>,
    private val isLoading: MutableState<Boolean>
) {

    suspend operator fun invoke() {
        delay(1500)
        items.value = tableOfContentsItems(true).shuffled()
        isLoading.value = false
    }
}
