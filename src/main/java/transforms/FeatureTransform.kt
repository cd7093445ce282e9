package transforms

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.ui.fragments.MBFragment

/**
 * Kind 20 names a network feature for the log of enabled features (its space feature, or the
 * feature itself when it has none). Kind 19 is the discovery feature's "already shown" step,
 * which has nothing to switch, so it does nothing.
 */
class FeatureTransform<R>(private val kind: Int) : (Any?) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): R = when (kind) {
        20 -> {
            val feature = value as Feature<*>
            (feature.toOwnableSpaceFeature() ?: feature).toString() as R
        }
        else -> {
            value as MBFragment
            Unit as R
        }
    }
}
