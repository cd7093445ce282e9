/*
 * Draws a table of contents inside a box, as either a grid or a list. Both layouts get the same
 * screen model, item list, spacing and color. The choice is fixed when the instance is built.
 */
package app.course.tableofcontents

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel

import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.compose.screens.TableOfContentsGridView
import com.syrino.android.features.course.compose.screens.TableOfContentsListView

class TableOfContentsContent(
    private val gridView: Boolean,
    private val model: TableOfContentsScreenModel,
    private val items: List<TableOfContentsItemModel>,
    private val spacing: Dp,
    private val color: Color,
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // True picks the grid and false picks the list. Both calls take identical arguments, so
        // switching layouts changes nothing else.
        if (gridView) {
            TableOfContentsGridView(model, items, spacing, color)
        } else {
            TableOfContentsListView(model, items, spacing, color)
        }
    }
}
