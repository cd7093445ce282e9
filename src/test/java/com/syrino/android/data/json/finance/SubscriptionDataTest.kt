/*
 * Checks which text SubscriptionData builds for the price summary, the upcoming installment and
 * the coupon. The inputs are status, cancellation, pending plan, network tax flag, payment
 * platform, installments and coupon. Each expected string is built from the same resources, filled
 * with the same formatted date. So the test checks which resource is chosen and how the pieces are
 * joined, not the wording itself. Before each test the session network is reset with no features.
 * The tax test turns on tax_enabled itself.
 */
package com.syrino.android.data.json.finance

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.CouponDuration
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMonthDayYearDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SubscriptionDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Both the period end and the creation date use this instant, so every date in these texts
     * formats the same way.
     */
    private val periodEnd = "2027-03-01T00:00:00Z"

    private fun plan(amount: Int = 1000, id: Long = 1L) =
        PlanData().apply { this.id = id; this.amount = amount; interval = PlanInterval.MONTHLY; currency = "USD" }

    /**
     * The defaults are an active subscription on a monthly 1000 USD plan. The setup block runs
     * after them, so each test overrides only the fields it names.
     */
    private fun subscription(setup: SubscriptionData.() -> Unit = {}) = SubscriptionData().apply {
        id = 3L; status = SubscriptionStatus.ACTIVE; plan = plan(); currentPeriodEnd = periodEnd; createdAt = periodEnd
    }.apply(setup)

    /**
     * getPriceSummaryText returns a value that is turned into a string against the application
     * context.
     */
    private fun summary(setup: SubscriptionData.() -> Unit = {}) = subscription(setup).getPriceSummaryText().get(context)
    private fun text(res: Int, vararg args: Any) = context.getString(res, *args)

    private fun onNetwork(vararg flags: String) {
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L; flags.forEach { enabledFeatures[it] = true } })
    }

    @Before
    fun signIn() = onNetwork()

    @Test
    fun anActiveSubscriptionTellsWhenItRenews() {
        assertEquals(text(R.string.subscription_renew_on_format, periodEnd.toMonthDayYearDate()) + ".", summary())
    }

    @Test
    fun cancellationsAndPlanChangesDecideTheSummary() {
        // With cancellation at period end and no pending plan, the summary uses the cancel-on
        // wording with the period end date, then a full stop.
        assertEquals(text(R.string.subscription_cancel_on_format, periodEnd.toMonthDayYearDate()) + ".",
            summary { cancelAtPeriodEnd = true })
        // A pending paid plan alongside a cancellation at period end brings back the renew-on
        // wording.
        assertEquals(text(R.string.subscription_renew_on_format, periodEnd.toMonthDayYearDate()) + ".",
            summary { cancelAtPeriodEnd = true; pendingPlan = plan(id = 2L) })
        // A canceled status with a free pending plan uses the cancelled wording with the period
        // end date.
        assertEquals(text(R.string.plan_price_cancelled_format, periodEnd.toMonthDayYearDate()) + ".",
            summary { status = SubscriptionStatus.CANCELED; canceledAt = periodEnd; pendingPlan = plan(amount = 0, id = 2L) })
        // An active subscription moving to a free plan uses the free-plan wording with the
        // creation date, and there is no trailing full stop.
        assertEquals(text(R.string.membership_plan_free_created_at, periodEnd.toMonthDayYearDate()),
            summary { pendingPlan = plan(amount = 0, id = 2L) })
    }

    @Test
    fun taxWordingFollowsTheNetworkFlagButNeverAppleBilledSubscriptions() {
        onNetwork("tax_enabled")
        val renews = text(R.string.subscription_renew_on_format, periodEnd.toMonthDayYearDate())
        // With tax_enabled, a tax-inclusive subscription gets the included note after the full
        // stop. Otherwise it gets the not-included note.
        assertEquals(renews + "." + text(R.string.tax_include), summary { taxInclusive = true })
        assertEquals(renews + "." + text(R.string.membership_do_not_include_tax), summary())
        // An Apple-billed subscription gets only the renew text, with neither the full stop nor a
        // tax note.
        assertEquals(renews, summary { paymentPlatform = PaymentPlatform.APPLE })
    }

    @Test
    fun anInstallmentPlanNamesTheNextPaymentAndACouponForEveryInstallmentHasNoDuration() {
        val installments = subscription {
            // Two of six installments are complete, so the next payment is number 3 of 6, as the
            // expected label shows.
            plan = plan().apply { installmentCount = 6 }; amount = 1000; completedInstallments = 2
            coupon = CouponData().apply { percentageOff = 10; duration = CouponDuration.REPEATING; durationInMonths = 6 }
        }
        assertEquals(text(R.string.composite_installment_payment_summary_label, installments.effectiveAmountText.get(context), 3, 6),
            installments.upcomingPriceText.get(context))
        // The coupon repeats for 6 months, the same as the installment count, so only the
        // percentage is shown.
        assertEquals(text(R.string.percent_off, 10), installments.couponDetailsText.get(context))
        // Shortening the coupon to 3 months, fewer than the 6 installments, switches to the
        // repeating wording with its month count.
        installments.coupon.durationInMonths = 3
        assertEquals(text(R.string.coupon_duration_repeating, text(R.string.percent_off, 10), 3), installments.couponDetailsText.get(context))
    }
}
