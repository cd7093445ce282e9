/*
 * Bundles the table of contents screen's state: optional progress and no-content models, a flat
 * item list whose hierarchy comes from each item's child ids, expanded section ids, a loading flag
 * and callbacks keyed by item id.
 */
package com.syrino.android.features.course.compose.models

data class TableOfContentsScreenModel(
    val courseProgressModel: CourseProgressModel? = null,
    val courseNoContentModel: CourseNoContentModel? = null,
    val allItems: List<TableOfContentsItemModel> = emptyList(),
    val expandedSectionIds: Set<Long> = emptySet(),
    val isLoading: Boolean = false,
    val onRefresh: () -> Unit = {},
    val onItemClicked: (Long) -> Unit = {},
    val onExpandItemClicked: (Long) -> Unit = {},
    val onCourseProgressClicked: () -> Unit = {}
)
