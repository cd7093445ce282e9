/*
 * Builds the localized labels for plan purchase buttons, titles and confirmation screens. It
 * passes bundle and tax lookups to NetworkPresenter with the main activity, and decides when to
 * show the payments coachmark. Most label methods read the current user's pending or acquired
 * bundles and the plan's flags (free, token gated, trial, one-time, installment, subscription),
 * then pick a string resource in a fixed priority order. getPriceBreakdownButtonText falls through
 * to getPriceBreakdownHeaderText, which falls through to getBuyTitleText and then
 * getBuyButtonText, so an earlier check hides every later one.
 */
package com.syrino.android.features.payments

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.User
import com.syrino.android.models.global.CoachmarksModel
import timber.log.Timber

object PaymentUtils
{
  private val EXPIRATION_YEAR_REGEX = Regex("\\d{3,4}")

  // Loads the full bundle for a thin bundle by passing its id to the id overload; the result and
  // any error arrive through the callbacks, not as a return value.
  @JvmStatic
  fun fetchFullBundle(
    bundle: BundleThinData,
    bundleInviteToken: String? = null,
    onSuccess: MNConsumer<BundleData?>,
    onError: MNConsumer<CommandError?>
  )
  {
    fetchFullBundle(bundle.id, bundleInviteToken, onSuccess, onError)
  }

  @JvmStatic
  fun fetchFullBundle(
    bundleId: Long,
    bundleInviteToken: String? = null,
    onSuccess: MNConsumer<BundleData?>,
    onError: MNConsumer<CommandError?>
  )
  {
    // onError is wrapped in a lambda that forwards each error to it, while onSuccess is handed
    // over directly.
    NetworkPresenter.getBundle(
      MBApplication.getMainActivity(), bundleId,
      bundleInviteToken, onSuccess, { onError.accept(it) }
    )
  }

  @JvmStatic
  fun fetchTax(
    bundleId: Long,
    planId: Long,
    addressZip: String,
    addressCountryCode: String,
    taxId: String,
    onSuccess: MNConsumer<TaxData?>,
    onError: MNConsumer<CommandError?>
  )
  {
    // A blank or whitespace-only tax id, such as "  ", becomes null before the call; any other
    // value is passed as given.
    NetworkPresenter.getTaxInfo(
      MBApplication.getMainActivity(), bundleId,
      planId, addressZip, addressCountryCode, taxId.ifBlank { null }, onSuccess, { onError.accept(it) }
    )
  }

  @JvmStatic
  fun getBuyButtonShort(
    bundle: BundleThinData,
    plan: PlanData
  ): MNString
  {
    // Checks run top to bottom, so a pending bundle shows Pending even when the plan is free. Free
    // and token-gated plans both show Join. Any other plan formats subscribe_buy with Buy for
    // one-time or installment plans and Subscribe for the rest.
    return when
    {
      User.current().hasPendingBundle(bundle.id) -> MNString.fromStringRes(R.string.pending)

      plan.isFree -> MNString.fromStringRes(R.string.join)

      plan.isTokenGated -> MNString.fromStringRes(R.string.join)

      else -> MNString.fromStringRes(
        R.string.subscribe_buy,
        MNString.fromStringRes(
        if (plan.isOneTimePurchase || plan.isInstallment) R.string.buy else R.string.subscribe
        )
      )
    }
  }

  @JvmStatic
  fun getBuyButtonShortDefinitive(plan: PlanData): MNString
  {
    // Pending state is not checked here. Free and token gated win over a trial, and a trial is
    // checked before purchase type, so a subscription with a trial gets try_plan, not subscribe.
    val resId = when
    {
      plan.isFree || plan.isTokenGated -> R.string.join
      plan.hasFreeTrial() -> R.string.try_plan
      plan.isOneTimePurchase || plan.isInstallment -> R.string.buy
      else -> R.string.subscribe
    }
    return MNString.fromStringRes(resId)
  }

  @JvmStatic
  fun getBuyButtonText(
    bundle: BundleThinData,
    plan: PlanData
  ): MNString
  {
    return when
    {
      // Same order as getBuyButtonShort, but the pending check reads the plan's own bundleId.
      User.current().hasPendingBundle(plan.bundleId) -> MNString.fromStringRes(R.string.pending)
      plan.isFree -> MNString.fromStringRes(R.string.join)
      plan.isTokenGated -> MNString.fromStringRes(R.string.join)
      else -> MNString.fromStringRes(
        R.string.subscribe_buy,
          MNString.fromStringRes(if (plan.isOneTimePurchase || plan.isInstallment) R.string.buy else R.string.subscribe)
      )
    }
  }

