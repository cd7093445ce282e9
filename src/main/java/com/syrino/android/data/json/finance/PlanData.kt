/*
 * Holds one Gson-deserialized pricing plan, where -1 and empty-string defaults mark fields the
 * JSON left out, and works out from it how the plan is sold and how its price reads. Payment kind
 * is decided in layers: token-gated (WEB3 platform) first, then free by amount, otherwise paid;
 * paid plans with a recurring interval then split into installments or subscriptions by
 * installmentCount. The price builders format the amount through LocaleUtil and pick a string
 * resource from that classification. Each boolean exists as both a function and a property, and
 * the property getters carry JvmName so their JVM names do not clash with the functions.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.constants.getIntervalText
import com.syrino.android.data.constants.getIntervalTextForPriceTile
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.models.utils.LocaleUtil
import kotlin.jvm.JvmField

class PlanData : JsonData() {
    @SerializedName("interval")
    var interval: PlanInterval? = null

    @SerializedName("payment_platform")
    var paymentPlatform: PaymentPlatform? = null

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("bundle_id")
    @JvmField
    var bundleId: Long = -1

    @SerializedName("stripe_id")
    var stripeId: String = ""

    @SerializedName("position")
    var position: Int = -1

    /** Whether the plan sits in the price group [groupIndex] of its bundle (0 = left, 1 = right): its position. */
    fun isAssociatedWithGroup(groupIndex: Int): Boolean = position == groupIndex

    /**
     * -1 means no installment count; any value from 0 up turns a paid recurring plan into an
     * installment plan rather than a subscription.
     */
    @SerializedName("installment_count")
    var installmentCount: Int = -1

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("amount")
    var amount: Int = -1

    @SerializedName("currency")
    var currency: String = ""

    /**
     * Passed to LocaleUtil.formatCurrency together with amount; stays 100 when the JSON has no
     * currency_subunit.
     */
    @SerializedName("currency_subunit")
    var subUnit: Int = 100

    @SerializedName("trial_period_days")
    var trialPeriodDays: Int = -1

    @SerializedName("token_gate")
    var tokenGate: TokenGateData = TokenGateData()

    @get:JvmName("intervalTextProperty")
    val intervalText: MNString
        get() = getIntervalText()

    fun getIntervalText() = interval.getIntervalText()

    /**
     * Example: amount 999, interval MONTHLY, installmentCount -1 is a subscription; the same plan
     * with installmentCount 3 is an installment; amount 0 or a WEB3 platform is neither, whatever
     * the interval.
     */
    private fun isPaidRecurring(): Boolean = isPaid() && isRecurringInterval()
    @get:JvmName("getIsSubscription")
    val isSubscription: Boolean get() = isSubscription()
    fun isSubscription(): Boolean = isPaidRecurring() && !isInstallment()
    @get:JvmName("getIsInstallment")
    val isInstallment: Boolean get() = isInstallment()
    fun isInstallment(): Boolean = isPaidRecurring() && installmentCount > -1
    @get:JvmName("getIsOneTimePurchase")
    val isOneTimePurchase: Boolean get() = isOneTimePurchase()
    fun isOneTimePurchase(): Boolean = interval == PlanInterval.ONE_TIME
    /**
     * A null interval counts as neither recurring nor one-time, so such a plan is not a
     * subscription, an installment or a one-time purchase.
     */
    private fun isRecurringInterval(): Boolean = interval != null && interval != PlanInterval.ONE_TIME

    fun isMonthly(): Boolean = interval == PlanInterval.MONTHLY
    fun isBiannual(): Boolean = interval == PlanInterval.BIANNUALLY
    fun isQuarterly(): Boolean = interval == PlanInterval.QUARTERLY
    fun isYearly(): Boolean = interval == PlanInterval.YEARLY
    fun isDaily(): Boolean = interval == PlanInterval.DAILY
    fun isWeekly(): Boolean = interval == PlanInterval.WEEKLY
    fun isBiweekly(): Boolean = interval == PlanInterval.BIWEEKLY

    @get:JvmName("getIsTokenGated")
    val isTokenGated: Boolean get() = isTokenGated()
    @get:JvmName("getIsFree")
    val isFree: Boolean get() = isFree()
    /**
     * Token-gated plans are excluded even at amount 0, so isFree and isTokenGated never both hold,
     * and isNotPaid is their union.
     */
    fun isFree(): Boolean = amount <= 0 && !isTokenGated()
    fun isTokenGated(): Boolean = paymentPlatform == PaymentPlatform.WEB3
    @get:JvmName("getIsNotPaid")
    val isNotPaid: Boolean get() = isNotPaid()
    @get:JvmName("getIsPaid")
    val isPaid: Boolean get() = isPaid()
    fun isPaid(): Boolean = !isNotPaid()
    fun isNotPaid(): Boolean = isFree() || isTokenGated()

    /**
     * A trial is offered only on a non-free plan with positive trial days, and only when no user
     * is signed in or the current user has not previously acquired this plan's bundle.
     */
    fun hasFreeTrial(): Boolean {
        return !isFree() && trialPeriodDays > 0 &&
                        (!User.hasCurrent() || !User.current().hasPreviouslyAcquiredBundle(bundleId))
    }

    /**
     * The -1 default of id makes a plan that arrived without an id read as empty.
     */
    override fun isEmpty() = id < 0

    fun buildPriceAmountText(
        includeSymbol: Boolean = true,
        includeCurrency: Boolean = true,
    ): MNString {
        return LocaleUtil.formatCurrency(
            currency,
            amount,
            includeSymbol,
            includeCurrency,
            subUnit
        )
    }

    /**
     * Checks run free, then token-gated, then subscription; installment and one-time plans fall
     * through to the bare price with no interval text.
     */
    fun buildPriceAmountWithIntervalText(): MNString =
        if (isFree()) MNString.fromStringRes(R.string.play_store_pricing_free)
        else if (isTokenGated()) MNString.fromStringRes(R.string.payments_pricing_tokens, tokenGate.tokenAmount, tokenGate.tokenName)
        else if (isSubscription()) {
            MNString.fromStringRes(
                R.string.payments_subscription_details,
                buildPriceAmountText(),
                interval.getIntervalTextForPriceTile()
            )
        } else {
            buildPriceAmountText()
        }
}
