/*
 * Base step style that the active style extends. Title and subtitle colors are chosen by
 * ifDarkLight from fixed palette entries. The indicator and progress bar take the theme's button
 * color. The progress text color is fixed to black_alpha0 for every theme.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

open class ExternalMembershipStatusStepComponentDefaultStyle : ExternalMembershipStatusStepComponentStyle {
  override val textStyleResId: Int
    get() = R.style.CustomTextViewStyle_BasicBold_SemiBold

  override fun computeTitleColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.white,
      MNColor.semantic_placeholder,
    )
  }
  override fun computeSubtitleColor(themeData: ThemeData): MNColor {
    return ifDarkLight(
      MNColor.grey_6,
      MNColor.semantic_placeholder,
    )
  }
  override fun computeProgressTextColor(theme: ThemeData): MNColor {
    return MNColor.black_alpha0
  }

  /**
   * Through these two methods, the dot, the error backdrop and the progress bar all share the
   * theme's buttonColor.
   */
  override fun computeIndicatorColor(themeData: ThemeData): MNColor {
    return themeData.buttonColor
  }

  override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
    return themeData.buttonColor
  }
}