  @JvmStatic
  fun getBuyTitleText(
    bundle: BundleThinData,
    plan: PlanData
  ): MNString
  {
    // Token-gated plans get unlock_plan here instead of the Join label that getBuyButtonText would
    // give them.
    return if (plan.isTokenGated)
    {
      MNString.fromStringRes(R.string.unlock_plan)
    }
    else
    {
      getBuyButtonText(bundle, plan)
    }
  }

  @JvmStatic
  fun getConfirmationPageTitle(plan: PlanData): MNString
  {
    val resource = when (plan.hasFreeTrial())
    {
      true -> R.string.free_trial_page_title
      false -> R.string.payment_confirmation
    }
    return MNString.fromStringRes(resource)
  }

  @JvmStatic
  fun getPriceBreakdownButtonText(
    bundle: BundleData,
    plan: PlanData,
    isConfirmationPage: Boolean = true
  ): MNString
  {
    // The pending and token-gated overrides apply only off the confirmation page. On the
    // confirmation page, which is the default, the header text decides, so a pending bundle there
    // still gets the confirmation wording.
    return when
    {
      User.current().hasPendingBundle(bundle.id) && !isConfirmationPage -> MNString.fromStringRes(R.string.pending)

      plan.isTokenGated && !isConfirmationPage -> MNString.fromStringRes(R.string.join)

      else -> getPriceBreakdownHeaderText(bundle, plan, isConfirmationPage)
    }
  }

  @JvmStatic
  fun getPriceBreakdownHeaderText(
    bundle: BundleData,
    plan: PlanData,
    isConfirmationPage: Boolean = true
  ): MNString
  {
    return when
    {
      // An acquired bundle shows Complete on any page, before the confirmation check, unless
      // hasPurchasedBundle rejects it as a cancelling subscription.
      hasPurchasedBundle(bundle) -> MNString.fromStringRes(R.string.complete)

      else -> when
      {
        isConfirmationPage ->
        {
          // Free wins over token gated, which wins over one-time; installment and subscription
          // plans fall through to the subscribed message.
          val textId = when
          {
            plan.isFree -> R.string.plan_invite_confirmation
            plan.isTokenGated -> R.string.you_ve_successfully_granted_access_to_this
            plan.isOneTimePurchase -> R.string.you_ve_successfully_purchased_this_plan
            else -> R.string.you_ve_successfully_subscribed_to_this_plan
          }
          MNString.fromStringRes(textId)
        }

        else -> this.getBuyTitleText(bundle, plan)
      }
    }
  }

  @JvmStatic
  fun getSpacePaidButtonText(space: OwnableSpace): MNString
  {
    val planBundlePlanType = space.suggestedPlanBundlePlanType
    val plan = space.suggestedPlan

    // Multi-type or multi-plan bundles keep enter_space. Otherwise free, then trial, then token
    // gated are checked in that order.
    var result = R.string.enter_space

    // If the bundle is multiple type or has multiple plans the default text is kept
    if (space.isSuggestedPlanBundleTypeMultiple || space.isSuggestedPlanBundleHasMultiplePlans)
    {
      result = R.string.enter_space
    }
    else if (plan.isFree)
    {
      result = R.string.join
    }
    else if (plan.hasFreeTrial())
    {
      result = R.string.try_free
    }
    else if (plan.isTokenGated)
    {
      result = R.string.join
    }
    else if (space.isSuggestedPlanBundleHasMultiplePlans)
    {
      result = R.string.enter_space
    }
    else
    {
      val planType = when
      {
        // Any plan that is not a subscription, one-time and installment plans included, gets Buy.
        plan.isSubscription -> R.string.subscribe
        else -> R.string.buy
      }
      result = planType
    }

    return MNString.fromStringRes(result)
  }

  @JvmStatic
  fun getSubscribeToOrPurchase(plan: PlanData): MNString
  {
    // This wording keys off isSubscription rather than one-time or installment, so an installment
    // plan reads purchase.
    @StringRes val resId = when
    {
      plan.isFree -> R.string.join
      plan.isTokenGated -> R.string.join
      plan.isSubscription -> R.string.subscribe_to
      else -> R.string.purchase
    }
    return MNString.fromStringRes(resId)
  }

