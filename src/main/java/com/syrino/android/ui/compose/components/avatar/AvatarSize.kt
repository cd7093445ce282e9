/*
 * Maps each shared avatar size step to the matching single, bi and tri size values, so a caller
 * picks one step and each layout variant reads its own dimensions from it.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarSize

@Immutable
enum class AvatarSize(
    val singleAvatarSize: SingleAvatarSize,
    val biAvatarSize: BiAvatarSize,
    val triAvatarSize: TriAvatarSize,
) {
    NANO(SingleAvatarSize.NANO, BiAvatarSize.NANO, TriAvatarSize.NANO),
    MICRO(SingleAvatarSize.MICRO, BiAvatarSize.MICRO, TriAvatarSize.MICRO),
    TINY(SingleAvatarSize.TINY, BiAvatarSize.TINY, TriAvatarSize.TINY),
    SMALL(SingleAvatarSize.SMALL, BiAvatarSize.SMALL, TriAvatarSize.SMALL),
    MEDIUM(SingleAvatarSize.MEDIUM, BiAvatarSize.MEDIUM, TriAvatarSize.MEDIUM),
    LARGE(SingleAvatarSize.LARGE, BiAvatarSize.LARGE, TriAvatarSize.LARGE),
    HUGE(SingleAvatarSize.HUGE, BiAvatarSize.HUGE, TriAvatarSize.HUGE),
    GIGANTIC(SingleAvatarSize.GIGANTIC, BiAvatarSize.GIGANTIC, TriAvatarSize.GIGANTIC);

    /**
     * Returns the largest of the single diameter and the bi and tri total sizes. This is the space
     * needed by whichever variant is drawn at this step.
     */
    val maxArea: Dp
        get() = maxOf(
            singleAvatarSize.diameter,
            biAvatarSize.totalSize,
            triAvatarSize.totalSize
        )
}
