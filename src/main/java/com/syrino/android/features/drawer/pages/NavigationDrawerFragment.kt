/*
 * Hosts the navigation drawer inside a base page fragment. It wires an activity-scoped
 * NavigationDrawerViewModel into the Compose drawer and routes the view model's side effects to a
 * NavigationSideEffectHandler. Side-effect collection starts in onViewCreated and is cancelled in
 * onDestroyView. An updated intent triggers a view model refresh.
 */
package com.syrino.android.features.drawer.pages

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User

import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.drawer.DrawerHost

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NavigationDrawerFragment(
    drawerHost: DrawerHost
) : BasePageFragment(drawerHost) {
    /**
     * The view model is scoped to the activity, so the factory runs only when none exists yet.
     * User and network are passed as lambdas, so the view model can read the current values when
     * it calls them.
     */
    val viewModel by activityViewModels<NavigationDrawerViewModel> {
        viewModelFactory { initializer { NavigationDrawerViewModel({ User.current() }, { Network.current() }, SolmeBex, IndicatorsRepository, MBApplication.navigationBus) } }
    }
    private var sideEffectJob: Job? = null
    
    override fun canBodyScroll(): Boolean = false
    
    override fun isContextValid(): Boolean = true
    
    override fun onSetupComponents() {
        addBodyComponent {
            SolmeBexNavigationDrawer(state = viewModel.getDrawerState())
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection runs in the fragment's lifecycleScope, not the view's, so it is cancelled
        // by hand in onDestroyView. That keeps one collector per created view. A new handler is
        // built for each effect.
        sideEffectJob = viewModel.sideEffect
            .onEach { effect -> NavigationSideEffectHandler(this)(effect) }
            .launchIn(lifecycleScope)
    }
    
    override fun onDestroyView() {
        sideEffectJob?.cancel()
        sideEffectJob = null
        super.onDestroyView()
    }
    
    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Refreshes after the base class has processed the new intent.
        viewModel.refresh()
    }
}
