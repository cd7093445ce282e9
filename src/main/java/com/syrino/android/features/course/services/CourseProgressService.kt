package com.syrino.android.features.course.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * The member's progress through a course.
 */
interface CourseProgressService {
    /** Starts the course over for the member: their progress in it is deleted. */
    suspend fun deleteCourseProgress(courseId: Long): SimpleResult<Boolean, CommandError>
}
