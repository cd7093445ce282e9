/*
 * Renders one table-of-contents entry as a grid item, overriding its border style and card color
 * before drawing so every grid entry looks alike.
 */
package app.course.tableofcontents

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders

/**
 * Compose content for a single TOC item in the grid.
 * Delegates rendering to TableOfContentsItemComponent with modifier.animateItem().
 */
@Composable
fun LazyGridItemScope.TableOfContentsItemContent(item: TableOfContentsItemModel, backgroundColor: Color) {
    // copy leaves the caller's model untouched; BOTH rounds each card whatever roundedBorders the
    // model held, and animateItem lets the grid animate keyed entries as they move, appear or
    // disappear.
    TableOfContentsItemComponent(
        model = item.copy(roundedBorders = TableOfContentItemRoundedBorders.BOTH, cardBackgroundColor = backgroundColor),
        modifier = Modifier.animateItem()
    )
}
