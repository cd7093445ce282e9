/*
 * Packs several unrelated list-bound callbacks into one function object, and each call casts its
 * argument to the type that the mode expects. Modes 0 and 5 look items up, mode 1 builds a date
 * key, modes 2 to 4 add entries to a lazy list, and every other mode handles a failed batch.
 */
package app.actions2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.realtime.batch.ChannelBatchRequest
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.features.drawer.components.globalfeature.`ComposableSingletons$GlobalFeatureItemKt`
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems
import com.syrino.android.features.drawer.components.links.linkItems
import java.time.ZonedDateTime
import timber.log.Timber

// The mode selects which of the list-bound callbacks runs.
class BatchCallbackFunction(
  @JvmField val items: List<Any?>,
  @JvmField val mode: Int,
) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(o: Any?): Any? = when (mode) {
    // Filter test that is true when the entry's key is among the items; any argument that is not a
    // map entry fails the cast.
    0 -> items.contains((o as Map.Entry<*, *>).key)
    1 -> {
      // The key joins the year and the day of the year without padding, so 5 February 2024 gives
      // "2024-36".
      val index = o as Int
      "${(items[index] as ZonedDateTime).year}-${(items[index] as ZonedDateTime).dayOfYear}"
    }
    2 -> {
      val scope = o as LazyListScope
      // Modes 2 and 3 differ only in which header item is added before the feature items.
      scope.item(content = `ComposableSingletons$GlobalFeatureItemKt`.`lambda-2`)
      scope.globalFeatureItems(items as List<Nothing>)
      Unit
    }
    3 -> {
      val scope = o as LazyListScope
      scope.item(content = `ComposableSingletons$GlobalFeatureItemKt`.`lambda-1`)
      scope.globalFeatureItems(items as List<Nothing>)
      Unit
    }
    4 -> {
      val scope = o as LazyListScope
      scope.linkItems(
        items as List<Nothing>,
        Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp),
      )
      Unit
    }
    5 -> (items[o as Int] as BottomNavigationTab).tabId
    else -> {
      // A null error does nothing; a non-null one fails every queued request, then resets the
      // shared batch timestamp to 0.
      val batchError = o as Throwable?
      if (batchError != null) {
        Timber.e(batchError, "Batch failed to complete: ${items.joinToString()}, due to $batchError")

        // Execute callbacks with false
        for (batch in items) {
          (batch as ChannelBatchRequest).callback(false)
        }

        Timber.d("Resetting timestamp()")
        Realtime.lastBatchTimestamp = 0L
      }

      Unit
    }
  }
}
