package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Look of a membership status step: title text appearance and the colours of its texts, progress
 * bar and dot, each worked out from the network's theme.
 */
interface ExternalMembershipStatusStepComponentStyle {
    @get:StyleRes
    val textStyleResId: Int

    fun computeTitleColor(themeData: ThemeData): MNColor

    fun computeSubtitleColor(themeData: ThemeData): MNColor

    fun computeProgressTextColor(theme: ThemeData): MNColor

    fun computeIndicatorColor(themeData: ThemeData): MNColor

    fun computeProgressIndicatorColor(themeData: ThemeData): MNColor
}
