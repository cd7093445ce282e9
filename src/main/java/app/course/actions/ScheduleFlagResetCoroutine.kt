/*
 * Suspends for 300 milliseconds, then clears navigationInProgress on the view model so later
 * navigation requests are accepted.
 */
package app.course.actions

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import kotlinx.coroutines.delay

class ScheduleFlagResetCoroutine(
    private val viewModel: TableOfContentsFragmentViewModel
) {
    suspend fun run() {
        delay(300)
        viewModel.navigationInProgress = false
    }
}
