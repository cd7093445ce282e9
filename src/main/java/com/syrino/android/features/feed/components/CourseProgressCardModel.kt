package com.syrino.android.features.feed.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [CourseProgressCardComponent]: the course card with the member's progress (a
 * percentage), the current lesson (image, context, title, subtitle), an action button, and
 * whether its children (the lessons) are expanded.
 */
class CourseProgressCardModel : BaseComponentModel<CourseProgressCardModel>() {
    var imageUrl: String = ""
    var showPlayIcon: Boolean = false
    var contextText: String = ""

    /** May hold HTML (the title is drawn as HTML). */
    var titleText: String = ""
    var subtitleText: String = ""
    var buttonText: String = ""

    /** Percentage (0-100) of the course done; -1 hides it. */
    var progress: Int = -1

    var isExpanded: Boolean = false
        private set

    fun hasImageUrl(): Boolean = imageUrl.isNotBlank()
    fun hasPlayIcon(): Boolean = showPlayIcon
    fun hasContextText(): Boolean = contextText.isNotBlank()
    fun hasTitleText(): Boolean = titleText.isNotBlank()
    fun hasSubtitleText(): Boolean = subtitleText.isNotBlank()
    fun hasButtonText(): Boolean = buttonText.isNotBlank()
    fun hasProgress(): Boolean = progress >= 0

    fun markExpanded() {
        isExpanded = true
    }

    fun markCollapsed() {
        isExpanded = false
    }
}
