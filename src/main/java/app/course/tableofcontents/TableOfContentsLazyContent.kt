package app.course.tableofcontents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.semantics.setSemanticFontWeight
import com.syrino.android.ui.components.semantics.setSemanticTextColor
import com.syrino.android.ui.components.semantics.setSemanticTextSize
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItemContent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackStyle

/**
 * Lazy content factory for the Table of Contents grid view.
 * Creates the non-composable lambda that is passed to the grid's
 * LazyGridScope.content() parameter.
 *
 * The returned lambda emits course progress card, no-content state,
 * and all section/item cards as lazy items so they scroll together.
 *
 * @param model The screen's TableOfContentsScreenModel used for conditional rendering
 *              (checks whether courseProgressModel or courseNoContentModel is set).
 * @param tableItems The flattened list of visible table of contents items.
 * @param itemBackgroundColor The color applied to every rendered item.
 */
@Suppress("FunctionName")
fun TableOfContentsLazyContent(
    model: TableOfContentsScreenModel,
    tableItems: List<TableOfContentsItemModel>,
    itemBackgroundColor: Color,
): LazyGridScope.() -> Unit = {
    // Course progress card header
    model.courseProgressModel?.let { progressModel ->
        item(
            key = "course_progress_card",
            span = { GridItemSpan(maxLineSpan) },
            content = {
                CourseProgressCardContent(progressModel = progressModel)
            }
        )
        // The spacer only separates the progress card from items; with no items it would leave a
        // gap at the bottom, so it is skipped.
        if (tableItems.isNotEmpty()) {
            item(
                key = "spacer_after_progress",
                span = { GridItemSpan(maxLineSpan) },
                content = {
                    Spacer(modifier = Modifier.height(MNTheme.spaces.spacing200))
                }
            )
        }
    }

    // No-content state card
    model.courseNoContentModel?.let { noContentModel ->
        item(
            span = { GridItemSpan(maxLineSpan) },
            content = {
                CourseNoContentCardContent(noContentModel = noContentModel)
            }
        )
    }

    // TOC items
    tableItems.forEachIndexed { index, item ->
        val nextItem = tableItems.getOrNull(index + 1)
        // Exactly one leading divider is emitted, keyed by the first item's id so it stays unique
        // among item keys.
        val isFirstItem = index == 0
        // For a single item both isFirstItem and isLastItem hold, giving dividers above and below.
        val isLastItem = index == tableItems.size - 1

        // Add divider BEFORE the first item (after header/progress card)
        if (isFirstItem) {
            // Every entry spans maxLineSpan, so the grid behaves as a single column whatever its
            // column count.
            item(
                key = "divider_before_" + item.id,
                span = { GridItemSpan(maxLineSpan) },
                content = {
                    HorizontalDivider()
                }
            )
        }

        // Render the item
        item(
            key = item.id,
            span = { GridItemSpan(maxLineSpan) },
            content = {
                TableOfContentsItemContent(item = item, backgroundColor = itemBackgroundColor)
            }
        )

        // Add divider AFTER the item if it is the last item, a collapsed section,
        // or followed by a top-level item (0 indent)
        val shouldDrawDivider = isLastItem ||
            ((item.itemType == TableOfContentItemType.SECTION) && !item.isExpanded) ||
            nextItem?.indentLevel == 0

        // Nested items under an expanded section get no divider between them; a divider only
        // closes a group before the next top-level item or at the end. A null next item never
        // matches indent 0.
        if (shouldDrawDivider) {
            // Keys are prefixed strings so they never collide with the item's own key, which is
            // its id; lazy keys must be unique.
            item(
                key = "divider_after_" + item.id,
                span = { GridItemSpan(maxLineSpan) },
                content = {
                    HorizontalDivider()
                }
            )
        }
    }
}

/**
 * Lazy row content for the avatar stack: one item per avatar.
 */
@Suppress("FunctionName")
fun AvatarStackRowContent(
    avatars: SnapshotStateList<AvatarStackItem>,
    style: AvatarStackStyle,
    borderColor: Color,
): LazyListScope.() -> Unit = {
    itemsIndexed(
        items = avatars,
        key = { index, _ -> index }
    ) { index, avatar ->
        AvatarStackItemContent(
            item = avatar,
            index = index,
            itemCount = avatars.size,
            style = style,
            borderColor = borderColor
        )
    }
}

/**
 * Semantics for the text component: exposes color, font weight, size and text for tests.
 */
@Suppress("FunctionName")
fun TextComponentSemantics(
    color: Color,
    style: TextStyle,
    text: String,
): SemanticsPropertyReceiver.() -> Unit = {
    setSemanticTextColor(color.toHexString())
    setSemanticFontWeight(style.fontWeight)
    setSemanticTextSize(style.fontSize)
    testTag = "Text Component"
    this.text = AnnotatedString(text)
}
