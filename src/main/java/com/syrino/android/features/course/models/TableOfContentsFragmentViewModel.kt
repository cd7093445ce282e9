/*
 * Builds and holds the state of a course table-of-contents screen from the space's course feature,
 * and turns taps on that screen into navigation. When the view model is created, loadInitialData
 * asks the space to refresh. On success it maps the course content into a flat item list, picks
 * which sections start open, and builds the progress and empty-state models. All of this goes into
 * one MutableStateFlow of TableOfContentsScreenModel. refreshData does the same work but keeps the
 * current expansion set and click callbacks. Item taps, the progress card tap and the reset action
 * all come back into this class, and the two navigation handlers share navigationInProgress so
 * that one navigation is started at a time.
 */
package com.syrino.android.features.course.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.compose.models.CourseNoContentModel
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.course.services.CourseProgressService
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import com.syrino.android.ui.utils.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * All asynchronous work runs on the coroutineScope passed in, and every piece of course data is
 * read from the given space.
 */
class TableOfContentsFragmentViewModel(
    val space: SolmeBex,
    val courseProgressService: CourseProgressService,
    val coroutineScope: CoroutineScope,
) : BaseComposeFragmentModel<TableOfContentsFragmentViewModel>() {

    /**
     * Starts with isLoading true so the screen shows loading before the first refresh ends. Every
     * later change goes through update, which copies the current model.
     */
    private val mutableScreenModel = MutableStateFlow(TableOfContentsScreenModel(isLoading = true))
    /**
     * Returns the mutable flow itself, so callers holding it can also write to the state.
     */
    val screenModel: MutableStateFlow<TableOfContentsScreenModel> get() = mutableScreenModel
    /**
     * Set synchronously by handleItemClick and openCurrentPostLink to block a second navigation.
     * It is cleared later by a coroutine launched from their finally blocks.
     */
    var navigationInProgress = false

    /**
     * Read again on each access, so it reflects the space's course feature after a refresh.
     */
    val course: Course<*>
        get() = space.courseFeature

    /**
     * Loading starts during construction, so the space and scope must be usable before the view
     * model is created.
     */
    init {
        loadInitialData()
    }

    /**
     * Target of the reset action built in createCourseProgressModel. It reloads items and progress
     * through refreshData.
     */
    fun handleTocProgressReset() {
        mutableScreenModel.update { it.copy(isLoading = true) }
        refreshData()
        mutableScreenModel.update { it.copy(isLoading = false) }
    }

    /**
     * First load. Unlike refreshData, it also computes the initially expanded sections and
     * installs the item and expand callbacks, which the screen needs before it can react to taps.
     */
    fun loadInitialData() {
        mutableScreenModel.update { it.copy(isLoading = true) }
        coroutineScope.launch {
            // The success path rebuilds the model from course content after the space refresh. The
            // error path only clears the loading flag and keeps whatever items are already there,
            // which is none on the first load.
            fetchData(
                {
                    // Read inside the success callback so the items come from the data the refresh
                    // just fetched.
                    val items = mapCourseContentToTableOfContentsItems(course.courseContent)
                    mutableScreenModel.update {
                        it.copy(
                            allItems = items,
                            expandedSectionIds = determineInitialExpandedSectionIds(items),
                            courseProgressModel = createCourseProgressModel(),
                            courseNoContentModel = createCourseNoContentModel(),
                            onItemClicked = { itemId -> handleItemClick(itemId) },
                            onExpandItemClicked = { sectionId -> handleExpandClick(sectionId) },
                            isLoading = false,
                        )
                    }
                },
                { _ -> mutableScreenModel.update { it.copy(isLoading = false) } },
            )
        }
    }

    /**
     * Rebuilds only items, progress and empty state. expandedSectionIds and the callbacks are
     * carried over from the current model, so sections the user opened or closed keep that state.
     */
    fun refreshData() {
        mutableScreenModel.update { it.copy(isLoading = true) }
        coroutineScope.launch {
            fetchData(
                {
                    val items = mapCourseContentToTableOfContentsItems(course.courseContent)
                    mutableScreenModel.update {
                        it.copy(
                            allItems = items,
                            courseProgressModel = createCourseProgressModel(),
                            courseNoContentModel = createCourseNoContentModel(),
                            isLoading = false,
                        )
                    }
                },
                { _ -> mutableScreenModel.update { it.copy(isLoading = false) } },
            )
        }
    }

    /**
     * Wraps the MNAction in the lambda form that space.refresh takes and passes the error consumer
     * through unchanged. FragmentNavigator's current fragment is handed over with the call.
     */
    fun fetchData(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        space.refresh(FragmentNavigator.currentFragment, { onSuccess.run() }, onError)
    }

    /**
     * Empty-state content, built only when the course has no content. Hosts and moderators get one
     * title/subtitle pair of string resources and everyone else another. With content it returns
     * null.
     */
    fun createCourseNoContentModel(): CourseNoContentModel? =
        if (space.courseFeature.courseContent.isEmpty()) {
            if (space.isHostOrModerator) {
                CourseNoContentModel(MNString.fromStringRes(2131887847), MNString.fromStringRes(2131886134))
            } else {
                CourseNoContentModel(MNString.fromStringRes(2131886431), MNString.fromStringRes(2131887863))
            }
        } else {
            null
        }

    /**
     * Progress card model. It is null for non-members, for hosts and moderators, and when the
     * course turns progress display off.
     */
    fun createCourseProgressModel(): CourseProgressModel? {
        val courseFeature = space.courseFeature
        if (!space.isMember || space.isHostOrModerator || !courseFeature.shouldShowCourseProgress) {
            return null
        }
        // Reset texts and the callback are filled in only for a course that is in progress, but
        // the flag value itself is passed to the model in every case.
        val resetEnabled = space.isFeatureFlagEnabled(FeatureFlag.ALLOW_RESET_TOC_PROGRESS)

        val title: MNString
        val subtitle: MNString
        // These defaults stay as they are in the branches that don't assign them, such as the
        // completed-course and no-content cases.
        var imageUrl: String? = null
        var progress = 0f
        var isCourseCompleted = false
        var isVideo = false
        var hasCurrentPost = false
        var isLocked = false
        var onResetClick: (() -> Unit)? = null
        var resetTitle: MNString? = null
        var resetMessage: MNString? = null

        // Three outcomes. A course with an overview id and content that is not finished shows the
        // current post. A finished course shows a completion message. Anything else falls back to
        // the same host-or-other string pairs that createCourseNoContentModel uses.
        if (courseFeature.hasOverviewId && !courseFeature.courseContent.isEmpty()) {
            if (!courseFeature.isCourseCompleted) {
                title = MNString.fromString(courseFeature.currentPostContextTitle)
                subtitle = MNString.fromString(courseFeature.currentPostTitle)
                imageUrl = courseFeature.currentPostImageUrl
                // overallCourseProgress is on a 0–100 scale and the model takes a 0–1 fraction, so
                // 45 becomes 0.45f.
                progress = courseFeature.overallCourseProgress / 100f
                isVideo = courseFeature.currentPostVideoFlag
                isLocked = courseFeature.isLocked(courseFeature.currentPostId)
                hasCurrentPost = true
                if (resetEnabled) {
                    resetTitle = MNString.fromStringRes(2131888095)
                    // The message is formatted with the singular course-content and quiz silo
                    // labels, in that order.
                    resetMessage = MNString.fromStringRes(
                        2131888094,
                        courseFeature.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR),
                        courseFeature.getQuizSiloPart(SiloData.SiloPart.SINGULAR),
                    )
                    // The captured lambda calls back into this view model, which reloads the data.
                    onResetClick = { handleTocProgressReset() }
                }
            } else {
                // Formatted with the singular lesson silo label.
                title = MNString.fromStringRes(
                    2131888562,
                    courseFeature.getLessonSiloPart(SiloData.SiloPart.SINGULAR),
                )
                subtitle = MNString.fromStringRes(2131887866)
                isCourseCompleted = true
            }
        } else if (space.isHostOrModerator) {
            title = MNString.fromStringRes(2131887847)
            subtitle = MNString.fromStringRes(2131886134)
        } else {
            title = MNString.fromStringRes(2131886431)
            subtitle = MNString.fromStringRes(2131887863)
        }

        // Arguments are positional. The last one makes a tap on the card go to
        // openCurrentPostLink, which reads this model back from the screen state.
        return CourseProgressModel(
            title,
            subtitle,
            imageUrl,
            progress,
            true,
            isCourseCompleted,
            isVideo,
            hasCurrentPost,
            isLocked,
            onResetClick,
            resetTitle,
            resetMessage,
            resetEnabled,
            { openCurrentPostLink() },
        )
    }

    /**
     * With EXPAND_CURRENT, only the section whose childItemIds contains the current post id starts
     * open; if the current post is not nested in any section, none does. Otherwise each section
     * keeps its own isExpanded value. Example: sections 10 (children 11, 12) and 20 (child 21)
     * with current post 21 give {20} under EXPAND_CURRENT.
     */
    fun determineInitialExpandedSectionIds(items: List<TableOfContentsItemModel>): Set<Long> {
        val expandCurrent =
            space.courseFeature.tableOfContentsExpandBehavior == TableOfContentsExpandBehavior.EXPAND_CURRENT
        // If several sections list the current post, only the first one in list order counts.
        val currentSectionId = items.firstOrNull { it.itemType == TableOfContentItemType.SECTION && space.courseFeature.currentPostId in it.childItemIds }?.id
        return items
            .filter { item ->
                item.itemType == TableOfContentItemType.SECTION &&
                    (
                        (expandCurrent && currentSectionId != null && item.id == currentSectionId) ||
                            (!expandCurrent && item.isExpanded)
                        )
            }
            .map { it.id }
            .toSet()
    }

    /**
     * Toggles one section id. Editing a mutable copy leaves the previous model's set unchanged,
     * and the new model holds the new set.
     */
    fun handleExpandClick(sectionId: Long) {
        mutableScreenModel.update { screenModel ->
            val expandedIds = screenModel.expandedSectionIds.toMutableSet()
            if (expandedIds.contains(sectionId)) {
                expandedIds.remove(sectionId)
            } else {
                expandedIds.add(sectionId)
            }
            screenModel.copy(expandedSectionIds = expandedIds)
        }
    }

    /**
     * Non-members take the preview path: items with preview enabled open through
     * ContentController, and other items show the join popup. Members get a dark loading dialog
     * and then handleCourseworkNavigation with the item's prompt type.
     */
    fun handleItemClick(itemId: Long) {
        if (navigationInProgress) return

        navigationInProgress = true

        try {
            // Searches the flat list so nested lessons are found as well as top-level items.
            val item = space.courseFeature.courseContent.flatItemsList.firstOrNull { it.id == itemId }
            if (item == null) {
                Timber.w("TableOfContents: Clicked item with ID $itemId not found in course content.")
                // This early return still runs the finally block, so the guard flag is still
                // cleared.
                return
            }
            // Uses the same mapping as mapCourseContentToTableOfContentsItems: 20 for non-members
            // and 0 for members, which is passed to TableOfContentsViewingMode checks.
            val viewingMode = if (!space.isMember) 20 else 0
            if (TableOfContentsViewingMode.isAnyPreview(viewingMode)) {
                if (space.courseFeature.isPreviewEnabled(item.id)) {
                    ContentController.selectPostId(item.id)
                        .withSpinner(true)
                        .withSuccessHandler { Timber.d("TableOfContents: Opened preview of item ${item.id}") }
                        .withErrorHandler { Timber.w("TableOfContents: Failed to open preview") }
                        .go()
                } else {
                    DialogHelper.showCourseJoinPopup(space)
                }
            } else {
                LoadingDialog.showDark()
                space.courseFeature.handleCourseworkNavigation(
                    item.id,
                    item.promptType,
                    { Timber.d("TableOfContents: Opened item ${item.id}") },
                    { Timber.w("TableOfContents: Failed to open item") },
                )
            }
        } finally {
            // The flag is cleared in a launched coroutine, not inline. It stays set until that
            // coroutine runs, after the synchronous navigation calls have returned.
            coroutineScope.launch {
                navigationInProgress = false
            }
        }
    }

    /**
     * Flattens the content into rows, with each top-level item followed right away by its nested
     * lessons at indentLevel 1. Example: a section with two lessons gives three rows, the section
     * at indent 0 listing both lesson ids as children, then the two lessons at indent 1.
     */
    fun mapCourseContentToTableOfContentsItems(content: CourseContent): List<TableOfContentsItemModel> {
        val items = ArrayList<TableOfContentsItemModel>()
        // Non-members map to 20 and members to 0. The value only drives the icon and preview-label
        // choices below.
        val viewingMode = if (space.isMember) 0 else 20
        val isGridView = isGridViewEnabled()

        for (data in content.topLevelItems) {
            // Any kind not recognised here is shown as a LESSON.
            val type = when {
                data.isOverview() -> TableOfContentItemType.OVERVIEW
                data.isSection() -> TableOfContentItemType.SECTION
                data.isLesson() -> TableOfContentItemType.LESSON
                data.isQuiz() -> TableOfContentItemType.QUIZ
                else -> TableOfContentItemType.LESSON
            }
            val iconRes = resolveIconRes(data, viewingMode)
            val label = previewLabel(data, viewingMode)
            val imageUrl = thumbnailUrl(data)
            // An item is current only if it is the current post and is not completed, so a
            // finished current post shows as completed only.
            val isCurrent = space.courseFeature.currentPostId == data.id &&
                !space.courseFeature.isCompleted(data.id)
            val completed = space.courseFeature.isCompleted(data.id)
            val locked = space.courseFeature.isLocked(data.id)
            // Kept for every top-level item. determineInitialExpandedSectionIds uses these ids to
            // find the section that holds the current post.
            val nestedLessonIds = data.nestedLessons.map { it.id }
            // Only sections can show an expander, and only when they have children.
            val hasChildren = type == TableOfContentItemType.SECTION && data.hasChildren()
            items.add(
                TableOfContentsItemModel(
                    data.id,
                    MNString.fromString(data.title),
                    type,
                    imageUrl,
                    iconRes,
                    label,
                    isCurrent,
                    completed,
                    locked,
                    data.isVideo(),
                    hasChildren,
                    data.isExpanded(),
                    isGridView,
                    indentLevel = 0,
                    childItemIds = nestedLessonIds,
                )
            )

            // Nested rows are never expandable and have no children. Any kind other than quiz is
            // typed as LESSON.
            for (nested in data.nestedLessons) {
                val nestedType = when {
                    nested.isLesson() -> TableOfContentItemType.LESSON
                    nested.isQuiz() -> TableOfContentItemType.QUIZ
                    else -> TableOfContentItemType.LESSON
                }
                val nestedIconRes = resolveIconRes(nested, viewingMode)
                val nestedLabel = previewLabel(nested, viewingMode)
                val nestedImageUrl = thumbnailUrl(nested)
                val nestedIsCurrent = space.courseFeature.currentPostId == nested.id &&
                    !space.courseFeature.isCompleted(nested.id)
                val nestedCompleted = space.courseFeature.isCompleted(nested.id)
                val nestedLocked = space.courseFeature.isLocked(nested.id)
                items.add(
                    TableOfContentsItemModel(
                        nested.id,
                        MNString.fromString(nested.title),
                        nestedType,
                        nestedImageUrl,
                        nestedIconRes,
                        nestedLabel,
                        nestedIsCurrent,
                        nestedCompleted,
                        nestedLocked,
                        nested.isVideo(),
                        false,
                        false,
                        isGridView,
                        indentLevel = 1,
                        childItemIds = emptyList(),
                    )
                )
            }
        }
        return items
    }

    /**
     * Handles a tap on the progress card. It does nothing while a navigation is running, when
     * there is no progress model, or when the model is not clickable. Links that UrlUtil treats as
     * HTTP open in the in-app web UI titled with the space's group management title. All other
     * links go to DeepLinkManager.
     */
    fun openCurrentPostLink() {
        if (navigationInProgress) return

        // Reads the current state, so a tap does nothing once a refresh has removed the card.
        val courseProgressModel = mutableScreenModel.value.courseProgressModel
            ?: return
        if (!courseProgressModel.isClickable) return

        navigationInProgress = true

        try {
            val courseLink = space.courseFeature.currentPostLink
            if (UrlUtil.isHttpLink(courseLink)) {
                WebUiNavigator
                    .inSpace(space)
                    .custom(space.groupManagementTitle, courseLink)
                    .show(
                        { Timber.d("TableOfContents: Opened current post link $courseLink") },
                        { Timber.w("TableOfContents: Failed to open current post link") },
                    )
            } else {
                DeepLinkManager.handleLink(
                    courseLink,
                    true,
                    { Timber.d("TableOfContents: Handled current post link $courseLink") },
                )
            }
        } finally {
            coroutineScope.launch {
                navigationInProgress = false
            }
        }
    }

    /**
     * Grid view needs both the course's GRID display style and the network-level transitional
     * flag. If either is off, the list layout is used.
     */
    fun isGridViewEnabled(): Boolean =
        space.courseFeature.tableOfContentsDisplayStyle == TableOfContentsDisplayType.GRID &&
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.TABLE_OF_CONTENTS_GRID_VIEW)

    /**
     * In full mode the checks run in priority order: completed, then current post (grid only),
     * then locked, then no icon for overview and section, then type icons in list view only.
     * Example: a completed, locked lesson in list view gets the green check badge, not the gate.
     * In other modes only lessons and quizzes get icons; video shows in both layouts, doc and quiz
     * only in list view.
     */
    fun resolveIconRes(
        data: CourseContentTinyData,
        @TableOfContentsViewingMode viewingMode: Int,
    ): Int? {
        if (TableOfContentsViewingMode.isFull(viewingMode)) {
            return when {
                space.courseFeature.isCompleted(data.id) && isGridViewEnabled() -> R.drawable.ic_completed_stamp_checked
                space.courseFeature.isCompleted(data.id) && !isGridViewEnabled() -> R.drawable.ic_green_check_badge
                space.courseFeature.currentPostId == data.id && isGridViewEnabled() -> R.drawable.ic_course_status_current_post
                space.courseFeature.isLocked(data.id) -> R.drawable.ic_course_content_gate_24
                data.isOverview() || data.isSection() -> null
                data.isVideo() && !isGridViewEnabled() -> R.drawable.ic_video
                data.isLesson() && !isGridViewEnabled() -> R.drawable.ic_doc_24
                data.isQuiz() && !isGridViewEnabled() -> R.drawable.ic_quiz_24
                else -> null
            }
        }

        return when {
            !data.isLesson() && !data.isQuiz() -> null
            data.isVideo() -> R.drawable.ic_video
            data.isQuiz() && !isGridViewEnabled() -> R.drawable.ic_quiz_24
            data.isLesson() && !isGridViewEnabled() -> R.drawable.ic_doc_24
            else -> null
        }
    }

    /**
     * The preview label appears only in preview viewing modes and only on items the course allows
     * to be previewed.
     */
    fun previewLabel(
        data: CourseContentTinyData,
        @TableOfContentsViewingMode viewingMode: Int,
    ): MNString? =
        if (TableOfContentsViewingMode.isAnyPreview(viewingMode) && space.courseFeature.isPreviewEnabled(data.id)) {
            MNString.fromStringRes(R.string.preview)
        } else {
            null
        }

    /**
     * Overview and section rows never get a thumbnail, and no row does under the SIMPLE display
     * style.
     */
    fun thumbnailUrl(data: CourseContentTinyData): String? =
        if (!data.isOverview() && !data.isSection() && space.courseFeature.tableOfContentsDisplayStyle != TableOfContentsDisplayType.SIMPLE) data.mainImageUrl else null

    /**
     * Builds the view model from its three constructor values. Any other requested class gets an
     * IllegalArgumentException.
     */
    class Factory(
        val space: SolmeBex,
        val courseProgressService: CourseProgressService,
        val coroutineScope: CoroutineScope,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom is also true when the requested class is a supertype of this view
            // model, so that case builds the view model as well.
            return if (modelClass.isAssignableFrom(TableOfContentsFragmentViewModel::class.java)) {
                TableOfContentsFragmentViewModel(space, courseProgressService, coroutineScope) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
        }
    }
}
