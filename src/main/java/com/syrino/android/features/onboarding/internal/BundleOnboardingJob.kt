package com.syrino.android.features.onboarding.internal

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The job begun when a member starts onboarding for a bundle they have no progress in: the
 * onboarding container opens and the launch strategy starts.
 */
fun BundleOnboardingJob(bundle: BundleData): suspend CoroutineScope.() -> Unit = {
    Timber.d("Starting new internal onboarding session for bundle ${bundle.id}")
    InternalOnboarding.navigator.beginLaunch()
    InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING)
}
