/*
 * Style for a step in error. The title, subtitle, indicator and progress bar all use the same
 * caution pair chosen by ifDarkLight, so the whole row reads in one warning tone, and the title
 * uses bold text. It implements the style interface directly rather than extending the default
 * style.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class ExternalMembershipStatusStepComponentErrorStyle : ExternalMembershipStatusStepComponentStyle {
  override val textStyleResId: Int
    get() = R.style.CustomTextViewStyle_BasicBold

  override fun computeTitleColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.color_11,
      MNColor.textCautionColor,
    )
  }
  override fun computeSubtitleColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.color_11,
      MNColor.textCautionColor,
    )
  }
  /**
   * This is the only shown style whose progress text color depends on the theme. The component
   * uses this color to tint the exclamation icon.
   */
  override fun computeProgressTextColor(theme: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.grey_1,
      MNColor.textPrimaryColor,
    )
  }

  override fun computeIndicatorColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.color_11,
      MNColor.textCautionColor,
    )
  }

  override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.color_11,
      MNColor.textCautionColor,
    )
  }
}
