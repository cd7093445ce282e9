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

    /** Opens a closed section, or closes an open one. */
    fun toggleExpansion(item: CourseContentTinyData) {
        item.setExpanded(!item.isExpanded())
    }
}
