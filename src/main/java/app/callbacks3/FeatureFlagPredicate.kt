/*
 * Returns true only when the feature flag is set and member creation is either allowed outright or
 * both enabled and flagged. For example, allowMemberCreation false, memberCreationEnabled true and
 * a false member-creation flag give false.
 */
package app.callbacks3

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.extensions.getOrFallback

class FeatureFlagPredicate(
    val flags: Map<String, Boolean>,
    val allowMemberCreation: Boolean,
    val memberCreationEnabled: Boolean
) : (FeatureFlag, FeatureFlag) -> Boolean {
    override fun invoke(featureFlag: FeatureFlag, memberCreationFlag: FeatureFlag): Boolean {
        return flags.getOrFallback(featureFlag)
            && (allowMemberCreation || (memberCreationEnabled && flags.getOrFallback(memberCreationFlag)))
    }
}
