package com.syrino.android.features.payments.data

import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import java.io.Serializable

/**
 * A row of the settings purchases list: either a purchased bundle or a subscription, with the id
 * of the bundle it is for.
 */
class SettingsPurchase private constructor(
    val bundle: PurchasedBundleTinyData?,
    val subscription: SubscriptionData?,
) : Serializable {
    constructor(bundle: PurchasedBundleTinyData) : this(bundle, null)

    constructor(subscription: SubscriptionData) : this(null, subscription)

    val bundleId: Long
        get() = bundle?.id ?: subscription?.bundleId ?: -1L
}
