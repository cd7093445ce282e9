/*
 * Handles the plan settings screen's callbacks in one Serializable consumer, where each instance's
 * fixed action id picks the behaviour in acceptThrows. For id 0, a loaded PurchasedBundleData is
 * stored on the fragment and turned into a component list. The list starts with a common header,
 * then exactly one layout chosen by the bundle's subscription and plan flags, and the fragment
 * renders it at the end. The buttons built there receive new PlanActionConsumer instances with ids
 * 4 and 5, so taps come back through this same class. The other ids navigate, open support or
 * report a CommandError, all using the state held on the fragment.
 */
package app.settings.plan

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Callbacks of the plan settings screen; [actionId] selects which one this instance performs:
 * 0 renders the loaded bundle, 1 launches internal onboarding, 2 and 4 contact support,
 * 3 handles a load error, 5 opens the cancel screen and any other value opens the products screen.
 */
class PlanActionConsumer(val fragment: SettingsPlanFragment, val actionId: Int) : MNConsumer<Any>, Serializable {

    /**
     * The type of o depends on actionId. Id 0 casts it to PurchasedBundleData and id 3 casts it to
     * CommandError, so a value of another type throws ClassCastException. Ids 1, 2, 4 and 5 and
     * the default branch ignore o and read fragment.bundle, which must already be set, normally by
     * an earlier id 0 call.
     */
    override fun acceptThrows(o: Any) {
        when (actionId) {
            0 -> {
                val bundle = o as PurchasedBundleData

                // The placeholder is removed before any content is added, so only the rows built
                // below follow the header.
                fragment.removeBodyComponent(fragment.placeholder)
                // The bundle is stored on the fragment first because every later step, here and in
                // other action ids, reads fragment.bundle rather than the local value.
                fragment.bundle = bundle
                fragment.setTitle(bundle.name)
                fragment.setPriceSummary(fragment.bundle)
                // Both the fragment and its bundle are passed explicitly; any warning box goes in
                // before the branch content below.
                fragment.addPastDueSubscriptionWarningBoxIfNecessary(fragment, fragment.bundle)

                // The imported warning is independent of the plan type and is added before the
                // mode-specific rows.
                if (fragment.bundle.subscription.isImported) {
                    fragment.addImportedBundlesWarningBox()
                }

                val plan = fragment.bundle.plan

                // The branches are tested in order and only the first match runs. A cancelled or
                // archived bundle therefore always gets the past-subscription layout, even if it
                // is also nonpaid or an installment plan. An installment plan is checked before
                // the generic subscription case. If no branch matches, only the header, spacer and
                // render happen.
                when {
                    fragment.bundle.subscription.isCancelledOrArchived -> {
                        Timber.d("Entering Past Subscription Mode...")

                        fragment.addSection(R.string.access_status)
                        fragment.addAccessInformation()

                        // The billing interval row is shown only for subscription plans; one-time
                        // or free plans that ended skip it.
                        if (plan.isSubscription) {
                            fragment.addLabeledText(R.string.plan_interval, plan.intervalText)
                        }

                        // A blank canceledAt string skips the Ended row entirely, so the date
                        // formatter is never given an empty value.
                        if (!fragment.bundle.subscription.canceledAt.isBlank()) {
                            val date = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.canceledAt)
                            fragment.addLabeledText(R.string.ended, date)
                        }

                        // Free plans show a fixed "free" payment method. For a paid plan that is
                        // not an Apple payment, the price row is labelled current_subscription for
                        // subscriptions and payment_method otherwise. Apple payments get no price
                        // row here.
                        if (plan.isFree) {
                            fragment.addLabeledText(R.string.payment_method, R.string.free)
                        } else if (!fragment.bundle.isApplePayment()) {
                            val labelText = if (plan.isSubscription) R.string.current_subscription else R.string.payment_method
                            fragment.addLabeledText(labelText, fragment.bundle.subscription.currentPriceText.get(fragment))
                        }

                        // The status is hard-coded to CANCELED rather than read from the
                        // subscription, so archived bundles also display as canceled.
                        val status = SubscriptionStatus.CANCELED
                        fragment.addLabeledText(MNString.fromStringRes(R.string.s_status), SubscriptionStatus.getDisplayString(status), SettingsPlanFragment.styleForStatus(status))
                        fragment.addContactSupportButton()
                        fragment.addInvoices()
                    }
                    // Nonpaid bundles that are not cancelled land here, whatever their plan type.
                    fragment.bundle.isNonpaid -> {
                        Timber.d("Entering Nonpaid Plan Mode...")

                        fragment.addSection(R.string.access_status)
                        fragment.addAccessInformation()

                        // Internal bundles show the created date only when gatesStatus is null.
                        // Non-internal bundles always show it. The free-plan branch repeats this
                        // rule.
                        if (fragment.bundle.isInternalBundle) {
                            if (fragment.bundle.gatesStatus == null) {
                                val date = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.createdAt)
                                fragment.addLabeledText(R.string.date_created, date)
                            }
                        } else {
                            val date = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.createdAt)
                            fragment.addLabeledText(R.string.date_created, date)
                        }

                        // The plan status is fixed to ACTIVE here instead of using the
                        // subscription's own status.
                        fragment.addPlanStatus(SubscriptionStatus.ACTIVE)
                        // The divider is widened to MATCH_PARENT through its DividerModel, and the
                        // model is flagged with markDirty only after that width change.
                        fragment.addDivider()
                                .withTopMarginRes(2131166319)
                                .withBottomMarginRes(R.dimen.space_12)
                                .apply { (model as DividerModel).width = MNDimen.MATCH_PARENT }
                                .apply { model.markDirty() }

                        // Internal bundles get a manage button, which leads to action id 1's
                        // onboarding flow, plus a support section. Other bundles get a single
                        // support button with a 32 top margin.
                        if (fragment.bundle.isInternalBundle) {
                            fragment.addManageButton()
                            fragment.addContactSupportSection()
                        } else {
                            fragment.addContactSupportButton().withTopMarginRes(R.dimen.space_32)
                        }
                    }
                    plan.isInstallment -> {
                        Timber.d("Entering Installment Plan Mode...")

                        fragment.addSection(R.string.access_status)
                        fragment.addAccessInformation()

                        // The interval comes from pendingPlanIfAvailable, not from the plan
                        // variable used for branch selection, so it can differ from the plan that
                        // chose this branch.
                        fragment.addLabeledText(R.string.plan_interval, fragment.bundle.pendingPlanIfAvailable.intervalText)

                        val startDate = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.startedAt)
                        fragment.addLabeledText(R.string.start_date, startDate)

                        // Once the status is INSTALLMENTS_COMPLETE, no next payment date is
                        // listed, since no further payment is scheduled.
                        if (fragment.bundle.subscription.status != SubscriptionStatus.INSTALLMENTS_COMPLETE) {
                            val date = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.currentPeriodEnd)
                            fragment.addLabeledText(R.string.next_payment_date, date)
                        }

