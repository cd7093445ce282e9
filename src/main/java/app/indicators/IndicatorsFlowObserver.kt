/*
 * Watches the indicators flow and keeps the given Compose state true while at least one indicator
 * reports activity. The call returns only when the flow completes or the coroutine is cancelled.
 */
package app.indicators

import androidx.compose.runtime.MutableState
import com.syrino.android.features.indicators.api.IndicatorsRepository
import kotlinx.coroutines.flow.collectLatest

suspend fun IndicatorsFlowObserver(
    activityState: MutableState<Boolean>
) {
    IndicatorsRepository.indicatorsFlow.collectLatest { indicators ->
        var someHaveActivity = false
        for (indicator in indicators.values) {
            if (indicator.hasAnyActivity) {
                someHaveActivity = true
                break
            }
        }

        // An empty indicator map leaves the flag false.
        activityState.value = someHaveActivity
    }
}
