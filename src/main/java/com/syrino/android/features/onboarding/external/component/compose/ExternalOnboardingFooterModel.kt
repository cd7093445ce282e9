/*
 * Holds the footer's display flags, its label resource and its click callbacks as one immutable
 * value. With the defaults, only the back button shows; the next button is hidden but enabled and
 * labelled with the next string.
 */
package com.syrino.android.features.onboarding.external.component.compose

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import com.syrino.android.R

@Immutable
data class ExternalOnboardingFooterModel(
    val isBackButtonVisible: Boolean = true,
    val isNextButtonVisible: Boolean = false,
    val isNextButtonEnabled: Boolean = true,
    val isNextButtonBusy: Boolean = false,
    @StringRes val nextButtonStringResId: Int = R.string.next,
    val backButtonOnClick: () -> Unit = {},
    val nextButtonOnClick: () -> Unit = {},
)
