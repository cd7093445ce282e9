/*
 * Draws the drilldown selection component with a location row for each regular item; other
 * renderer data kinds draw nothing. A tap records the item on the drilldown model before telling
 * the caller.
 */
package com.syrino.android.features.location.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.data.json.LocationData
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

@Composable
fun LocationDrilldownScreen(
    drilldownModel: DrilldownSelectionModel<LocationData>,
    onLocationSelected: () -> Unit
) {
    DrilldownSelectionComponent(
        model = drilldownModel,
        itemRenderer = { item ->
            if (item is DrilldownRendererData.RegularItem) {
                // The config is remembered per item value, so the list position is looked up when
                // a value first appears, not on every recomposition.
                val rendererConfig = remember(item.value) {
                    LocationItemRendererConfig(
                        locationData = item.value,
                        showChevron = false,
                        indexInList = drilldownModel.pageableModel.getItemPosition(item.value)
                    )
                }

                // The selection is changed before onLocationSelected runs, so anything reading
                // selectedItems from that callback sees the tapped item.
                BaseItemRenderer(
                    config = rendererConfig,
                    onItemSelected = {
                        drilldownModel.onItemSelectedChanged(item)
                        onLocationSelected()
                    }
                )
            }
        },
    )
}
