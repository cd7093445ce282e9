/*
 * Shows a course's table of contents with Compose, rendering the view model's screenModel state
 * inside MNTheme. The space comes from a serialized fragment argument read in onCreate. The view
 * model is built lazily from that space, so it must not be touched before onCreate has run. Data
 * is refreshed on every resume, and also when a bus event for this space arrives while the view is
 * at least STARTED.
 */
package com.syrino.android.features.course.screens

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.flexspaces.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

import java.io.Serializable
import java.util.LinkedHashMap

import kotlinx.coroutines.launch

class TableOfContentsComposeFragment : BaseComposeFragment<TableOfContentsFragmentViewModel>(), SpaceContext {
    lateinit var space: SolmeBex

    companion object {
        @JvmStatic
        fun createForSpace(space: SolmeBex): TableOfContentsComposeFragment {
            val fragment = TableOfContentsComposeFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["space_compose"] = space
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The factory captures space, so the first access must come after onCreate sets it. Each view
     * model gets a fresh CourseProgressServiceImpl and the fragment's lifecycleScope, not the
     * view's.
     */
    override val viewModel: TableOfContentsFragmentViewModel by viewModels {
        viewModelFactory { initializer { TableOfContentsFragmentViewModel(space, CourseProgressServiceImpl(), lifecycleScope) } }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) = MNTheme(false) {
        content?.invoke()
        // collectAsState recomposes the screen each time screenModel emits a new value.
        TableOfContentsScreen(viewModel.screenModel.collectAsState().value)
    }

    /**
     * Members get the space itself as context; non-members fall back to the current network.
     */
    override val primarySpaceContext: OwnableSpace get() = if (space.isMember) space else Network.current()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to SolmeBex.EMPTY when the argument is absent, so space is always
        // initialized after this.
        space = getArgumentSafe("space_compose", SolmeBex.EMPTY)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning to the screen shows current progress.
        viewModel.refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted when it
            // reaches STARTED again, so events emitted while it is stopped are not collected here.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect { handleEvent(it) }
            }
        }
    }

    /**
     * Both branches ignore events whose spaceId differs from this space. Any other event type
     * matches no branch and has no effect.
     */
    fun handleEvent(event: Event) {
        when (event) {
            is NewCourseworkAvailableEvent -> {
                if (event.spaceId == space.id) {
                    viewModel.refreshData()
                    // After refreshing, the space's new-coursework indicator is cleared.
                    IndicatorsRepository.updateNewCourseworkIndicator(space.id, false)
                }
            }

            is TocProgressResetEvent -> {
                if (event.spaceId == space.id) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.refreshData()
                    }
                }
            }
        }
    }
}
