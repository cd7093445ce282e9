package com.syrino.android.features.course.constants

/**
 * The kinds of rows a course's table of contents shows.
 */
enum class TableOfContentItemType {
    OVERVIEW,
    SECTION,
    LESSON,
    QUIZ;
}
