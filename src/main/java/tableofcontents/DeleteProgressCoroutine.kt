/*
 * Asks the progress service to delete a course's progress and reports the result through the
 * model's reset callback or reset-error callback.
 */
package tableofcontents

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.components.TableOfContentsModel

suspend fun TableOfContentsModel.deleteProgressCoroutine(courseId: Long) {
    when (val result = courseProgressService.deleteCourseProgress(courseId)) {
        is SimpleResult.Success -> {
            // Idle is marked before the callback runs, in both branches.
            markIdle()
            onResetContentHandler?.run()
        }
        is SimpleResult.Failure -> {
            markIdle()
            onResetContentErrorHandler?.accept(result.error)
        }
    }
}
