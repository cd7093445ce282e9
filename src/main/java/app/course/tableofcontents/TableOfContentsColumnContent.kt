/*
 * Builds the body of a lazy list for the table of contents as a lambda the caller runs inside
 * LazyListScope. The progress and no-content items appear only when their models are non-null, so
 * either, both or neither may come before the entries. Each entry is then keyed by its id, so ids
 * must be unique within tableItems. It is rendered by TableOfContentsListItem, which also gets its
 * index and the whole list.
 */
package app.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseNoContentComponent
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.compose.screens.TableOfContentsListItem

/**
 * Content for the Table of Contents list view.
 * Returns a lazy list body block that emits progress/no-content UI
 * and renders TOC items as lazy list items.
 */
fun TableOfContentsColumnContent(
    model: TableOfContentsScreenModel,
    tableItems: List<TableOfContentsItemModel>,
    horizontalPadding: Dp,
): LazyListScope.() -> Unit = {
    model.courseProgressModel?.let { progressModel ->
        item {
            // Horizontal padding here comes from theme spacing, not from the horizontalPadding
            // argument, which only reaches the entry rows.
            CourseProgressComponent(
                model = progressModel,
                modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing200)
            )
        }
    }

    model.courseNoContentModel?.let { noContentModel ->
        item {
            CourseNoContentComponent(
                model = noContentModel,
                modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing200)
            )
        }
    }

    itemsIndexed(
        items = tableItems,
        key = { _, item -> item.id }
    ) { index, item ->
        TableOfContentsListItem(
            item = item,
            index = index,
            allItems = tableItems,
            model = model,
            horizontalPadding = horizontalPadding
        )
    }
}
