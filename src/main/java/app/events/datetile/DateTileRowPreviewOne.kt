/*
 * Draws one DateTileComponent for each pairing of DateTileStyle and DateTileSize, for instance 6
 * tiles from 3 styles and 2 sizes.
 */
package app.events.datetile

import androidx.compose.runtime.Composable

import com.syrino.android.features.events.components.datetile.DateTileComponent
import com.syrino.android.features.events.components.datetile.DateTileSize
import com.syrino.android.features.events.components.datetile.DateTileStyle

import java.time.ZonedDateTime

@Composable
fun DateTileRowPreviewOne() {
  // Each tile reads ZonedDateTime.now() again on every recomposition.
  DateTileStyle.entries.forEach { s ->
    DateTileSize.entries.forEach { size ->
      DateTileComponent(
        ZonedDateTime.now(),
        s,
        size
      )
    }
  }
}
