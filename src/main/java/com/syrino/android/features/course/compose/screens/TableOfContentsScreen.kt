package com.syrino.android.features.course.compose.screens

import com.syrino.android.R
import com.syrino.android.extensions.get
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

import app.course.tableofcontents.ItemDecorations

@Composable
fun TableOfContentsScreen(
  model: TableOfContentsScreenModel,
  modifier: Modifier = Modifier
) {
  val spacing = MNTheme.spaces.spacing050
  // Grid mode is decided by the first item only; an empty list always falls back to the
  // transparent list background.
  val backgroundColor = if ((model.allItems.firstOrNull()?.isGridView == true)) MNTheme.colors.background else Color.Transparent
  // Recomputed only when one of these keys changes; the click lambdas are keys too, so passing
  // fresh lambdas on every recomposition rebuilds the whole filtered list.
  val items = remember(
    model.allItems,
    model.expandedSectionIds,
    model.onItemClicked,
    model.onExpandItemClicked
  ) {
    model.allItems
      .filter { item ->
        // Filter out child items when parent section is collapsed
        if (item.indentLevel > 0) {
          // A child is shown only if the nearest preceding section above it both has a lower
          // indent and lists its id; an item at indent 1 or more that no section claims is
          // therefore hidden, not shown at top level.
          val parentSection = model.allItems.lastOrNull { parent ->
            parent.itemType == TableOfContentItemType.SECTION &&
            parent.indentLevel < item.indentLevel &&
            parent.childItemIds.contains(item.id)
          }
          // A child stays visible only while its own parent id and every ancestor section id are
          // in expandedSectionIds, so collapsing an outer section hides all rows nested under it.
          var section = parentSection
          var shown = section != null
          while (shown && section != null) {
            shown = model.expandedSectionIds.contains(section.id)
            section = findParentSection(section, model.allItems)
          }
          shown
        } else {
          true
        }
      }
      .map { item ->
        item.copy(
          isExpanded = model.expandedSectionIds.contains(item.id),
          onExpandClick = if ((item.itemType == TableOfContentItemType.SECTION) && item.showExpandIcon) {
            { model.onExpandItemClicked(item.id) }
          } else {
            // Non-sections and sections with showExpandIcon false get no expand handler even if
            // the incoming item had one.
            null
          },
          onItemClick = { model.onItemClicked(item.id) }
        )
      }
  }

  PullToRefreshLayout(
    refreshing = model.isLoading,
    onRefresh = model.onRefresh,
    modifier = modifier.background(backgroundColor),
    content = {
      if ((model.allItems.firstOrNull()?.isGridView) == true) {
        TableOfContentsGridView(
          model = model,
          items = items,
          spacing = spacing,
          backgroundColor = backgroundColor
        )
      } else {
        TableOfContentsListView(
          model = model,
          items = items,
          spacing = spacing,
          backgroundColor = backgroundColor
        )
      }
    }
  )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PullToRefreshLayout(
  refreshing: Boolean,
  onRefresh: () -> Unit,
  modifier: Modifier,
  content: @Composable BoxScope.() -> Unit
) {
  // The state follows refreshing from the model; the pull gesture only calls onRefresh and the
  // indicator hides when the model reports loading finished.
  val state = rememberPullRefreshState(refreshing = refreshing, onRefresh = onRefresh)

  Box(modifier = modifier.pullRefresh(state), contentAlignment = Alignment.TopStart) {
    // Content is invoked before the indicator so the indicator draws on top of the list.
    content.invoke(this)
    PullRefreshIndicator(
      refreshing = refreshing,
      state = state,
      modifier = Modifier.align(Alignment.TopCenter),
      backgroundColor = MNTheme.colors.surface,
      contentColor = MNTheme.colors.theme.buttonColor.get()
    )
  }
}

@Composable
@JvmName("TableOfContentsItems")
fun TableOfContentsGridView(
  model: TableOfContentsScreenModel,
  items: List<TableOfContentsItemModel>,
  spacing: Dp,
  backgroundColor: Color
) {
  LazyVerticalGrid(
    columns = GridCells.Fixed(1),
    modifier = Modifier.fillMaxSize().background(backgroundColor),
    state = rememberLazyGridState(),
    contentPadding = PaddingValues(horizontal = MNTheme.spaces.spacing200),
    verticalArrangement = Arrangement.spacedBy(spacing),
    horizontalArrangement = Arrangement.spacedBy(spacing),
    content = remember<LazyGridScope.() -> Unit>(model, items, backgroundColor) {
      {
        items(items) { item ->
          TableOfContentsItemComponent(model = item)
        }
      }
    }
  )
}

@Composable
@JvmName("TableOfContentsNestedItems")
fun TableOfContentsListView(
  model: TableOfContentsScreenModel,
  items: List<TableOfContentsItemModel>,
  spacing: Dp,
  backgroundColor: Color
) {
  LazyColumn(
    modifier = Modifier.fillMaxSize().background(backgroundColor),
    state = rememberLazyListState(),
    contentPadding = PaddingValues(MNTheme.spaces.spacing050),
    content = remember<LazyListScope.() -> Unit>(model, items, spacing) {
      {
        itemsIndexed(items) { index, item ->
          // Calculate display decorations
          val decorations = calculateItemDecorations(
            item = item,
            index = index,
            allItemsList = items,
            allItems = model.allItems,
            hasCourseProgress = model.courseProgressModel != null
          )

          // Apply padding modifier
          val itemModifier = Modifier
            .animateItem()
            .let { if (decorations.needsTopPadding) it.padding(top = spacing) else it }

          // Apply decorations to item
          TableOfContentsItemComponent(
            model = item.copy(
              roundedBorders = decorations.borders,
              cardBackgroundColor = MNTheme.colors.fill
            ),
            modifier = itemModifier
          )
        }
      }
    }
  )
}

/**
 * Calculates display decorations for a specific item
 * Handles rounded corners and padding based on section states and levels
 */
private fun calculateItemDecorations(
  item: TableOfContentsItemModel,
  index: Int,
  allItemsList: List<TableOfContentsItemModel>,
  allItems: List<TableOfContentsItemModel>,
  hasCourseProgress: Boolean
): ItemDecorations {
  // Neighbours come from the filtered, visible list, so hidden children of a collapsed section
  // never affect corners or spacing; getOrNull gives null at either end.
  val previousItem = allItemsList.getOrNull(index - 1)
  val nextItem = allItemsList.getOrNull(index + 1)

  // Branch order matters: section checks come first so a section is never treated as a plain
  // top-level item or as a child.
  val roundedBorders = when {
    // Both top and bottom for collapsed sections (not expanded)
    (item.itemType == TableOfContentItemType.SECTION) && !item.isExpanded -> {
      TableOfContentItemRoundedBorders.BOTH
    }
    // Top-only for expanded sections
    (item.itemType == TableOfContentItemType.SECTION) && item.isExpanded -> {
      TableOfContentItemRoundedBorders.TOP
    }
    // Both for top-level items (indentLevel = 0) that are not sections at all
    item.indentLevel == 0 -> {
      TableOfContentItemRoundedBorders.BOTH
    }
    // For child items, check if there's a next item at the same or a deeper level
    // If so, no bottom corners (they connect)
    nextItem != null && nextItem.indentLevel >= item.indentLevel -> {
      TableOfContentItemRoundedBorders.NONE
    }
    // Bottom-only for last child item (next item has lower indent level or doesn't exist)
    else -> {
      TableOfContentItemRoundedBorders.BOTTOM
    }
  }

  /**
   * Determines if top padding should be shown
   * Rules:
   * 1. Always show for first item when progress section exists
   * 2. Show for other items with top corners UNLESS:
   *    - Connected to previous item (same level / same parent)
   *    - Previous item is the expanded parent section
   */
  val showTopPadding = when {
    // Rule 1: First item after progress - always show
    (index == 0) && hasCourseProgress -> {
      true
    }
    // Rule 2: Items with top curvature (TOP or BOTH) - only add spacing when there are items above to separate from
    (roundedBorders == TableOfContentItemRoundedBorders.TOP ||
        roundedBorders == TableOfContentItemRoundedBorders.BOTH) && (index > 0) -> {
      // Only reached with TOP or BOTH borders and index above zero, so previousItem is never null
      // here in practice; the else branch only guards the lookup.
      if (previousItem != null) {
        // Check if current item is a child of the previous item (parent/section case)
        // Look up previous item in allItems to check if it has the current item in its childItemIds
        val previousItemFromAll = allItems.firstOrNull { it.id == previousItem.id }
        // A child whose section sits directly above it, expanded, is drawn flush under the
        // section's square bottom edge.
        val isChildOfPrevious = item.indentLevel > 0 &&
          previousItem.itemType == TableOfContentItemType.SECTION &&
          previousItem.isExpanded &&
          previousItemFromAll?.childItemIds?.contains(item.id) == true

        // Check if current item has the same parent as previous item (sibling items in section)
        val isSameParent = item.indentLevel > 0 &&
          previousItem.indentLevel == item.indentLevel &&
          findParentSection(item, allItems)?.id == findParentSection(previousItem, allItems)?.id

        if (isChildOfPrevious || isSameParent) {
          false // Don't add spacing if child of previous or sibling in same section
        } else {
          true // Add spacing otherwise
        }
      } else {
        true // Default: show padding if no previous item
      }
    }
    // For the first item without progress and items without top curvature (BOTTOM, NONE) - don't add extra spacing
    else -> {
      false
    }
  }

  return ItemDecorations(roundedBorders, showTopPadding)
}

/**
 * Finds the parent section for a given item based on indentation level
 */
private fun findParentSection(
  item: TableOfContentsItemModel,
  allItems: List<TableOfContentsItemModel>
): TableOfContentsItemModel? {
  // Top-level items never have a parent, which also keeps sibling checks from matching two
  // unrelated top-level rows.
  if (item.indentLevel == 0) return null

  // Find item in allItems by id
  val itemIndex = allItems.indexOfFirst { it.id == item.id }

  // Look backwards from the item's position for a section with a lower indent level that contains this item
  for (i in (itemIndex - 1) downTo 0) {
    val candidateSection = allItems[i]
    // Both a lower indent and membership in childItemIds are required, so a nearer section that
    // does not list the item is skipped.
    if (candidateSection.itemType == TableOfContentItemType.SECTION &&
        candidateSection.indentLevel < item.indentLevel &&
        candidateSection.childItemIds.contains(item.id)
    ) {
      return candidateSection
    }
  }

  return null
}

// region Preview Data
/**
 * Creates a sample course progress model for preview purposes
 */
internal fun sampleCourseProgressModel(): CourseProgressModel = CourseProgressModel(
  MNString.fromString("Current Lesson: Introduction to Composing"),
  MNString.fromString("Section 1"),
  null,
  0.5f,
  true,
  false,
  false,
  true,
  false,
  {},
  MNString.fromString("Reset Progress?"),
  MNString.fromString("Are you sure you want to reset your progress? This cannot be undone."),
  true,
  {}
)

/**
 * Creates sample table of contents items for preview purposes
 */
internal fun sampleTableOfContentsItems(showThumbnails: Boolean): List<TableOfContentsItemModel> = listOf(
  // Course Cover - Overview item
  TableOfContentsItemModel(
    id = 1L,
    title = MNString.fromString("Course Overview"),
    itemType = TableOfContentItemType.OVERVIEW,
    statusIcon = R.drawable.ic_spaces,
    isLocked = false,
    isCurrent = true,
    showBottomFadeOut = false,
    indentLevel = 0,
    onItemClick = {}
  ),
  // Section 1 - Expanded with children
  TableOfContentsItemModel(
    id = 2L,
    title = MNString.fromString("Section 1: Getting Started"),
    itemType = TableOfContentItemType.SECTION,
    isLocked = false,
    isCurrent = false,
    showBottomFadeOut = false,
    showExpandIcon = true,
    isExpanded = true,
    indentLevel = 0,
    onExpandClick = {},
    onItemClick = {},
    childItemIds = listOf(3L, 4L)
  ),
  // Lesson 1.1 - Child item
  TableOfContentsItemModel(
    id = 3L,
    title = MNString.fromString("Lesson 1.1: Introduction to Compose"),
    thumbnailUrl = if (showThumbnails) "https://picsum.photos/seed/lesson1/300/200" else null,
    itemType = TableOfContentItemType.LESSON,
    statusIcon = R.drawable.ic_task_lock_outlined,
    isLocked = true,
    isCurrent = false,
    showBottomFadeOut = false,
    indentLevel = 1,
    onItemClick = {}
  ),
  // Lesson 1.2 - Child item
  TableOfContentsItemModel(
    id = 4L,
    title = MNString.fromString("Lesson 1.2: Basic Composables"),
    thumbnailUrl = if (showThumbnails) "https://picsum.photos/seed/lesson2/300/200" else null,
    itemType = TableOfContentItemType.LESSON,
    statusIcon = R.drawable.ic_task_lock_outlined,
    isLocked = false,
    isCurrent = false,
    showBottomFadeOut = false,
    indentLevel = 1,
    onItemClick = {}
  ),
  // Section 2 - Collapsed
  TableOfContentsItemModel(
    id = 5L,
    title = MNString.fromString("Section 2: Advanced Topics"),
    statusIcon = R.drawable.ic_info,
    itemType = TableOfContentItemType.SECTION,
    isLocked = false,
    isCurrent = false,
    showBottomFadeOut = true,
    showExpandIcon = true,
    isExpanded = false,
    indentLevel = 0,
    onExpandClick = {},
    onItemClick = {},
    childItemIds = listOf(6L)
  ),
  // Lesson 2.1 - Child of Section 2 (hidden when collapsed)
  TableOfContentsItemModel(
    id = 6L,
    title = MNString.fromString("Lesson 2.1: State Management"),
    statusIcon = R.drawable.ic_info,
    itemType = TableOfContentItemType.LESSON,
    isLocked = false,
    isCurrent = false,
    showBottomFadeOut = true,
    indentLevel = 1,
    onItemClick = {}
  ),
  // Quiz 1 - Standalone item
  TableOfContentsItemModel(
    id = 7L,
    title = MNString.fromString("Quiz 1: Check Your Knowledge"),
    thumbnailUrl = if (showThumbnails) "https://picsum.photos/seed/quiz1/300/200" else null,
    itemType = TableOfContentItemType.QUIZ,
    statusIcon = R.drawable.ic_notification,
    isLocked = false,
    isCurrent = false,
    showBottomFadeOut = false,
    indentLevel = 0,
    onItemClick = {}
  ),
  // Lesson 1.3 - Highlighted item
  TableOfContentsItemModel(
    id = 8L,
    title = MNString.fromString("Lesson 1.3: Modifiers"),
    thumbnailUrl = if (showThumbnails) "https://picsum.photos/seed/lesson3/300/200" else null,
    itemType = TableOfContentItemType.LESSON,
    statusIcon = R.drawable.ic_selected_color_title_14,
    isLocked = false,
    isCurrent = true,
    showBottomFadeOut = false,
    indentLevel = 1,
    onItemClick = {}
  ),
  // Standalone Lesson - After Section 2
  TableOfContentsItemModel(
    id = 9L,
    title = MNString.fromString("Standalone Lesson after Section 2"),
    itemType = TableOfContentItemType.LESSON,
    statusIcon = R.drawable.ic_task_lock_outlined,
    isLocked = false,
    isCurrent = false,
    showBottomFadeOut = false,
    indentLevel = 0,
    onItemClick = {}
  ),
  // Section 3 - No children
  TableOfContentsItemModel(
    id = 10L,
    title = MNString.fromString("Section 3: Empty Section (No Children)"),
    itemType = TableOfContentItemType.SECTION,
    isLocked = false,
    isCurrent = false,
    showBottomFadeOut = false,
    showExpandIcon = true,
    isExpanded = false,
    indentLevel = 0,
    onExpandClick = {},
    onItemClick = {},
    childItemIds = listOf()
  )
)
// endregion

// region Shared with the app's table of contents previews
/** Sample items for previews, with thumbnails when [includeCourseProgress] (the fuller sample). */
internal fun sampleItems(includeCourseProgress: Boolean): List<TableOfContentsItemModel> =
  sampleTableOfContentsItems(showThumbnails = includeCourseProgress)

/** Sample items for previews. */
internal fun tableOfContentsItems(showThumbnails: Boolean): List<TableOfContentsItemModel> =
  sampleTableOfContentsItems(showThumbnails)

/**
 * One row of the list view: the item with the corners and top spacing its place in [allItems]
 * (the visible rows) calls for.
 */
@Composable
fun TableOfContentsListItem(
  item: TableOfContentsItemModel,
  index: Int,
  allItems: List<TableOfContentsItemModel>,
  model: TableOfContentsScreenModel,
  horizontalPadding: Dp
) {
  val decorations = calculateItemDecorations(
    item = item,
    index = index,
    allItemsList = allItems,
    allItems = model.allItems,
    hasCourseProgress = model.courseProgressModel != null
  )
  val itemModifier = Modifier
    .padding(horizontal = horizontalPadding)
    .let { if (decorations.needsTopPadding) it.padding(top = MNTheme.spaces.spacing100) else it }

  TableOfContentsItemComponent(
    model = item.copy(
      roundedBorders = decorations.borders,
      cardBackgroundColor = MNTheme.colors.fill
    ),
    modifier = itemModifier
  )
}

/** [content] in a box that runs [onClick] when tapped, while [enabled]. */
@Composable
fun ClickableSection(
  enabled: Boolean,
  onClick: () -> Unit,
  modifier: Modifier,
  content: @Composable () -> Unit
) {
  Box(modifier = modifier.clickable(enabled = enabled, onClick = onClick)) {
    content()
  }
}
// endregion
