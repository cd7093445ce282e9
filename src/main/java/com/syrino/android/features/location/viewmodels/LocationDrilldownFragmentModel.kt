package com.syrino.android.features.location.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCase
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The location picker of profile edit: a searchable list of place suggestions from which one is
 * chosen.
 */
class LocationDrilldownFragmentModel(
    getLocations: GetLocationsUseCase = GetLocationsUseCaseImpl(LocationServiceImpl()),
) : BaseComposeFragmentModel<LocationDrilldownFragmentModel>() {

    private val loader = LocationLoader(PAGE_SIZE, getLocations)

    val drilldownModel = DrilldownSelectionModel<LocationData>(
        pageableModel = loader,
        onSearch = { query -> loader.search(query) },
    )

    /** A chosen location closes the picker; the fragment posts it as its result on the way back. */
    fun onLocationSelected() {
        FragmentNavigator.handleBackPressed()
    }

    class Factory(private val getLocations: GetLocationsUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LocationDrilldownFragmentModel(getLocations) as T
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
