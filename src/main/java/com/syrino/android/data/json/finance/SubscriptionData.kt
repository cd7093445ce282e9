/*
 * Maps a subscription record from JSON and turns it into display text. Dates arrive as strings,
 * amounts as integers, and status and platform as enums. Derived status flags choose which string
 * resource each text builder uses. `pendingPlanIfAvailable` decides whether a scheduled plan or
 * the current plan drives the free, token-gated and paid checks. Texts are `MNString` values built
 * with `+=`, and a negative `id` marks the record as empty.
 */
package com.syrino.android.data.json.finance

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.CouponDuration
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.toMonthDayYearDate
import com.syrino.android.models.utils.LocaleUtil

class SubscriptionData : JsonData()
{
    @SerializedName("canceled_at")
    var canceledAt = ""

    @SerializedName("cancel_at_period_end")
    var cancelAtPeriodEnd = false

    @SerializedName("current_period_start")
    var currentPeriodStart = ""

    @SerializedName("current_period_end")
    var currentPeriodEnd = ""

    @SerializedName("created_at")
    var createdAt = ""

    @SerializedName("started_at")
    var startedAt = ""

    @SerializedName("coupon")
    var coupon: CouponData = CouponData()

    @SerializedName("ended_at")
    var endedAt = ""

    /**
     * The -1 default makes `isEmpty` report true when the JSON carries no id.
     */
    @SerializedName("id")
    var id = -1L

    @SerializedName("bundle_id")
    var bundleId = -1L

    @SerializedName("plan")
    var plan: PlanData = PlanData()

    @SerializedName("pending_plan")
    var pendingPlan: PlanData = PlanData()

    /**
     * Stays null when the field is absent, in which case `isApplePayment` is false.
     */
    @SerializedName("payment_platform")
    var paymentPlatform: PaymentPlatform? = null

    @SerializedName("tax_inclusive")
    var taxInclusive = false

    //region Status
    val hasPendingPlan: Boolean
        get() = !pendingPlan.isEmpty() && !isCancelledOrArchived

    /**
     * When this is null, every status flag below is false.
     */
    @SerializedName("status")
    var status: SubscriptionStatus? = null

    val isActive: Boolean
        get() = status == SubscriptionStatus.ACTIVE

    val isActiveOrTrialing: Boolean
        get() = isActive || isTrialing

    val isCancelled: Boolean
        get() = status == SubscriptionStatus.CANCELED

    val isArchived: Boolean
        get() = status == SubscriptionStatus.ARCHIVED

    val isCancelledOrArchived: Boolean
        get() = isCancelled || isArchived

    val isImported: Boolean
        get() = status == SubscriptionStatus.IMPORTED

    val isInstallmentsComplete: Boolean
        get() = status == SubscriptionStatus.INSTALLMENTS_COMPLETE

    val isApplePayment: Boolean
        get() = paymentPlatform == PaymentPlatform.APPLE

    val isPastDue: Boolean
        get() = status.isEqualAny(SubscriptionStatus.PAST_DUE, SubscriptionStatus.PAST_DUE_INCOMPLETE)

    val isTrialing: Boolean
        get() = status == SubscriptionStatus.TRIALING

    @SerializedName("trial_end")
    var trialEnd = ""
    //endregion

    @SerializedName("amount")
    var amount = -1

    /**
     * Counts installments already paid; the -1 default is not guarded in `upcomingPriceText`.
     */
    @SerializedName("completed_installments")
    var completedInstallments = -1

    //region Status
    val upcomingPriceText: MNString
        get() = if (plan.isInstallment)
        {
            // Shows the next installment number, so with `completedInstallments` at 2 and
            // `installmentCount` at 6 the label reads installment 3 of 6.
            MNString.fromStringRes(R.string.composite_installment_payment_summary_label, this.effectiveAmountText, this.completedInstallments + NEXT_INSTALLMENT_INCREMENT, this.plan.installmentCount)
        }
        else
        {
            this.effectiveAmountText
        }

    fun getPastDueBillingInfoText(bundleName: String, context: Context): MNString
    {
        // The payment-authorization case takes priority and returns only the bundle name, with no
        // date or platform wording.
        if (User.current().needsPaymentAuthorization())
            return MNString.fromStringRes(R.string.payment_authorization_past_due_plan_label, bundleName)

        // The label and a space come first, and the platform-specific sentence is appended to the
        // same value.
        val text = MNString.fromStringRes(R.string.past_due_plan_label) + " "
        text += when {
            // Apple payments get no period-end date. Other platforms show `currentPeriodEnd` as a
            // long date.
            this.isApplePayment -> MNString.fromStringRes(R.string.txt_past_due_plan_apple, bundleName)
            else -> MNString.fromStringRes(R.string.txt_past_due_plan, bundleName, TimeWizard.formatStandard(this.currentPeriodEnd, TimeFormat.Standard.LongDate, context))
        }
        return text
    }

