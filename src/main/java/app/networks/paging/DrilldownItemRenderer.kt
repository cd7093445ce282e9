/*
 * Renders one drilldown list entry: regular items go to networkRenderer along with the click
 * callback, while custom items produce no UI from this renderer.
 */
package app.networks.paging

import androidx.compose.runtime.Composable

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.networkRenderer
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData

class DrilldownItemRenderer(val onItemClick: (Network) -> Unit) {

    @Composable
    operator fun invoke(data: DrilldownRendererData<*>) {
        when (data) {
            is DrilldownRendererData.CustomItem<*> -> {
                // Custom items render nothing here
            }
            is DrilldownRendererData.RegularItem<*> -> networkRenderer(data, onItemClick)
        }
    }
}
