/*
 * Depending on type, either clears the new-coursework marker or applies a finished course data
 * fetch. For types 1 and 2, it rebuilds table-of-contents items from the view model's course and
 * builds progress and empty-state models. It then writes all of them into screenModel in one
 * update, together with fresh callback objects. Type 1 works out the initial expanded sections,
 * while type 2 keeps whatever sections the screen already shows expanded. The installed callbacks
 * carry their own type codes, so later refreshes and clicks route back into the view model.
 */
package app.course.actions

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.legacy.BroadcastUtil
import java.io.Serializable
import kotlinx.coroutines.flow.update

class TableOfContentsAction(
    private val viewModel: TableOfContentsFragmentViewModel,
    /**
     * 0 = Clear hasNewCourseworkFlag
     * 1 = Initial data load
     * 2 = Refresh data
     */
    private val type: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            // Type 0 changes only the space and sends a broadcast; screenModel is left untouched.
            // Listeners get the space id in the Bundle.
            0 -> {
                // Clear hasNewCourseworkFlag
                viewModel.space.courseFeature.clearHasNewCourseworkFlag()
                // Notify listeners of coursework activity in this space
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:coursework_activity",
                    Bundle().withSpaceId(viewModel.space.id)
                )
            }
            1 -> {
                // 1: Initial data load
                val courseContent = viewModel.course.courseContent
                val tocItems = viewModel.mapCourseContentToTableOfContentsItems(courseContent)
                val expandedIds = viewModel.determineInitialExpandedSectionIds(tocItems)
                val progressModel = viewModel.createCourseProgressModel()
                val noContentModel = viewModel.createCourseNoContentModel()
                // isGridViewEnabled is called inside the lambda, once per item, and each copy gets
                // that value as its grid flag.
                val updatedItems = tocItems.map { it.copy(isGridView = viewModel.isGridViewEnabled()) }

                // Loading is switched off in the same update that installs the items and
                // callbacks, so observers see the finished screen in a single emission.
                viewModel.screenModel.update {
                    it.copy(
                        isLoading = false,
                        allItems = updatedItems,
                        expandedSectionIds = expandedIds,
                        courseProgressModel = progressModel,
                        courseNoContentModel = noContentModel,
                        onRefresh = TableOfContentsCallback(viewModel, 2),
                        onItemClicked = TableOfContentsClickHandler(viewModel, 0),
                        onExpandItemClicked = TableOfContentsClickHandler(viewModel, 1),
                        onCourseProgressClicked = TableOfContentsCallback(viewModel, 3)
                    )
                }
            }
            else -> {
                // Any type other than 0 or 1, not only 2, takes this refresh path.
                val courseContent = viewModel.course.courseContent
                val tocItems = viewModel.mapCourseContentToTableOfContentsItems(courseContent)
                val progressModel = viewModel.createCourseProgressModel()
                val noContentModel = viewModel.createCourseNoContentModel()
                val updatedItems = tocItems.map { it.copy(isGridView = viewModel.isGridViewEnabled()) }
                // Read before the update so the refreshed list keeps the sections the user had
                // open. Ids are copied as they are, even for sections missing from the new items.
                val currentExpandedIds = viewModel.screenModel.value.expandedSectionIds

                // In TableOfContentsCallback, refresh codes 4 and 5 behave like initial codes 2
                // and 3: 2 and 4 both call refreshData, while 3 and 5 both open the current post
                // link.
                viewModel.screenModel.update {
                    it.copy(
                        isLoading = false,
                        allItems = updatedItems,
                        expandedSectionIds = currentExpandedIds,
                        courseProgressModel = progressModel,
                        courseNoContentModel = noContentModel,
                        onRefresh = TableOfContentsCallback(viewModel, 4),
                        onItemClicked = TableOfContentsClickHandler(viewModel, 2),
                        onExpandItemClicked = TableOfContentsClickHandler(viewModel, 3),
                        onCourseProgressClicked = TableOfContentsCallback(viewModel, 5)
                    )
                }
            }
        }
    }
}
