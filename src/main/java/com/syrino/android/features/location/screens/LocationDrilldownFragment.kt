/*
 * Shows a pageable list of locations in a popup compose fragment whose model is built here by a
 * factory. Tapping a row updates the drilldown model's selection, and onBack later posts the first
 * selected location as this fragment's result under its request ID. After that, back navigation
 * continues. The screen must therefore record the selection before back runs, which
 * LocationDrilldownScreen does.
 */
package com.syrino.android.features.location.screens

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable

class LocationDrilldownFragment : BaseComposeFragment<LocationDrilldownFragmentModel>(),
    CurrentNetworkContext, OnFragmentBackListener {

    /**
     * The model is scoped to this fragment, and the factory builds it with no arguments on first
     * access.
     */
    override val viewModel: LocationDrilldownFragmentModel by viewModels {
        viewModelFactory { initializer { LocationDrilldownFragmentModel() } }
    }

    @Composable
    override fun Screen(topContentOverrideSlot: (@Composable () -> Unit)?) {
        MNTheme {
            // Selecting a location goes back through the app's navigator (the dispatcher's back
            // skips MainActivity's), so the result is posted by onBack rather than here.
            LocationDrilldownScreen(
                drilldownModel = viewModel.drilldownModel,
                onLocationSelected = { viewModel.onLocationSelected() }
            )
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            super.TitleComponentSlot()
        }
    }

    /**
     * Both scroll checks return true whatever the list currently shows.
     */
    override fun canScrollUp() = true

    override fun canScrollDown() = true

    /**
     * The result is read from the model's selection at back time, so a back with nothing selected
     * posts no result and only continues.
     */
    override fun onBack(onContinueBack: MNAction?) {
        val selectedItem = viewModel.drilldownModel.selectedItems.firstOrNull()

        // Only the first selected item is posted, and any further selections are ignored.
        if (selectedItem != null) MBFragment.postResult(getRequestID(), selectedItem)

        // When onContinueBack is null, the result may still be posted but nothing carries the back
        // further.
        onContinueBack?.run()
    }

    override fun isPopupNavigation() = true
}
