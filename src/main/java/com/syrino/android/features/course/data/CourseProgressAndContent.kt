package com.syrino.android.features.course.data

import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData

/**
 * A course's progress for the member and its content, fetched together.
 */
data class CourseProgressAndContent(
    val courseProgressData: CourseProgressData,
    val courseContent: ListData<*>,
)
