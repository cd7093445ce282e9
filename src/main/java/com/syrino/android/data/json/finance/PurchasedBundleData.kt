/*
 * Extends bundle data with what the user holds for the bundle: a subscription record, a one-time
 * purchase, invoices and a card, each defaulting to an empty object. Most accessors prefer the
 * subscription when it is non-empty and fall back to the purchase otherwise. A bundle counts as a
 * subscription only when its subscription's plan is paid, and as free when that plan is not paid
 * or when the base class says so. The price summary and the Apple-payment check both route on that
 * split.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.constants.GatesStatus

open class PurchasedBundleData : BundleData() {

    @SerializedName("gates_status")
    var gatesStatus: GatesStatus? = null

    @SerializedName("purchase")
    var purchase: PurchaseData = PurchaseData()

    /**
     * The JvmName keeps this getter from clashing with getSubscription() below.
     */
    @SerializedName("subscription")
    @get:JvmName("subscriptionProperty")
    var subscription: SubscriptionData = SubscriptionData()

    /**
     * Call form of [subscription].
     */
    fun getSubscription(): SubscriptionData = subscription

    @SerializedName("invoices")
    var invoices: ListData<InvoiceData> = ListData()

    @SerializedName("card")
    var card: CardData = CardData()

    @SerializedName("can_resubscribe")
    var canResubscribe: Boolean = true

    fun hasPendingPlan() = subscription.isEmpty().not() && subscription.pendingPlan.isEmpty().not()

    @get:JvmName("getIsPendingCancellation")
    val isPendingCancellation: Boolean get() = isPendingCancellation()
    /**
     * A cancelling subscription that has a plan change queued is not reported as pending
     * cancellation.
     */
    fun isPendingCancellation() = isSubscription() && subscription.cancelAtPeriodEnd && hasPendingPlan().not()

    /**
     * Without a pending plan this returns a new PlanData, whose id of -1 makes it empty.
     */
    fun getPendingPlan() = if (hasPendingPlan()) subscription.pendingPlan else PlanData()

    @get:JvmName("pendingPlanIfAvailableProperty")
    val pendingPlanIfAvailable: PlanData
        get() = getPendingPlanIfAvailable()

    fun getPendingPlanIfAvailable() = if (subscription.isEmpty().not()) {
        subscription.pendingPlanIfAvailable
    } else {
        purchase.plan
    }

    fun isPurchase() = purchase.isEmpty().not()

    fun getPriceSummaryText(isForPlanPage: Boolean = true): MNString =
        when {
            // A bundle pending for the current user shows the expiration status ahead of any
            // price.
            User.current().hasPendingBundle(id) -> {
                MNString.fromStringRes(R.string.status_bundle_pending_expiration)
            }
            isSubscription() || isFree() -> {
                subscription.getPriceSummaryText(isForPlanPage)
            }
            else -> {
                purchase.priceSummaryText
            }
        }

    @get:JvmName("getIsApplePayment")
    val isApplePayment: Boolean get() = isApplePayment()
    fun isApplePayment(): Boolean =
        if (isSubscription() || isFree()) subscription.isApplePayment
        else purchase.isApplePayment()

    /**
     * The subscription's status; null for a one-time purchase.
     */
    val currentStatus: SubscriptionStatus?
        get() = if (subscription.isEmpty().not()) subscription.status else null

    val plan: PlanData get() {
        return if (subscription.isEmpty().not()) {
            subscription.plan
        } else {
            purchase.plan
        }
    }

    @get:JvmName("getIsTrialingSubscription")
    val isTrialingSubscription: Boolean get() = isTrialingSubscription()
    fun isTrialingSubscription() = isSubscription() && subscription.isTrialing

    /**
     * The past-due check reads the subscription directly, without the isSubscription test that the
     * trialing check applies.
     */
    fun isTrialingSubscriptionOrPastDue() = isTrialingSubscription() || subscription.isPastDue

    @get:JvmName("getIsSubscription")
    val isSubscription: Boolean get() = isSubscription()
    fun isSubscription() = subscription.isEmpty()
        .not() && subscription.plan.isPaid()

    override fun isFree(): Boolean = (subscription.isEmpty()
        .not() && subscription.plan.isNotPaid()) || super.isFree()

    fun hasCard() = card.isEmpty().not()

    fun hasInvoices() = invoices.isEmpty().not()
}
