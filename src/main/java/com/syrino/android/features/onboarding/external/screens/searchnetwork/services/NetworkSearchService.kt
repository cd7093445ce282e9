package com.syrino.android.features.onboarding.external.screens.searchnetwork.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.result.SimpleResult

/** Finds networks by name for the "find your network" onboarding screen. */
interface NetworkSearchService {
    suspend fun getNetworks(searchTerm: String, page: Int, perPage: Int): SimpleResult<ListData<NetworkData>, CommandError>
}
