/*
 * Handles a failed course data fetch by logging the error message and setting isLoading to false
 * on the view model's screen state, so the loading indicator stops.
 */
package app.course.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import java.io.Serializable
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LoadErrorHandler(
    private val viewModel: TableOfContentsFragmentViewModel,
    /**
     * 0 = Initial data load error
     * Default = Refresh data error
     */
    private val type: Int
) : MNConsumer<CommandError>, Serializable {
    /**
     * The CommandError's message goes only to the log. The user sees just the loader disappear.
     */
    override fun acceptThrows(error: CommandError) {
        if (type == 0) {
            Timber.e("TableOfContents: Error loading initial data: ${error.message}")
            // update applies the copy to the StateFlow's current value, so every other screen
            // field keeps its value.
            viewModel.screenModel.update {
                it.copy(isLoading = false)
            }
        } else {
            Timber.e("TableOfContents: Error loading initial data: ${error.message}")
            viewModel.screenModel.update {
                it.copy(isLoading = false)
            }
        }
    }
}
