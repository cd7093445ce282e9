package com.syrino.android.features.course.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ProgressButtonModel
import java.io.Serializable
import tableofcontents.DriverAction
import tableofcontents.DriverErrorHandler
import tableofcontents.ModelActionHandler
import tableofcontents.TableOfContentItemClickHandler

/**
 * Feeds a [TableOfContentsComposite] from the course feature of a flex space: counts the visible
 * outline items (sections, and the lessons of expanded sections; at most
 * CourseContent.PARTIAL_VIEW_ITEM_COUNT in the partial view), binds each row, and fills the
 * progress card. [courseId] is the id of the space that holds the course.
 *
 * Row taps go through TableOfContentItemClickHandler (kind 0 expands or collapses a section,
 * kind 1 opens the item according to [viewingMode]); [isBusy] keeps a second tap from starting a
 * second navigation while one is running.
 */
class TableOfContentsDriver(
    val courseId: Long,
    val composite: TableOfContentsComposite
) : Serializable
{
    /** A TableOfContentsViewingMode: FULL, PARTIAL, PARTIAL_PREVIEW or FULL_PREVIEW. */
    var viewingMode: Int = TableOfContentsViewingMode.FULL
        private set
    var showCurrentProgress: Boolean = false
        private set
    var backgroundStyle: Int = TableOfContentItemModel.BACKGROUND_DEFAULT
        private set
    var lastItemRemoveBottomMargin: Boolean = false
        private set

    /** Set while a tap's navigation or expansion is running. */
    @Transient
    var isBusy: Boolean = false

    @Transient
    private var visibleItems: List<CourseContentTinyData> = emptyList()

    fun space(): SolmeBex = SolmeBex.get(courseId)

    fun course(): Course<*> = space().courseFeature

    fun courseContent(): CourseContent = course().courseContent

    /** The member's progress through the course (current post, percentage), kept on the course feature. */
    fun courseProgress(): Course<*> = course()

    fun setViewingMode(viewingMode: Int): TableOfContentsDriver
    {
        this.viewingMode = viewingMode
        return this
    }

    fun setShowCurrentProgress(show: Boolean): TableOfContentsDriver
    {
        showCurrentProgress = show
        return this
    }

    fun setBackgroundStyle(style: Int): TableOfContentsDriver
    {
        backgroundStyle = style
        return this
    }

    fun setLastItemRemoveBottomMargin(remove: Boolean): TableOfContentsDriver
    {
        lastItemRemoveBottomMargin = remove
        return this
    }

    /**
     * Starts the driver once its composite is shown: fills the list with what the course already
     * holds, then loads the outline and the member's progress and fills it again.
     */
    fun init()
    {
        populateData()
        course().fetchSupplementalCourseData(null, MNAction { populateData(true) }, MNConsumer { error ->
            timber.log.Timber.w("Could not load the table of contents: ${error.message}")
        })
    }

    /**
     * Counts the items again, sets up the progress card and the row binding, and redraws the
     * composite. With [forceHeightRecalculation] the list also measures its height again (after
     * the progress was reset, for example).
     */
    @JvmOverloads
    fun populateData(forceHeightRecalculation: Boolean = false)
    {
        refreshVisibleItems()

        composite.onChangesHandler = MNAction { refreshVisibleItems() }
        composite.itemBindHandler = MNBiConsumer<TableOfContentItemComponent, Int> { component, index -> bindItem(component, index) }
        composite.model
            .setShowCurrentProgress(showCurrentProgress)
            .setShowSeeMore(isPartial() && courseContent().shouldDisplaySeeMoreInPartialView())
            .setForceHeightRecalculation(forceHeightRecalculation)
            .setOnResetContentHandler(DriverAction(this, 2))
            .setOnResetContentErrorHandler(DriverErrorHandler(this, 2))

        if (showCurrentProgress) setupProgressCard()

        composite.model.markDirty()
        // The screen's refresh (on resume, a pull, a progress reset) loads the outline and progress again, then shows them
        val done = MNAction { composite.isRefreshing = false; composite.model.markIdle() }
        if (!forceHeightRecalculation) course().fetchSupplementalCourseData(null, MNAction { done.run(); populateData(true) }, MNConsumer { done.run() })
    }

    private fun isPartial(): Boolean =
        TableOfContentsViewingMode.isPartial(viewingMode) || TableOfContentsViewingMode.isPartialPreview(viewingMode)

    private fun refreshVisibleItems()
    {
        val items = if (isPartial())
        {
            courseContent().flatItemsList.take(CourseContent.PARTIAL_VIEW_ITEM_COUNT)
        }
        else
        {
            courseContent().visibleItems
        }
        visibleItems = items
        composite.model.setItemCount(items.size)
    }

    private fun bindItem(component: TableOfContentItemComponent, index: Int)
    {
        val data = visibleItems.getOrNull(index) ?: return
        val course = course()
        val preview = TableOfContentsViewingMode.isAnyPreview(viewingMode)
        val isNested = courseContent().topLevelItems.none { it.id == data.id }

        component.itemModel
            .setContentData(data)
            .setNested(isNested)
            .setCompleted(!preview && course.isCompleted(data.id))
            .setLocked(if (preview) !course.isPreviewEnabled(data.id) else course.isLocked(data.id))
            .setCurrent(!preview && course.currentPostId == data.id)
            .setLastItem(index == visibleItems.lastIndex)
            .setRemoveBottomMargin(lastItemRemoveBottomMargin)
            .setBackgroundStyle(backgroundStyle)
            .setOnExpandItemClickListener(TableOfContentItemClickHandler(this, data, 0))
            .setOnClickHandler(TableOfContentItemClickHandler(this, data, 1))
        component.renderAndPopulate()
    }

    /** The progress card: the current lesson's title and the percentage; a tap continues there. */
    private fun setupProgressCard()
    {
        val course = course()
        val button = composite.currentProgressComponent.model as? ProgressButtonModel ?: return
        button.title = MNString.fromString(course.currentPostTitle)
        button.progress = course.overallCourseProgress
        button.resetProgressDialogTitle = MNString.fromStringRes(R.string.reset_progress_title)
        button.resetProgressDialogMessage = MNString.fromStringRes(R.string.reset_progress_message, course.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR))
        button.onResetProgressHandler = if (space().isFeatureFlagEnabled(FeatureFlag.ALLOW_RESET_TOC_PROGRESS)) DriverAction(this, 1) else null
        button.setOnClickHandler(MNConsumer<ProgressButtonModel> { loadingModel -> continueCourse(loadingModel) })
        button.markDirty()
    }

    private fun continueCourse(loadingModel: ProgressButtonModel)
    {
        val link = courseProgress().currentPostLink
        if (link.isBlank() || loadingModel.isBusy()) return

        loadingModel.markBusy()
        if (UrlUtil.isHttpLink(link))
        {
            WebUiNavigator.inSpace(space())
                .custom(space().groupManagementTitle, link)
                .show(ModelActionHandler(loadingModel, 0), ModelActionHandler(loadingModel, 1))
        }
        else
        {
            DeepLinkManager.handleLink(link, true, MNConsumer { loadingModel.markIdle() })
        }
    }
}
