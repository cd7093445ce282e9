package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData

/**
 * The bundle and plan an internal onboarding session is about, with the invite token it was
 * opened with, if any.
 */
class InternalPaymentInfo {
    var bundle: BundleData = BundleData()
        private set
    var plan: PlanData = PlanData()
        private set
    var bundleInviteToken: String? = null
        private set

    fun setBundlePlanAndInviteToken(bundle: BundleData, plan: PlanData, bundleInviteToken: String? = null) {
        this.bundle = bundle
        this.plan = plan
        this.bundleInviteToken = bundleInviteToken
    }

    fun clear() {
        setBundlePlanAndInviteToken(BundleData(), PlanData(), null)
    }
}
