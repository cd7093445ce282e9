/*
 * Step style that keeps every default color and only switches the title to the plain bold text
 * style.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R

class ExternalMembershipStatusStepComponentActiveStyle : ExternalMembershipStatusStepComponentDefaultStyle() {
  override val textStyleResId: Int
    get() = R.style.CustomTextViewStyle_BasicBold
}
