/*
 * Shows a popup for one bundle: a title with the bundle's name, one text row and a divider per
 * product, and a footer button. The bundle and plan come in through the arguments set by forBundle
 * and are read lazily, with empty objects as the fallback when an argument is missing. A click
 * marks the button busy. Free or nonpaid bundles then go through internal onboarding, whose
 * callback marks the button idle again. Any other bundle closes this popup and opens the bundle's
 * plan page.
 */
package com.syrino.android.features.payments.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Popup listing the spaces a bundle gives access to, with a button to get the bundle: free and
 * nonpaid bundles are joined through internal onboarding, paid ones open the plan page, where the
 * server decides on the purchase.
 */
class ProductListPopup : FullComponentFragment(), DisableSpaceContext {

    /**
     * The read is lazy so it happens on first use, after forBundle has set the arguments. A
     * missing argument gives an empty BundleData and so no product rows.
     */
    val bundle: BundleData by lazy { getArgumentSafe(ARGUMENT_BUNDLE, BundleData()) }

    /**
     * This is kept as a Lazy object rather than a delegate, and its value is read only on the
     * onboarding path.
     */
    val planLazy: Lazy<PlanData> = lazy { getArgumentSafe(ARGUMENT_PLAN, PlanData()) }

    /** The bundle this popup is about, under the name the onboarding code reads it by. */
    val space: BundleData get() = bundle

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this)).apply {
            model.setTitle(MNString.fromString(bundle.name))
            model.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            attachToFragment(this@ProductListPopup)
        }

        // Each product adds a text row and then a divider, so the last product also ends with a
        // divider. For example, three products give six body components.
        bundle.products.forEach { product ->
            addBodyComponent(
                TextComponent(TextModel().apply {
                    text = MNString.fromString(product.name)
                    styleResourceId = R.style.Text_2
                    // ifDarkLight chooses between grey_1 and the primary text colour according to
                    // the theme.
                    color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
                })
            )
            addBodyComponent(DividerComponent.spaceDivider10dp())
        }

        val getButton = LegacyButtonComponent.create(R.string.cont, LegacyButtonStyle.FILL_SPACE)
        // The handler captures getButton, so the busy and idle marks apply to this same footer
        // button.
        getButton.model.setOnClickHandler { onGetBundleClicked(getButton) }
        addFooterComponent(getButton)

        withBodyMarginsRes(R.dimen.spacing_20dp, R.dimen.spacing_20dp, R.dimen.spacing_20dp, R.dimen.spacing_10dp)
        withFooterMarginsRes(R.dimen.spacing_20dp, R.dimen.spacing_20dp, R.dimen.spacing_10dp, R.dimen.spacing_20dp)
    }

    private fun onGetBundleClicked(button: LegacyButtonComponent) {
        button.model.markBusy()
        if (space.isNonpaid() || space.isFree()) {
            InternalOnboarding.launchOnboarding(
                this,
                viewLifecycleOwner.lifecycleScope,
                space,
                planLazy.value,
                callback = MNBiConsumer { status, error ->
                    button.model.markIdle()
                    // This covers every status. COMPLETED and PLAN_PURCHASED are both handled as a
                    // successful purchase of this bundle. An error dialog appears only when an
                    // error object came with ERROR. CANCELED and DISMISSED only return the button
                    // to idle.
                    when (status) {
                        InternalOnboardingResultStatus.COMPLETED,
                        InternalOnboardingResultStatus.PLAN_PURCHASED -> PaymentController.onPurchaseSuccessful(bundle)
                        InternalOnboardingResultStatus.ERROR -> error?.let { DialogUtil.showError(it) }
                        InternalOnboardingResultStatus.CANCELED,
                        InternalOnboardingResultStatus.DISMISSED -> Unit
                    }
                },
            )
        } else {
            // This closes this popup before the plan page of the same bundle is launched.
            FragmentNavigator.handleBackPressed()
            PlanAboutLauncher.forBundle(space).go()
        }
    }

    companion object {
        /**
         * These keys are shared by forBundle and the lazy argument reads, so a change to one must
         * be made in both places.
         */
        private const val ARGUMENT_BUNDLE = "bundle"
        private const val ARGUMENT_PLAN = "plan"

        @JvmStatic
        fun forBundle(bundle: BundleData, plan: PlanData): ProductListPopup =
            ProductListPopup().apply {
                // Existing arguments are reused when present, otherwise a new Bundle is created;
                // both values are stored as Serializable.
                arguments = (arguments ?: android.os.Bundle()).apply {
                    putSerializable(ARGUMENT_BUNDLE, bundle)
                    putSerializable(ARGUMENT_PLAN, plan)
                }
            }
    }
}
