/*
 * Builds and opens the plan about screen for a bundle that is given either as an object or by id.
 * forBundle in the companion creates a BundleNavigationBuilder, and the with* setters fill in its
 * state. loadDependenciesAndLaunch, which overrides the NavigationBuilder hook, gets a full
 * BundleData, fetching it when only a thin bundle or an id is known. It refreshes the associated
 * space first when that space has a course. showAboutFragment then picks the external or internal
 * fragment and reports onSuccess or onFailure.
 */
package com.syrino.android.features.payments

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.BundleTinyData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment

class PlanAboutLauncher
{
  // Holds either a bundle or a bundle id; when both are set, the bundle takes precedence in
  // loadDependenciesAndLaunch.
  class BundleNavigationBuilder : NavigationBuilder<BundleNavigationBuilder>()
  {
    /**
     * Replaced by the fetched BundleData once loading succeeds, so that showAboutFragment's cast
     * holds.
     */
    var bundle: BundleThinData? = null
    private var bundleId: Long? = null
    private var bundleInviteToken: String? = null
    private var scrolledToBottom: Boolean = false
    var dismissHandler: MNConsumer<Intent?>? = null

    /**
     * Requires bundle to be set. A refresh failure goes to onFailure, and onRefreshed is then not
     * called.
     */
    fun refreshAssociatedSpace(onRefreshed: () -> Unit)
    {
      OwnableSpace.refresh(
        FragmentNavigator.getCurrentFragment(),
        bundle!!.associatedSpace.id,
        { onRefreshed() },
        { onFailure(it) })
    }

    fun showAboutFragment()
    {
      // Precondition: bundle must already be a BundleData; a thin bundle here throws
      // ClassCastException.
      val bundle = bundle as BundleData

      // With the privacy breakdown flag on, the fragment type depends on whether external
      // onboarding is active; with it off, it depends on the bundle's isExternalBundle.
      val isPrivacyBreakdown =
        Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
      val fragment: BaseAboutPlanFragment<*> =
        if (isPrivacyBreakdown)
        {
          if (ExternalOnboarding.isActive)
          {
            ExternalPlanAboutFragment.create(bundle, scrolledToBottom, bundleInviteToken)
          }
          else
          {
            InternalPlanAboutFragment.create(bundle, scrolledToBottom, bundleInviteToken)
          }
        }
        else
        {
          if (bundle.isExternalBundle)
          {
            ExternalPlanAboutFragment.create(bundle, scrolledToBottom, bundleInviteToken)
          }
          else
          {
            InternalPlanAboutFragment.create(bundle, scrolledToBottom, bundleInviteToken)
          }
        }

      val userHadPreviouslyAcquiredBundle = User.current().hasAcquiredBundle(bundle.id)
      // A bundle the user has not acquired and cannot buy fails with the course_already_purchased
      // message instead of opening. An acquired bundle opens whatever canBuy says.
      if (userHadPreviouslyAcquiredBundle == false && bundle.canBuy == false)
      {
        val error = CommandError.genericClientError(TechDebt.resolveString(R.string.course_already_purchased, bundle.name))
        onFailure(error)
      }
      else
      {
        // The dismiss handler, if set, receives the Intent that showFragment passes to its
        // callback; onSuccess is reported right after the fragment is shown.
        FragmentNavigator.showFragment(fragment) { dismissHandler?.accept(it) }
        onSuccess()
      }
    }

    override fun loadDependenciesAndLaunch()
    {
      if (bundle is BundleData)
      {
        // When the flag is on during external onboarding, the space refresh is skipped and the
        // fragment opens directly.
        if (Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) &&
            ExternalOnboarding.isActive)
        {
          showAboutFragment()
        }
        else
        {
          if (bundle!!.associatedSpace.hasCourse())
          {
            refreshAssociatedSpace { showAboutFragment() }
          }
          else
          {
            showAboutFragment()
          }
        }
      }
      else
      {
        // A set bundle supplies its id through BundleTinyData; otherwise the stored bundleId is
        // used, and id!! throws if neither was given.
        val id = if (bundle.isNotNull) { (bundle as BundleTinyData).id } else { bundleId }

        // The fetched bundle is stored in the field before showAboutFragment runs, which makes its
        // BundleData cast hold.
        NetworkPresenter.getBundle(
          MBApplication.getMainActivity(),
          id!!,
          bundleInviteToken,
          { bundle = it; showAboutFragment() },
          { onFailure(it) }
        )
      }
    }

    // Runs the setter on this builder and returns it, so calls can be chained.
    private fun self(block: (BundleNavigationBuilder) -> Unit): BundleNavigationBuilder = apply(block)

    fun withBundle(bundle: BundleThinData): BundleNavigationBuilder = self {
      it.bundle = bundle
    }

    fun withBundleId(bundleId: Long): BundleNavigationBuilder = self {
      it.bundleId = bundleId
    }

    fun withBundleInviteToken(bundleInviteToken: String?): BundleNavigationBuilder = self {
      it.bundleInviteToken = bundleInviteToken
    }

    fun withScrolledToBottom(scrolledToBottom: Boolean): BundleNavigationBuilder = self {
      it.scrolledToBottom = scrolledToBottom
    }

    fun withDismissHandler(dismissHandler: MNConsumer<Intent?>): BundleNavigationBuilder = self {
      it.dismissHandler = dismissHandler
    }
  }

  companion object
  {
    // Both overloads only seed the builder; nothing is fetched or shown until the launch is
    // triggered through the NavigationBuilder base.
    @JvmStatic
    fun forBundle(bundleId: Long): BundleNavigationBuilder = BundleNavigationBuilder().withBundleId(bundleId)

    @JvmStatic
    fun forBundle(bundle: BundleThinData): BundleNavigationBuilder = BundleNavigationBuilder().withBundle(bundle)
  }
}