  @JvmStatic
  fun getSubscriptionSettingsTitle(subscription: SubscriptionData): MNString
  {
    // Apple-billed subscriptions show only the formatted period end date; other subscriptions put
    // the upcoming price text and that date into the renews string.
    return when (subscription.isApplePayment)
    {
      true -> MNString.fromString(TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd))
      false -> MNString.fromStringRes(
        R.string.billed_price_renews_date,
        subscription.upcomingPriceText,
        TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)
      )
    }
  }

  @JvmStatic
  fun hasPurchasedBundle(bundle: BundleData): Boolean
  {
    // hasCurrent is checked first so that User.current() is never reached without a signed-in
    // user.
    if (!User.hasCurrent() || !User.current().hasAcquiredBundle(bundle.id))
    {
      return false
    }

    if (bundle is PurchasedBundleData && bundle.isSubscription())
    {
      val subscription = bundle.subscription
      // A subscription set to cancel at period end with no pending plan counts as not purchased.
      // Both flags are compared to literal booleans, so a null in either one keeps the bundle
      // counted as purchased.
      if (subscription.cancelAtPeriodEnd == true && subscription.hasPendingPlan == false)
      {
        return false
      }
    }

    return true
  }

  @JvmStatic
  fun shouldShowPaymentsCoachmark(): Boolean
  {
    // Requires at least one purchase or subscription and a coachmark not yet shown; the preference
    // key is scoped by the current network id.
    return User.current().hasPurchasesOrSubscriptions() &&
      CoachmarksModel.shouldShowCoachmark("pref_bottom_bar_payments_tip", Network.current().id)
  }

  @JvmStatic
  fun showPaymentCoachmarkIfNeeded()
  {
    if (!PaymentUtils.shouldShowPaymentsCoachmark()) return
    // The tip is shown and marked only when no past-due reminder popup is due and the main
    // fragment is visible. Otherwise nothing is recorded, so a later call can try again. A null
    // from shouldShowPastDueReminderPopup also skips, because the result is compared to false.
    if (User.current().shouldShowPastDueReminderPopup() == false && FragmentNavigator.isMainFragmentShowing())
    {
      FragmentNavigator.getMainFragment()?.showProfileTabTip(R.string.transactions)
      // Recorded under the same key and network id that shouldShowPaymentsCoachmark reads, so the
      // tip is not offered again for this network.
      CoachmarksModel.markCoachmarkShown("pref_bottom_bar_payments_tip", Network.current().id)
    }
  }

  @Deprecated(
    "As of Plans and Privacy project we will be removing all privacy from the app, and " +
      "replacing it with a combination of " +
      "`open`/`plan access` and `isJoinable` checks."
  )
  // Pending bundles, token-gated plans, paid spaces without a suggested plan and secret spaces all
  // yield EMPTY. A paid one-time plan says Buy, and every other paid plan, installments included,
  // says Subscribe.
  fun getSpaceCallToActionText(solmeBex: SolmeBex): MNString
  {
    return when (solmeBex.privacy)
    {
      SpacePrivacy.PAID ->

        if (solmeBex.hasSuggestedPlan())
        {
          val plan = solmeBex.suggestedPlan
          when
          {
            User.current().hasPendingBundle(solmeBex.suggestedPlan.bundleId) -> MNString.EMPTY

            plan.isFree -> MNString.fromStringRes(R.string.join)

            plan.isTokenGated -> MNString.EMPTY

            else -> MNString.fromStringRes(
              R.string.subscribe_buy,
              MNString.fromStringRes(if (plan.isOneTimePurchase) R.string.buy else R.string.subscribe)
            )
          }
        }
        else
        {
          MNString.EMPTY
        }
      SpacePrivacy.PUBLIC -> MNString.fromStringRes(R.string.public_message)

      SpacePrivacy.SECRET -> MNString.EMPTY

      // Private spaces show invite_pending while an invite is waiting, and the private message
      // otherwise.
      SpacePrivacy.PRIVATE -> when (solmeBex.hasPendingInvite())
      {
        true -> MNString.fromStringRes(R.string.invite_pending)

        else -> MNString.fromStringRes(R.string.private_message)
      }

      else ->
      {
        // An unrecognized privacy value is logged at debug level and gives an empty label instead
        // of throwing.
        Timber.d("Found unknown privacy for Space '${solmeBex.name}': '${solmeBex.privacy}'")
        MNString.EMPTY
      }
    }
  }
}
