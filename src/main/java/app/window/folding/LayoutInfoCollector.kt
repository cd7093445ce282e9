/*
 * Collects window layout updates for an activity, maps them through the observer's folding-feature
 * mapping, drops consecutive repeats, and feeds the rest to a collector built from the same
 * observer. The call suspends until the flow completes or the coroutine is cancelled.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.window.folding

import android.app.Activity
import androidx.slidingpanelayout.widget.FoldingFeatureObserver
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collector class for window layout info.
 */
class LayoutInfoCollector(
    private val observer: FoldingFeatureObserver,
    private val activity: Activity
) {
    /**
     * Collects the folding feature changes from the window layout info updates.
     */
    suspend operator fun CoroutineScope.invoke() {
        // The flow comes from the observer's own windowInfoTracker, bound to this activity.
        val layoutUpdates: Flow<WindowLayoutInfo> = observer.windowInfoTracker.windowLayoutInfo(activity)
        // Because of distinctUntilChanged, a value equal to the one before it is not collected
        // again.
        layoutUpdates.mapNotNullFoldingFeature(observer)
            .distinctUntilChanged()
            .collect(foldingFeatureCollector(observer))
    }
}
