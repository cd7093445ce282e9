/*
 * Holds everything the course-progress card displays, plus optional callbacks. A null callback
 * means that action is absent.
 */
package com.syrino.android.features.course.compose.models

import com.syrino.android.app.models.strings.MNString

/**
 * The defaults give a clickable, unlocked, incomplete card with zero progress and no texts, image
 * or callbacks.
 */
data class CourseProgressModel(
    val currentLessonTitle: MNString? = null,
    val currentLessonSubtitle: MNString? = null,
    val currentLessonImageUrl: String? = null,
    val progress: Float = 0f,
    val showProgressBar: Boolean = false,
    val isCompleted: Boolean = false,
    val hasVideo: Boolean = false,
    val isClickable: Boolean = true,
    val isLocked: Boolean = false,
    val onResetProgressClicked: (() -> Unit)? = null,
    val resetProgressDialogTitle: MNString? = null,
    val resetProgressDialogMessage: MNString? = null,
    val showResetProgressFeatureFlag: Boolean = false,
    val onCourseProgressClicked: (() -> Unit)? = null,
)
