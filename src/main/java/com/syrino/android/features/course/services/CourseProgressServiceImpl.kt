/*
 * Turns a callback-based network call into a suspend function. Deleting a course's progress
 * completes a deferred with either success or the command error, and the caller suspends until one
 * of the callbacks fires.
 */
package com.syrino.android.features.course.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class CourseProgressServiceImpl : CourseProgressService {
    override
    suspend fun deleteCourseProgress(courseId: Long): SimpleResult<Boolean, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<Boolean, CommandError>>()
        NetworkPresenter.deleteCourseProgress(
            MBApplication.mainActivity,
            courseId,
            { deferred.complete(SimpleResult.Success(true)) },
            { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        // Suspends until one of the two callbacks completes the deferred.
        return deferred.await()
    }
}
