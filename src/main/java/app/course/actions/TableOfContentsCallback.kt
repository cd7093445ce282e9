package app.course.actions

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import kotlinx.coroutines.launch

/**
 * A no-argument callback chosen by type; types 2 and 4 both refresh, and 1, 3 and any other value
 * all open the current post link.
 */
class TableOfContentsCallback(
    private val viewModel: TableOfContentsFragmentViewModel,
    /**
     * 0 = Reset course progress
     * 1 = Open current post link
     * 2 = onRefreshClicked (initial load)
     * 3 = onCourseProgressClicked (initial load)
     * 4 = onRefreshClicked (refresh)
     * Default = onCourseProgressClicked (refresh)
     */
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                // Reset course progress
                viewModel.coroutineScope.launch {
                    ResetProgressCoroutine(viewModel).run()
                }
            }
            1 -> {
                // Open current post link
                viewModel.openCurrentPostLink()
            }
            2 -> {
                // onRefreshClicked (initial load)
                viewModel.refreshData()
            }
            3 -> {
                // onCourseProgressClicked (initial load)
                viewModel.openCurrentPostLink()
            }
            4 -> {
                // onRefreshClicked (refresh)
                viewModel.refreshData()
            }
            else -> {
                // Default: onCourseProgressClicked (refresh)
                viewModel.openCurrentPostLink()
            }
        }
    }
}
