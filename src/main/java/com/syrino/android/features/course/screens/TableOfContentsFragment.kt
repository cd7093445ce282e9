/*
 * Shows a course's table of contents through the component-based fragment framework, or hands off
 * to TableOfContentsComposeFragment when the grid-view feature flag is on. The space arrives as a
 * serialized argument read in onCreate. Setup shows a spinner until the space has loaded, then
 * adds the TableOfContentsComposite and fills it through TableOfContentsDriver.
 * refreshTableOfContents configures the driver from membership and course settings, collapses
 * sections on full reloads, then populates and renders. Progress-reset events for this space mark
 * the model busy and signal the composite to refresh.
 */
package com.syrino.android.features.course.screens

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

import kotlinx.coroutines.launch

@FeedNavigation
@ShowDrawerButton
@SuppressLint("WrongConstant")
class TableOfContentsFragment : FullComponentFragment(), SpaceContext
{
    companion object
    {
        // The flag is read at call time. Each variant stores the space under its own key,
        // "space_compose" or "space_legacy", matching what its onCreate reads.
        @JvmStatic
        fun createForSpace(space: SolmeBex): MBFragment =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.TABLE_OF_CONTENTS_GRID_VIEW))
                TableOfContentsComposeFragment.createForSpace(space)
            else
            {
                val fragment = TableOfContentsFragment()
                val arguments = fragment.arguments ?: Bundle()
                val map = LinkedHashMap<String, Any>()
                map["space_legacy"] = space
                for ((key, value) in map) {
                    arguments.putSerializable(key, value as Serializable)
                }
                fragment.arguments = arguments
                fragment
            }
    }

    // Created on first use, then shared by the driver, the scroll checks and the event handler.
    val tableOfContentsComposite: TableOfContentsComposite by lazy { TableOfContentsComposite(TableOfContentsModel(CourseProgressServiceImpl(), lifecycleScope)) }
    // Reads space.id on first use, so it must not be touched before onCreate sets space.
    private val tableOfContentsDriver: TableOfContentsDriver by lazy { TableOfContentsDriver(space.id, tableOfContentsComposite) }
    override val primarySpaceContext: OwnableSpace get() = if (space.isMember) space else Network.current()

    var isSpaceLoaded = false
    lateinit var space: SolmeBex

    override val statusBarColor: MNColor get() = MNColor.EMPTY
    private fun getCourse(): Course<*> = space.courseFeature

    override fun canScrollDown(): Boolean {
        // The composite is asked first, with 1 for down and -1 for up. The base class decides only
        // when the composite reports it cannot scroll.
        val canScroll = tableOfContentsComposite.canScroll(1)
        return canScroll || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        val canScroll = tableOfContentsComposite.canScroll(-1)
        return canScroll || super.canScrollUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        space = getArgumentSafe("space_legacy", SolmeBex.EMPTY)
    }

    override fun onMainFragmentResume() {
        // Reloads the space with empty success and error callbacks, so the result is not acted on
        // here.
        space.refresh(this, { }, { })
    }

    override fun onResume()
    {
        super.onResume()
        runWithDelay(100) { refreshTableOfContents(true) }
    }

    override fun onSetupComponents()
    {
        // Clearing first keeps repeated setups from stacking header or body components.
        this.clearHeaderComponent()
        this.clearBodyComponents()

        lifecycleScope.launch {
            // Opening the table of contents clears the space's new-coursework indicator.
            IndicatorsRepository.updateNewCourseworkIndicator(space.id, false)
        }

        tableOfContentsComposite.setOnRefreshListener { refreshTableOfContents(true) }
        refreshTableOfContents(true)
        // A loaded space gets the composite directly. Otherwise a spinner holds its place until
        // space.refresh succeeds; on error, the spinner is swapped for an error placeholder.
        if (isSpaceLoaded)
        {
            this.addBodyComponent(tableOfContentsComposite)
            refreshTableOfContents(true)
        }
        else
        {
            val placeholderComponent = PlaceholderComponent.whiteSpinnerPlaceholder()
            this.addBodyComponent(placeholderComponent)
            // Setting isSpaceLoaded lets a later setup skip the spinner.
            val onSpaceLoaded = {
                isSpaceLoaded = true
                clearBodyComponents()
                addBodyComponent(tableOfContentsComposite)
                refreshTableOfContents(true)
            }
            val onError: (Any?) -> Unit = {
                switchToErrorPlaceholderComponent(placeholderComponent) {}
            }
            space.refresh(this, { onSpaceLoaded() }, onError)
        }

        // Events are collected with RESUMED as the lifecycle state.
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.RESUMED) { event ->
            handleEvent(event)
        }
    }

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        // Does nothing until the composite has a root view. After that it refreshes without the
        // reload-only expansion pass.
        if (!tableOfContentsComposite.hasRootView()) return
        refreshTableOfContents(false)
    }

    override fun canBodyScroll(): Boolean = false

    fun handleEvent(event: Event)
    {
        // Events of other types, or for other spaces, are ignored.
        if (event is TocProgressResetEvent && event.spaceId == space.id) {
            tableOfContentsComposite.model.markBusy()
            tableOfContentsComposite.signalOnRefresh()
        }
    }

    fun refreshTableOfContents(reloadContent: Boolean)
    {
        // Members get viewing mode 0 and everyone else 20. The expansion pass below runs only for
        // a mode that TableOfContentsViewingMode.isFull accepts.
        val viewingMode = if (space.isMember) 0 else 20
        val skipCompleted = getCourse().shouldShowCourseProgress
        // Current progress is shown for a member who is neither host nor moderator when
        // shouldShowCourseProgress is set. In every other case it is shown only when the course
        // content is empty; for example, a host sees it only with empty content.
        tableOfContentsDriver
            .setShowCurrentProgress(if (space.isMember && !space.isHostOrModerator && skipCompleted) true else getCourse().courseContent.isEmpty())
            .setViewingMode(viewingMode)

        if (reloadContent && TableOfContentsViewingMode.isFull(viewingMode)) {
            val expandCurrent = getCourse().tableOfContentsExpandBehavior == TableOfContentsExpandBehavior.EXPAND_CURRENT
            // This is the top-level item that either is the current post or nests it as a lesson.
            // It is null when no item matches.
            val currentSourceId = getCourse().courseContent.topLevelItems.firstOrNull { s -> s.id == getCourse().currentPostId || s.nestedLessons.any { it.id == getCourse().currentPostId } }?.id
            // Example with EXPAND_CURRENT: A is completed, B is current and unfinished, C is
            // unfinished. A and C are collapsed if expanded, and B is left as is. Without
            // EXPAND_CURRENT, only A is collapsed.
            for (item in getCourse().courseContent.topLevelItems) {
                if (!getCourse().isCompleted(item.id)) {
                    // Unfinished sections stay open, except non-current ones when only the current should expand
                    if (!expandCurrent || currentSourceId == item.id) continue
                }
                // toggleExpansion is reached only for expanded items, so here it only collapses
                // and never opens a section.
                if (item.isExpanded()) getCourse().courseContent.toggleExpansion(item)
            }
        }
        // Runs on every call, including non-reloads, so the driver settings above always reach the
        // rendered view.
        tableOfContentsDriver.populateData()
        this.renderAndPopulate()
    }
}
