/*
 * Mirrors IndicatorsRepository.hasAnyActivity onto the TitleComponent's hasActivity flag and marks
 * the component's model dirty.
 */
package app.header.handlers

import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.components.headers.TitleComponent

// Refreshes the title's activity state whenever the indicators change
class TitleActivityUpdater(private val component: TitleComponent) {
    fun update(unread: Any?) {
        // Both branches call markDirty, so the model is marked even when hasActivity keeps its
        // previous value.
        if (IndicatorsRepository.hasAnyActivity) {
            component.hasActivity = true
            component.model.markDirty()
        } else {
            component.hasActivity = false
            component.model.markDirty()
        }
    }
}
