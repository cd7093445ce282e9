/*
 * Holds one Gson-deserialized purchase and turns it, together with its plan and coupon, into
 * display text for billing screens. Coupon and current-price text format amounts in the plan's
 * currency and subunit, while the summary text adds the creation date and, for non-Apple payments,
 * a tax note.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.extensions.toMonthDayYearDate
import com.syrino.android.models.utils.LocaleUtil

class PurchaseData : JsonData() {

    @SerializedName("payment_platform")
    var paymentPlatform: PaymentPlatform? = null

    @SerializedName("tax_enabled")
    var taxEnabled = false

    @SerializedName("tax_inclusive")
    var taxInclusive = false

    @SerializedName("id")
    var id = -1L

    @SerializedName("created_at")
    var createdAt = ""

    @SerializedName("amount")
    var amount = -1

    @SerializedName("plan")
    var plan: PlanData = PlanData()

    @SerializedName("wallet_address")
    var walletAddress: String = ""

    @SerializedName("coupon")
    var coupon: CouponData = CouponData()

    fun isApplePayment(): Boolean = paymentPlatform == PaymentPlatform.APPLE

    /**
     * id keeps its -1 default when the JSON has none, which marks the purchase empty.
     */
    override fun isEmpty() = id == -1L

    val couponDetailsText get():MNString {
        // Percentage is checked before amount, so a coupon with both shows only the percentage; an
        // empty coupon, or one with neither value above zero, gives EMPTY.
        return when {
            coupon.isEmpty() -> {
                MNString.EMPTY
            }
            coupon.percentageOff > 0 -> {
                MNString.fromStringRes(R.string.billing_coupon_percentage_off, coupon.percentageOff)
            }
            coupon.amountOff > 0 -> {
                MNString.fromStringRes(
                    R.string.billing_coupon_amount_off,
                    LocaleUtil.formatCurrency(
                        plan.currency,
                        coupon.amountOff,
                        includeSymbol = true,
                        includeCurrency = false,
                        plan.subUnit
                    )
                )
            }
            else -> {
                MNString.EMPTY
            }
        }
    }

    val currentPriceText get(): MNString {
        // With a coupon and a positive amount, the text shows the plan's list price next to the
        // amount actually charged, both in the plan's currency; otherwise, including amount 0 or
        // -1, it shows only the plan price.
        return if (amount > 0 && coupon.isEmpty().not()) {
            val currentPrice = plan.buildPriceAmountText()
            val priceDetails = LocaleUtil.formatCurrency(plan.currency, amount, includeSymbol = true, includeCurrency = true, plan.subUnit)
            MNString.fromStringRes(R.string.subscription_current_price, currentPrice, priceDetails)
        } else {
            plan.buildPriceAmountText()
        }
    }

    val priceSummaryText get(): MNString {
        val message = if (plan.isTokenGated())
            MNString.fromStringRes(R.string.purchase_subscription_token_detail_message, createdAt.toMonthDayYearDate())
        else
            MNString.fromStringRes(R.string.purchase_subscription_detail_message, createdAt.toMonthDayYearDate())

        // Apple payments get no period and no tax note; others get a period and then, if tax is
        // enabled, taxes_included when inclusive or subject_to_taxes when not.
        if (!isApplePayment()) {
            message += "."
            if (taxEnabled)
                message += if (taxInclusive) R.string.taxes_included else R.string.subject_to_taxes
        }

        return message
    }

    val shortAddress get() = walletAddress.inTextEllipsis(6, 4)
}