    val currentPriceText: MNString
        get()
        {
            val price: MNString
            val effectivePrice = this.amount
            // The price counts as discounted only if it is positive, differs from the plan price
            // and a coupon exists. For example, amount 800, plan amount 1000 and a coupon show
            // both prices. The default -1 shows only the plan price.
            val isDiscounted = (effectivePrice > 0) && (effectivePrice != this.plan.amount) && !this.coupon.isEmpty()
            price = if (isDiscounted)
            {
                MNString.fromStringRes(
                    R.string.subscription_current_price,
                    this.plan.buildPriceAmountText(),
                    this.effectiveAmountText
                )
            }
            else
            {
                this.plan.buildPriceAmountText()
            }

            return price
        }

    fun getPriceSummaryText(isForPlanPage: Boolean = true): MNString
    {
        val summary = when
        {
            // Case order matters. Cancelled or archived wins first, and a blank `canceledAt`
            // yields an empty summary.
            this.isCancelledOrArchived ->
                this.canceledAt
                       .takeIf(String::isNotBlank)
                       ?.let { MNString.fromStringRes(R.string.plan_price_cancelled_format, it.toMonthDayYearDate()) }
                // a new empty string: the period added below must not change the shared MNString.EMPTY
                ?: MNString.fromConcatenation()
            // The free and token-gated checks look at the scheduled plan when one exists, so an
            // upcoming switch to free is described here.
            this.pendingPlanIfAvailable.isFree -> MNString.fromStringRes(R.string.membership_plan_free_created_at, this.createdAt.toMonthDayYearDate())
            this.pendingPlanIfAvailable.isTokenGated ->
                MNString.fromStringRes(
                    R.string.membership_plan_token_gated_created_at,
                    this.createdAt.toMonthDayYearDate()
                )
            // The cancel-on date is shown only when no plan change is pending. With a pending
            // plan, the renewal wording is used instead.
            this.cancelAtPeriodEnd && !this.hasPendingPlan -> MNString.fromStringRes(R.string.subscription_cancel_on_format, this.currentPeriodEnd.toMonthDayYearDate())
            // The renewal date uses a different resource on the plan page than on the details
            // page.
            isForPlanPage -> MNString.fromStringRes(R.string.subscription_renew_on_format, this.currentPeriodEnd.toMonthDayYearDate())
            else -> MNString.fromStringRes(R.string.details_page_subscription_renew_on_format, this.currentPeriodEnd.toMonthDayYearDate())
        }

        // Apple-paid subscriptions get neither the trailing period nor any tax wording.
        if (!this.isApplePayment)
        {
            val shouldShowTaxInfo = this.pendingPlanIfAvailable.isPaid

            if (shouldShowTaxInfo)
            {
                // The period follows every branch above whenever the effective plan is paid,
                // including the cancelled branch.
                summary += "."
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED))
                {
                    // Tax wording needs the feature flag and depends on whether the amount is
                    // tax-inclusive.
                    summary += if (this.taxInclusive) R.string.tax_include else R.string.membership_do_not_include_tax
                }
            }
        }
        return summary
    }

    val couponDetailsText: MNString
        get()
        {
            // Without a coupon, the text is the shared empty value.
            if (this.coupon.isEmpty())
                return MNString.EMPTY

            var couponText = MNString.EMPTY

            // A percentage discount takes precedence over a fixed amount. If neither is positive,
            // `couponText` stays empty but is still passed to the duration wording.
            if (this.coupon.percentageOff > 0)
            {
                couponText = MNString.fromStringRes(R.string.percent_off, this.coupon.percentageOff)
            }
            else if (this.coupon.amountOff > 0)
            {
                // The fixed discount is formatted in the plan's currency and sub-unit.
                couponText = MNString.fromStringRes(R.string.coupon_dollar_amount_off, LocaleUtil.formatCurrency(this.plan.currency, this.coupon.amountOff, true, false, this.plan.subUnit))
            }

            val duration: MNString = when (this.coupon.duration)
            {
                CouponDuration.ONCE -> MNString.fromStringRes(R.string.coupon_duration_once, couponText)
                CouponDuration.REPEATING ->
                {
                    // Do not show duration message if installment plan and duration >= number of installments
                    if (this.plan.isInstallment && this.coupon.durationInMonths >= this.plan.installmentCount)
                        // For example, a 12-month repeating coupon on a 12-installment plan covers
                        // every payment, so only the discount is shown.
                        couponText
                    else
                        MNString.fromStringRes(R.string.coupon_duration_repeating, couponText, this.coupon.durationInMonths)
                }
                // A permanent coupon adds no duration wording. Unmatched or null durations produce
                // empty text.
                CouponDuration.FOREVER -> couponText
                else -> MNString.EMPTY
            }

            return duration
        }
    //endregion

    //region Data Objects
    val effectiveAmountText: MNString
        get() = LocaleUtil.formatCurrency(this.plan.currency, this.amount, true, true, this.plan.subUnit)
    /**
     * Since `hasPendingPlan` is false for cancelled or archived subscriptions, those always fall
     * back to the current plan.
     */
    val pendingPlanIfAvailable: PlanData
        get() = if (this.hasPendingPlan) this.pendingPlan else this.plan
    //endregion

    override fun isEmpty() = this.id < 0

    companion object
    {
        // Added to `completedInstallments` to turn a count of finished payments into the number of
        // the upcoming one.
        private const val NEXT_INSTALLMENT_INCREMENT = 1
    }
}
