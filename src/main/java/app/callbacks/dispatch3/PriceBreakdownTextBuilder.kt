/*
 * Appends price breakdown text to a string builder from the driver's plan and bundle data, with
 * selector 0 building the description and any other selector building the interval and trial line.
 * The description depends on whether the bundle is already purchased, on whether this is the
 * confirmation page and on the plan type. For paid plans on the confirmation page it also depends
 * on two feature flags read from the current network.
 */
package app.callbacks.dispatch3

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownDriver

/**
 * Builds the price breakdown description (selector 0) or the interval and trial text.
 */
public class PriceBreakdownTextBuilder(
  val driver: PriceBreakdownDriver,
  val selector: Int,
) : (MNStringBuilder) -> kotlin.Unit {
  override fun invoke(it: MNStringBuilder) {
    when (selector) {
      0    -> {
        // An already purchased bundle gets no description, and the builder is left unchanged.
        if (!PaymentUtils.hasPurchasedBundle(driver.payload.bundleData)) {
          if (driver.confirmationPage) {
            // One-time purchases are checked before free plans, so a plan that is both gets the
            // one-time text.
            if (driver.payload.planData.isOneTimePurchase) {
              it.appendWithSpace(2131886261)
              it.append(2131888156)
            } else if (driver.payload.planData.isFree) {
              it.append(2131886828)
            } else {
              val container = Network.current()
              val useTaxFees = container.isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
              val taxInclusive = container.isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)

              // Tax text is added only when TAX_ENABLED is on, and TAX_INCLUSIVE then picks
              // between two resources; when tax is off, MNString.EMPTY is passed in its place.
              val taxes = if (useTaxFees) MNString.fromStringRes(if (taxInclusive) 2131888349 else 2131888348)
              else MNString.EMPTY
              it.appendWithSpace(2131886342)
              // With a free trial the trial length is added as days text, for example
              // trialPeriodDays 7 passed to getDaysAsText with true, ahead of the price and tax
              // text.
              if (driver.payload.planData.hasFreeTrial()) {
                it.appendWithSpace(
                  2131887905,
                  TimeKeeper.getDaysAsText(driver.payload.planData.trialPeriodDays, true),
                  driver.payload.planData.buildPriceAmountText(),
                  taxes
                )
              } else {
                it.appendWithSpace(
                  2131888290,
                  driver.payload.planData.buildPriceAmountText(),
                  taxes
                )
              }
              it.appendWithSpace(2131886261)
              it.append(2131887575)
            }
          } else {
            // Token-gated plans and nonpaid bundles skip the free or paid text, but a subscription
            // still gets the subscription text appended after a space.
            if (!driver.payload.planData.isTokenGated && !driver.payload.bundleData.isNonpaid) {
              if (driver.payload.planData.isFree) {
                it.append(2131888110)
              } else {
                it.append(2131888109)
              }
            }
            if (driver.payload.planData.isSubscription) {
              // The space is appended even when the text above was skipped, so the result can
              // begin with a space.
              it.append(" ")
              it.append(2131886342)
            }
          }
        }
      }
      else -> {
        // Only paid plans get an interval: monthly and yearly each have their own resource, and
        // any other interval uses a third.
        if (driver.payload.planData.isPaid()) {
          it.append(
            when (driver.payload.planData.interval) {
              PlanInterval.MONTHLY -> 2131887873
              PlanInterval.YEARLY  -> 2131886233
              else               -> 2131887678
            }
          )
        }
        // The trial end date is today plus trialPeriodDays, and one-time purchases use a different
        // resource from other plans.
        if (driver.payload.planData.hasFreeTrial()) {
          it.appendWithSpace(
            if (driver.payload.planData.isOneTimePurchase) 2131886588
            else 2131888273,
            TimeKeeper.getFutureDateFromToday(driver.payload.planData.trialPeriodDays)
          )
        }
      }
    }
  }
}
