/*
 * Deletes the current space's course progress and shows the loader while the request runs. On
 * success it reloads through refreshData. Otherwise it hides the loader and shows a generic error
 * dialog.
 */
package app.course.actions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.flow.update

class ResetProgressCoroutine(
    private val viewModel: TableOfContentsFragmentViewModel
) {
    suspend fun run() {
        // Set before the suspending delete call, so the loader is visible while the request is in
        // flight.
        viewModel.screenModel.update {
            it.copy(isLoading = true)
        }

        when (val result = viewModel.courseProgressService.deleteCourseProgress(viewModel.space.id)) {
            is SimpleResult.Success -> {
                viewModel.refreshData()
            }
            else -> {
                viewModel.screenModel.update {
                    it.copy(isLoading = false)
                }
                DialogUtil.showError(MNString.fromStringRes(R.string.generic_error))
            }
        }
    }
}
