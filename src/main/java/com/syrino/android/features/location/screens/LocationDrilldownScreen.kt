package com.syrino.android.features.location.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.data.json.LocationData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

@Composable
fun LocationDrilldownScreen(
    drilldownModel: DrilldownSelectionModel<LocationData>,
    onLocationSelected: () -> Unit
) {
    DrilldownSelectionComponent(
        model = drilldownModel,
        itemContent = { data, isLastStep, indexInList ->
            val rendererConfig = remember(data.location, indexInList) {
                LocationItemRendererConfig(
                    locationData = (data.location as? LocationData)
                        ?: error("Type ${data.location::class.simpleName} is not a ${LocationData::class.simpleName}"),
                    showChevron = !isLastStep,
                    indexInList = indexInList
                )
            }

            BaseItemRenderer(
                config = rendererConfig,
                onItemSelected = { onLocationSelected() }
            )
        },
    )
}
