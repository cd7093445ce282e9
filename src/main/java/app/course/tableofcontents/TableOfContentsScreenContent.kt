/*
 * Drives TableOfContentsScreen from remembered local state seeded with sample data. The screen
 * model is rebuilt on each recomposition, so callbacks that reassign this state feed straight back
 * into what is shown.
 */
package app.course.tableofcontents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.compose.screens.sampleCourseProgressModel
import com.syrino.android.features.course.compose.screens.sampleItems

/**
 * Content for the Table of Contents screen.
 * Demonstrates section displays with various items including course progress.
 */
@Composable
fun TableOfContentsScreenContent() {
    // Holds the ids of open sections and starts with id 2 open; onExpandItemClicked toggles
    // membership.
    var expandedSectionIds by remember { mutableStateOf<Set<Long>>(setOf(2)) }
    var allItems by remember { mutableStateOf(sampleItems(includeCourseProgress = true)) }
    var courseProgressModel by remember { mutableStateOf<CourseProgressModel?>(sampleCourseProgressModel()) }
    var isLoading by remember { mutableStateOf(false) }

    // onItemClicked looks the entry up with first, which throws if the id is absent; locked
    // entries stay unchanged, others are marked completed by assigning a new list so the state
    // change is observed.
    TableOfContentsScreen(
        model = TableOfContentsScreenModel(
            allItems = allItems,
            expandedSectionIds = expandedSectionIds,
            courseProgressModel = courseProgressModel,
            isLoading = isLoading,
            onRefresh = { isLoading = true },
            onItemClicked = { itemId -> val item = allItems.first { it.id == itemId }
                if (!item.isLocked) {
                    // Mark item as completed
                    allItems = allItems.map { i ->
                        if (i.id == item.id) {
                            i.copy(isCompleted = true)
                        } else {
                            // Only the clicked entry is copied; every other entry is reused as is.
                            i
                        }
                    }
                }
            },
            onExpandItemClicked = { sectionId ->
                expandedSectionIds = if (expandedSectionIds.contains(sectionId)) {
                    // Toggles membership: for {2}, clicking 2 gives {} and clicking 5 gives {2,
                    // 5}.
                    expandedSectionIds - sectionId
                } else {
                    expandedSectionIds + sectionId
                }
            },
            onCourseProgressClicked = {
            }
        )
    )
}