                        fragment.addLabeledText(R.string.current_subscription, fragment.bundle.subscription.currentPriceText.get(fragment))

                        // The coupon code row needs a non-empty coupon. The details row beneath it
                        // also needs non-blank details text.
                        if (!fragment.bundle.subscription.coupon.isEmpty()) {
                            fragment.addLabeledText(R.string.discount_code_applied, fragment.bundle.subscription.coupon.code)
                            val details = fragment.bundle.subscription.couponDetailsText
                            if (!details.isBlank) {
                                fragment.addLabeledText(R.string.discount_details, details)
                            }
                        }

                        // Shows progress as completedInstallments of installmentCount through the
                        // s_of_s format, for example 3 and 12 fill the two slots as 3 of 12.
                        fragment.addLabeledText(R.string.payments_remaining, MNString.fromStringRes(R.string.s_of_s,
                                fragment.bundle.subscription.completedInstallments,
                                plan.installmentCount))

                        fragment.addPlanStatus(fragment.bundle.subscription.status)
                        fragment.addContactSupportButton()
                        fragment.addInvoices()
                    }
                    // Reached only for subscriptions that are not cancelled or archived, are paid,
                    // and are not installment plans.
                    plan.isSubscription -> {
                        Timber.d("Entering Subscription Plan Mode...")

                        fragment.addSection(R.string.access_status)
                        fragment.addAccessInformation()

                        fragment.addLabeledText(R.string.plan_interval, fragment.bundle.pendingPlanIfAvailable.intervalText)

                        val startDate = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.startedAt)
                        fragment.addLabeledText(R.string.start_date, startDate)

                        // The next payment date is hidden when installments are complete, or when
                        // the subscription cancels at period end with no pending plan. For
                        // example, cancelAtPeriodEnd true with hasPendingPlan false hides it, but
                        // a pending plan keeps it visible.
                        if (!(fragment.bundle.subscription.status == SubscriptionStatus.INSTALLMENTS_COMPLETE
                                || (fragment.bundle.subscription.cancelAtPeriodEnd && !fragment.bundle.hasPendingPlan()))) {
                            val date = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.currentPeriodEnd)
                            fragment.addLabeledText(R.string.next_payment_date, date)
                        }

                        // Apple payments skip the price and coupon rows in this branch.
                        if (!fragment.bundle.isApplePayment()) {
                            fragment.addLabeledText(R.string.current_subscription, fragment.bundle.subscription.currentPriceText.get(fragment))

                            if (!fragment.bundle.subscription.coupon.isEmpty()) {
                                fragment.addLabeledText(R.string.discount_code_applied, fragment.bundle.subscription.coupon.code)
                                val details = fragment.bundle.subscription.couponDetailsText
                                if (!details.isBlank) {
                                    fragment.addLabeledText(R.string.discount_details, details)
                                }
                            }
                        }

                        when {
                            // This is the same cancel-at-period-end test that hid the next payment
                            // date above. A subscription ending without a pending plan therefore
                            // shows CANCELED and no next date.
                            fragment.bundle.subscription.cancelAtPeriodEnd && !fragment.bundle.hasPendingPlan() -> {
                                val status = SubscriptionStatus.CANCELED
                                fragment.addLabeledText(MNString.fromStringRes(R.string.s_status), SubscriptionStatus.getDisplayString(status), SettingsPlanFragment.styleForStatus(status))

                                if (!fragment.bundle.isApplePayment()) {
                                    // The resubscribe text, resubscribe button and support button
                                    // appear only for non-Apple bundles that allow resubscribing.
                                    // Otherwise this case adds nothing after the status row.
                                    if (fragment.bundle.canResubscribe) {
                                        val endDate = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.currentPeriodEnd)
                                        fragment.addText(fragment.resolveString(R.string.to_avoid_losing_access, endDate))

                                        // The resubscribe button hands the current plan to a
                                        // SettingsPlanConsumer with id 0, and its model is given
                                        // the RESUBSCRIBE_BUTTON click event.
                                        fragment.addSimpleButton(false, R.string.resubscribe, SettingsPlanConsumer(fragment, plan, 0))
                                                .withTopMarginRes(R.dimen.space_16)
                                                .apply { (model as LegacyButtonModel).clickAnalyticsEventModel = ClickAnalyticsEventModel(eventName = ClickEvent.RESUBSCRIBE_BUTTON, objectType = ObjectType.BUTTON) }

                                        // The button title comes from the same IntercomUtil call
                                        // that action id 4 runs on tap, so the label and the
                                        // action come from one source.
                                        fragment.addSimpleButton(false, IntercomUtil.getSupportActionAndTitle(fragment).title.get(fragment), PlanActionConsumer(fragment, 4))
                                                .withTopMarginRes(R.dimen.space_48)
                                    }
                                }
                            }
                            else -> {
                                // Only internal bundles get the explicit plan status row in the
                                // still-active case.
                                if (fragment.bundle.isInternalBundle) {
                                    fragment.addPlanStatus(fragment.bundle.subscription.status)
                                }

                                if (!fragment.bundle.isApplePayment()) {
                                    if (fragment.bundle.canResubscribe) {
                                        // The opposite plan is looked up against
                                        // pendingPlanIfAvailable, so the switch is offered
                                        // relative to the pending plan when one exists.
                                        val oppositePlan = fragment.bundle.getOppositePlan(fragment.bundle.pendingPlanIfAvailable)
                                        // The change button needs both an opposite plan and a
                                        // subscription that is active, trialing or past due. For
                                        // example, a past-due subscription with an opposite plan
                                        // qualifies, but a null opposite plan never does.
                                        val addChangeSubButton = oppositePlan != null
                                                && (fragment.bundle.subscription.isActiveOrTrialing || fragment.bundle.subscription.isPastDue)

                                        if (addChangeSubButton) {
                                            // The non-null assertion holds because
                                            // addChangeSubButton is true only when oppositePlan is
                                            // not null.
                                            fragment.addSimpleButton(false, MNString.fromStringRes(R.string.change_to_s, oppositePlan!!.intervalText).get(fragment), SettingsPlanConsumer(fragment, oppositePlan, 1))
                                                    .apply { (model as LegacyButtonModel).clickAnalyticsEventModel = ClickAnalyticsEventModel(eventName = ClickEvent.CHANGE_SUBSCRIPTION_BUTTON, objectType = ObjectType.BUTTON) }
                                        }

                                        // The cancel button's top margin depends on whether the
                                        // change button was added: space_48 below it, or space_24
                                        // when it is absent.
                                        fragment.addSimpleButton(false, R.string.cancel_subscriptions, PlanActionConsumer(fragment, 5))
                                                .withTopMarginRes(iff(addChangeSubButton, R.dimen.space_48, R.dimen.space_24))
                                                .apply { (model as LegacyButtonModel).clickAnalyticsEventModel = ClickAnalyticsEventModel(eventName = ClickEvent.CANCEL_SUBSCRIPTIONS_BUTTON, objectType = ObjectType.BUTTON) }
                                    }
                                }

                                // Apple payments never receive the change or cancel buttons, so
                                // their support button sits closer, with space_24, instead of
                                // space_48.
                                fragment.addContactSupportButton()
                                        .withTopMarginRes(iff(fragment.bundle.isApplePayment(), R.dimen.space_24, R.dimen.space_48))
                            }
                        }

                        // Billing information and invoices close every subscription layout,
                        // whichever inner case ran.
                        fragment.addBillingInformation()
                        fragment.addInvoices()
                    }
                    // Token-gated plans take their dates from the purchase, not the subscription,
                    // and list the purchaser's short address.
                    plan.isTokenGated -> {
                        Timber.d("Entering Token Gate Mode...")

                        fragment.addSection(R.string.access_status)
                        fragment.addAccessInformation()

                        val date = TimeKeeper.formatMonthDayYear(fragment.bundle.purchase.createdAt)
                        fragment.addLabeledText(R.string.start_date, date)

                        fragment.addLabeledText(R.string.price, plan.buildPriceAmountWithIntervalText())

                        fragment.addLabeledText(R.string.purchaser_address, fragment.bundle.purchase.shortAddress)

                        // Internal bundles use addPlanStatus, while others use addStatusLabel.
                        // Both are given ACTIVE here, and the same split recurs with PAID in the
                        // later branches.
                        if (fragment.bundle.isInternalBundle) {
                            fragment.addPlanStatus(SubscriptionStatus.ACTIVE)
                        } else {
                            fragment.addStatusLabel(SubscriptionStatus.ACTIVE)
                        }

                        fragment.addContactSupportButton()
                    }
                    // One-time purchases read the price, coupon and date from purchase rather than
                    // subscription.
                    plan.isOneTimePurchase -> {
                        Timber.d("Entering Purchased Plan Mode...")

                        fragment.addSection(R.string.access_status)
                        fragment.addAccessInformation()

                        val date = TimeKeeper.formatMonthDayYear(fragment.bundle.purchase.createdAt)
                        fragment.addLabeledText(R.string.date_created, date)

                        // The price and coupon rows are shown only for non-Apple payments. Apple
                        // payments instead get the billing information section further down.
                        if (!fragment.bundle.isApplePayment()) {
                            fragment.addLabeledText(R.string.payment_method, fragment.bundle.purchase.currentPriceText.get(fragment))

                            if (!fragment.bundle.purchase.coupon.isEmpty()) {
                                fragment.addLabeledText(R.string.discount_code_applied, fragment.bundle.purchase.coupon.code)
                                val details = fragment.bundle.purchase.couponDetailsText
                                if (!details.isBlank) {
                                    fragment.addLabeledText(R.string.discount_details, details)
                                }
                            }
                        }

                        if (fragment.bundle.isInternalBundle) {
                            fragment.addPlanStatus(SubscriptionStatus.PAID)
                        } else {
                            fragment.addStatusLabel(SubscriptionStatus.PAID)
                        }

                        fragment.addContactSupportButton()

                        // Billing information is added only for Apple payments, and before the
                        // invoices so the invoices stay last.
                        if (fragment.bundle.isApplePayment()) {
                            fragment.addBillingInformation()
                        }

                        fragment.addInvoices()
                    }
                    // Mirrors the nonpaid layout, except that payment method reads "free" and the
                    // status is PAID instead of ACTIVE.
                    plan.isFree -> {
                        Timber.d("Entering Free Plan Mode...")

                        fragment.addSection(R.string.access_status)
                        fragment.addAccessInformation()

                        if (fragment.bundle.isInternalBundle) {
                            if (fragment.bundle.gatesStatus == null) {
                                val date = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.createdAt)
                                fragment.addLabeledText(R.string.date_created, date)
                            }
                        } else {
                            val date = TimeKeeper.formatMonthDayYear(fragment.bundle.subscription.createdAt)
                            fragment.addLabeledText(R.string.date_created, date)
                        }

                        fragment.addLabeledText(R.string.payment_method, R.string.free)

                        if (fragment.bundle.isInternalBundle) {
                            fragment.addPlanStatus(SubscriptionStatus.PAID)
                        } else {
                            fragment.addStatusLabel(SubscriptionStatus.PAID)
                        }

                        // The same full-width divider as the nonpaid branch, with the same
                        // margins.
                        fragment.addDivider()
                                .withTopMarginRes(2131166319)
                                .withBottomMarginRes(R.dimen.space_12)
                                .apply { (model as DividerModel).width = MNDimen.MATCH_PARENT }
                                .apply { model.markDirty() }

                        if (fragment.bundle.isInternalBundle) {
                            fragment.addManageButton()
                            fragment.addContactSupportSection()
                        } else {
                            fragment.addContactSupportButton().withTopMarginRes(R.dimen.space_32)
                        }
                    }
                }

                // Runs after every branch, including when none matched. It adds a trailing spacer
                // and then a single renderAndPopulate, so every component must be added before
                // this point.
                fragment.addSpacer()
                fragment.renderAndPopulate()
            }
            1 -> {
                // Onboarding always uses the first plan of the bundle. Kotlin's first() throws
                // when the collection is empty.
                val plan = fragment.bundle.plans.first()

                // Onboarding is started in manage mode and tied to the fragment's view lifecycle
                // scope. Its callback is a FetchResultRunnable with id 0 on the same fragment.
                InternalOnboarding.launchOnboarding(
                        handler = fragment,
                        lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope,
                        bundle = fragment.bundle,
                        plan = plan,
                        isManage = true,
                        callback = FetchResultRunnable(fragment, 0)
                )
            }
            2 -> {
                // Looks up the support action and title from IntercomUtil and runs the action
                // right away.
                IntercomUtil.getSupportActionAndTitle(fragment).action.run()
            }
            4 -> {
                // Same lookup and action as id 2. Id 4 is the one handed to the support button in
                // the cancel-at-period-end layout.
                IntercomUtil.getSupportActionAndTitle(fragment).action.run()
            }
            5 -> {
                // Opens the cancel screen for the bundle already stored on the fragment by id 0.
                FragmentNavigator.showFragment(SettingsCancelFragment.create(fragment.bundle))
            }
            3 -> {
                val error = o as CommandError
                // When the fragment is flagged shouldClose, the error simply navigates back, with
                // no log and no dialog. Otherwise it is logged and then shown in an error dialog.
                if (fragment.shouldClose) {
                    FragmentNavigator.handleBackPressed()
                } else {
                    Timber.e(error)
                    // The error dialog is given a ConversationAction built with 28.
                    DialogUtil.showError(error, ConversationAction(28))
                }
            }
            else -> {
                // Any unlisted id, including one that is never constructed above, falls through to
                // the products screen for the current bundle.
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(fragment.bundle))
            }
        }
    }
}
