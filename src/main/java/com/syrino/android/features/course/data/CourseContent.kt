package com.syrino.android.features.course.data

import com.syrino.android.data.json.CourseContentTinyData
import java.io.Serializable

/**
 * A course's outline: its top-level items (overview, sections, lessons, quizzes), sections
 * holding their lessons as nested items.
 */
class CourseContent(
    val topLevelItems: List<CourseContentTinyData> = emptyList(),
) : Serializable {

    /** Every item in outline order, each section followed by its lessons. */
    val flatItemsList: List<CourseContentTinyData>
        get() = topLevelItems.flatMap { listOf(it) + it.nestedLessons }

    fun isEmpty(): Boolean = topLevelItems.isEmpty()

    /** Items shown in order: sections, and the lessons of the expanded ones. */
    val visibleItems: List<CourseContentTinyData>
        get() = topLevelItems.flatMap { if (it.isExpanded()) listOf(it) + it.nestedLessons else listOf(it) }

    /** Whether a partial outline (the about page) leaves items out and so needs a "see all" entry. */
    fun shouldDisplaySeeMoreInPartialView(): Boolean = flatItemsList.size > PARTIAL_VIEW_ITEM_COUNT

    companion object {
        /** How many items a partial outline shows at most. */
        const val PARTIAL_VIEW_ITEM_COUNT = 5
    }

    /** Opens a closed section, or closes an open one. */
    fun toggleExpansion(item: CourseContentTinyData) {
        item.setExpanded(!item.isExpanded())
    }
}
