/*
 * Refetches data with a type 2 success action, which keeps the currently expanded sections, and a
 * type 1 error handler.
 */
package app.course.actions

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel

class RefreshFetchCoroutine(
    private val viewModel: TableOfContentsFragmentViewModel
) {
    suspend fun run() {
        viewModel.fetchData(
            onSuccess = TableOfContentsAction(viewModel, 2),
            onError = LoadErrorHandler(viewModel, 1)
        )
    }
}
