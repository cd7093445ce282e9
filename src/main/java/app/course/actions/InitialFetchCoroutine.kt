/*
 * Starts a data fetch whose success runs the type 1 table-of-contents action and whose failure
 * runs the type 0 error handler.
 */
package app.course.actions

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel

class InitialFetchCoroutine(
    private val viewModel: TableOfContentsFragmentViewModel
) {
    suspend fun run() {
        viewModel.fetchData(
            onSuccess = TableOfContentsAction(viewModel, 1),
            onError = LoadErrorHandler(viewModel, 0)
        )
    }
}
