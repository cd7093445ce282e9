/*
 * Renders a custom field's segment picker in Compose. It places an optional header slot above the
 * shared drilldown list. Each row shows the segment's title and passes taps to the drilldown model
 * before notifying the caller.
 */
package com.syrino.android.features.customfields.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DefaultItemRenderer
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

/**
 * Lays an optional leading slot (the screen's title) above the drilldown list; when function is
 * null only the list is shown.
 */
@Composable
fun CustomFieldsDrilldownScreen(
    function: (@Composable () -> Unit)?,
    drilldownSelectionModel: DrilldownSelectionModel<Segment>,
    onItemSelected: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        function?.invoke()
        // Each row's tap first records the change on drilldownSelectionModel and only then calls
        // onItemSelected. This order means the caller's callback sees the model with the new
        // selection already applied, even if the callback navigates away.
        DrilldownSelectionComponent(
            model = drilldownSelectionModel,
            itemRenderer = { item ->
                DefaultItemRenderer(
                    item = item,
                    itemTransformer = { segment -> segment.title },
                    model = drilldownSelectionModel,
                    onSelectedChange = {
                        drilldownSelectionModel.onItemSelectedChanged(item)
                        onItemSelected()
                    },
                )
            }
        )
    }
}
