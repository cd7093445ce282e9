@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.window.folding

import androidx.slidingpanelayout.widget.FoldingFeatureObserver
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapNotNull

/** The folding feature of each layout update, as the observer picks it; updates without one are dropped. */
internal fun Flow<WindowLayoutInfo>.mapNotNullFoldingFeature(observer: FoldingFeatureObserver): Flow<FoldingFeature> =
    mapNotNull { observer.getFoldingFeature(it) }

/** Hands each folding feature to the observer's change listener, if one is set. */
internal fun foldingFeatureCollector(observer: FoldingFeatureObserver): FlowCollector<FoldingFeature> =
    FlowCollector { observer.onFoldingFeatureChangeListener?.onFoldingFeatureChange(it) }
