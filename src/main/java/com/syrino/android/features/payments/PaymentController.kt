/*
 * Groups static entry points that open payment screens and run purchase steps. Each one hands back
 * its outcome through a callback instead of a return value. Most of them call NetworkPresenter
 * with the current fragment from FragmentNavigator as the handler, or refresh the current User. A
 * purchase completed through the onboarding flow in beginPaymentFlow ends in onPurchaseSuccessful,
 * which signals success to the calling screen, to local listeners and to the user, in that order.
 * No state is kept between calls; each method reads what it needs from User, DeepLinkContext or
 * the navigator when it is called.
 */
package com.syrino.android.features.payments

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class PaymentController
{
    companion object
    {
        @JvmStatic
        fun launchPlanInfo(bundleId: Long, onProcessingComplete: MNAction)
        {
            // The caller's processing finishes either way; the bundle then opens on its plan
            // screen (ActionConsumer 1), a failed lookup shows its error (ActionConsumer 2).
            NetworkPresenter.getPurchasedBundle(
                FragmentNavigator.getCurrentFragment(),
                bundleId,
                app.callbacks.dispatch2.ActionConsumer(1, onProcessingComplete),
                app.callbacks.dispatch2.ActionConsumer(2, onProcessingComplete)
            )
        }

        @JvmStatic
        fun launchPurchases(onProcessingComplete: MNAction)
        {
            // The completion runs before the purchases screen is shown, so the caller finishes its
            // own processing first.
            MNCallback.safeInvoke(onProcessingComplete)
            FragmentNavigator.showFragment(SettingsPurchasesFragment())
        }

        @JvmStatic
        fun launchBillingInfo(onProcessingComplete: MNAction)
        {
            // The completion runs whether the refresh succeeds or fails, so the caller cannot tell
            // the two outcomes apart.
            User.current().refresh(
                onSuccess = { MNCallback.safeInvoke(onProcessingComplete) },
                onError = { MNCallback.safeInvoke(onProcessingComplete) })
        }

        @JvmStatic
        fun fetchCustomerData(onComplete: MNConsumer<CustomerData?>)
        {
            // A failed request reaches the consumer as null, so callers must treat null as a
            // failure to load the customer data.
            NetworkPresenter.getCustomerData(
                FragmentNavigator.getCurrentFragment(), { onComplete.accept(it) },
                { onComplete.accept(null) }
            )
        }

        @JvmStatic
        fun beginPaymentFlow(
                handler: SubscriptionHandler,
                coroutineScope: CoroutineScope,
                bundle: BundleData,
                plan: PlanData,
                bundleInviteToken: String? = null,
                onProcessingComplete: MNAction)
        {
            Timber.d("Beginning Internal Onboarding Payment Flow...")
            // Any bundle invite token is passed on to the onboarding, and the second value of its
            // result is ignored.
            InternalOnboarding.launchOnboarding(
                handler, coroutineScope, bundle, plan, bundleInviteToken
            ) { status, _ ->
                // Only a completed purchase shows the success feedback
                when (status)
                {
                    InternalOnboardingResultStatus.PLAN_PURCHASED -> onPurchaseSuccessful(bundle)
                    InternalOnboardingResultStatus.ERROR,
                    InternalOnboardingResultStatus.COMPLETED,
                    InternalOnboardingResultStatus.CANCELED,
                    InternalOnboardingResultStatus.DISMISSED -> Unit
                }
                // This runs for every status, and for a purchase only after onPurchaseSuccessful
                // returns, so the return intent, broadcast and toast are already in place when the
                // caller continues.
                MNCallback.safeInvoke(onProcessingComplete)
            }
        }

        @JvmStatic
        fun onBundleBuyOrCancel(onSuccess: MNAction)
        {
            // onSuccess is invoked after both a successful and a failed refresh.
            User.current().refresh(
                true,
                {
                    MNCallback.safeInvoke(onSuccess)
                },{
                    MNCallback.safeInvoke(onSuccess)
                })
        }

        //region Buy
        fun buyBundle(handler: MBFragment,
                      bundle: BundleData,
                      planId: Long,
                      wallet: Wallet?,
                      onSuccess: MNAction,
                      onError: MNConsumer<CommandError>)
        {
            // The bundle token is read from DeepLinkContext at call time, and with no wallet the
            // address sent is null. Only the success callback is wrapped; errors go to onError
            // unchanged.
            NetworkPresenter.buyBundle(handler,
                                       bundle.id,
                                       planId,
                                       DeepLinkContext.bundleTokenOrNull, null,
                                       wallet?.address,
                                       { MNCallback.safeInvoke(onSuccess) },
                                       onError)
        }
        //endregion

        //region Purchase Methods
        fun onPurchaseSuccessful(bundle: BundleData)
        {
            Timber.d("Purchase Successful")

            // The extra tells the screen that receives the return intent that payment succeeded,
            // and the broadcast reports the same event to local listeners.
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::payment_success", true))
            BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())

            // Any full-screen dialog is closed before the toast, so the confirmation is not left
            // behind it.
            FullScreenContainerDialog.forceDismissIfShowing()

            // Only a PurchasedBundleData can be pending cancellation; every other bundle type
            // counts as false here.
            val isPendingCancellation = (bundle as? PurchasedBundleData)?.isPendingCancellation() == true
            ToastUtil.showDefault(when
                                  {
                                      // The checks run in order, so a nonpaid bundle always gets
                                      // the joined message, even when it is pending cancellation.
                                      // A paid purchased bundle pending cancellation gets the
                                      // reactivated message, and any other bundle gets the plain
                                      // success message.
                                      bundle.isNonpaid() -> MNString.fromStringRes(R.string.plan_payment_success_joined, bundle.name)
                                      isPendingCancellation -> MNString.fromStringRes(R.string.plan_payment_success_reactivated, bundle.name)
                                      else -> MNString.fromStringRes(R.string.plan_payment_success, bundle.name)
                                  })

            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }

        fun checkExpiringNetworkSubscription(onComplete: MNConsumer<Boolean>)
        {
            // The Boolean reports only whether the user refresh succeeded: true on success and
            // false on error.
            User.current().refresh(
                onSuccess = { onComplete.invoke(true) },
                onError = { onComplete.invoke(false) }
            )
        }
        //endregion
    }
}
