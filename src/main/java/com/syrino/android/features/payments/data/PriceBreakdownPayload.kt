package com.syrino.android.features.payments.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * What a price breakdown is computed from: the bundle and plan being bought, the buyer's billing
 * data and, once fetched from the server, the tax on it.
 */
data class PriceBreakdownPayload(
    val bundleData: BundleData,
    val planData: PlanData,
    var customerData: CustomerData = CustomerData(),
    var taxData: TaxData = TaxData(),
) : Serializable {
    val addressZip: String get() = customerData.billingAddress.addressZip

    val addressCountryCode: String get() = customerData.billingAddress.addressCountry.countryCode

    val taxId: String get() = customerData.taxId

    /** Only a charged plan has tax; free and token-gated ones do not. */
    val isTaxCalculationRequired: Boolean
        get() = !planData.isFree() && !planData.isTokenGated()

    /** The server needs the billing country and zip code to work out the tax. */
    val canCalculateTax: Boolean
        get() = addressZip.isNotBlank() && addressCountryCode.isNotBlank()

    /** A bundle already waiting for approval or payment cannot be bought again. */
    val canContinueBuying: Boolean
        get() = !User.current().hasPendingBundle(bundleData.id)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(bundle: BundleData, plan: PlanData, customerData: CustomerData = CustomerData()): PriceBreakdownPayload =
            PriceBreakdownPayload(bundle, plan, customerData)
    }
}
