/*
 * Waits 300 milliseconds, then sets the view model's navigationInProgress back to false, so
 * navigation can start again.
 */
package app.course.actions

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import kotlinx.coroutines.delay

class ClearDelayedFlagCoroutine(
    private val viewModel: TableOfContentsFragmentViewModel
) {
    suspend fun run() {
        delay(300)
        viewModel.navigationInProgress = false
    }
}
