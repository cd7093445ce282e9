package com.syrino.android.features.course.compose.models

import com.syrino.android.app.models.strings.MNString

/**
 * What a course shows while it has no content the member can see.
 */
data class CourseNoContentModel(
    val title: MNString,
    val subtitle: MNString,
)
