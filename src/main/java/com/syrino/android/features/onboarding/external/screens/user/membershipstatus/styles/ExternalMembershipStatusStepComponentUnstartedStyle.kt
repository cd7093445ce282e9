/*
 * Style for a step not yet begun. The title, subtitle and progress bar share a muted grey pair
 * chosen by ifDarkLight, and the title uses medium semibold text.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class ExternalMembershipStatusStepComponentUnstartedStyle : ExternalMembershipStatusStepComponentStyle {
  override val textStyleResId: Int
    get() = R.style.CustomTextViewStyle_BasicMedium_SemiBold

  override fun computeTitleColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.grey_3,
      MNColor.textSecondaryColor,
    )
  }
  override fun computeSubtitleColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.grey_3,
      MNColor.textSecondaryColor,
    )
  }
  override fun computeProgressTextColor(theme: ThemeData): MNColor {
    return MNColor.black_alpha0
  }

  /**
   * The indicator, which tints the dot and the error backdrop, is fixed to black_alpha0 in every
   * theme, and so is the progress text color.
   */
  override fun computeIndicatorColor(themeData: ThemeData): MNColor {
    return MNColor.black_alpha0
  }

  override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.grey_3,
      MNColor.textSecondaryColor,
    )
  }
}
