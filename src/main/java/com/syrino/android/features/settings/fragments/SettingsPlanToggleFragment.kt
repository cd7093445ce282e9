/*
 * Offers to switch a purchased bundle from its current or pending plan to the opposite plan.
 * onCreate reads the bundle argument that create attaches under "bundle". onSetupComponents asks
 * the bundle for the opposite plan and, if one exists, adds a header, the target price, a tax
 * note, a footer with the period end and a confirm button. Without an opposite plan, it shows an
 * error and goes back when that is dismissed.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.Gravity
import app.settings.plan.ClickHandlerLambda
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil

class SettingsPlanToggleFragment : BaseSettingsFragment<SettingsPlanToggleFragment>()
{
    lateinit var bundle : PurchasedBundleData

    companion object
    {
        fun create(bundle : BundleData) : SettingsPlanToggleFragment
        {
            // The "bundle" key must match the one onCreate reads.
            val args = mapOf("bundle" to bundle)

            return SettingsPlanToggleFragment().apply { HackUtil.attachFragmentArgs(this, args) }
        }
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        val bundle = PurchasedBundleData()
        this.bundle = getArgumentSafe("bundle", bundle)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // currentPlan comes from pendingPlanIfAvailable. If getOppositePlan returns null, the
        // screen takes the error branch.
        val currentPlan = bundle.pendingPlanIfAvailable
        val toPlan = bundle.getOppositePlan(currentPlan)

        if (toPlan != null)
        {
            setTitle(R.string.plan_toggle_screen_title)
            // The header is filled with the current plan's price text and the target plan's
            // interval text in lower case.
            addText(MNString.fromStringRes(R.string.plan_toggle_screen_content_header,
                currentPlan.buildPriceAmountText(),
                toPlan.intervalText.withLowerCase())
                .get(this))
                .withTopMarginRes(R.dimen.default_padding)
                .withBottomMarginRes(R.dimen.default_padding)

            // The price shown is the target plan's, themed with the bundle's associated space. The
            // cast turns setThemeContext's result back into a PriceModel for the component.
            addBodyComponent(PriceComponent(
                PriceModel.createFromPlan(toPlan).setThemeContext(bundle.associatedSpace) as PriceModel)
                .setStyle(PriceComponent.Style.SPACE)
                .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL))

            // Chooses the tax note from whether the current network's prices include tax.
            val text = if (Network.current().isTaxInclusive)
                R.string.all_price_includes_tax
            else
                R.string.all_price_excludes_tax

            addBodyComponent(TextComponent(TextModel().apply {
                setText(MNString.fromStringRes(text))
                setStyleResourceId(R.style.h6)
                setColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                setHorizontalAnchor(HorizontalAlignment.CENTER)
            })
                .withTopMarginRes(R.dimen.desired_spacing_3))

            // The footer shows the end date of the subscription's current billing period.
            addText(resolveString(R.string.plan_toggle_screen_content_footer,
                TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd)))
                .withTopMarginRes(R.dimen.default_padding)

            // The button asks the server to move the bundle to the other plan (ClickHandlerLambda 3).
            addSimpleButton(false, R.string.plan_toggle_screen_title, ClickHandlerLambda(this, toPlan, 3))
                .withTopMarginRes(R.dimen.settings_bottom_padding_for_buttons)
        }
        else
        {
            // With no plan to switch to, a default error is shown and dismissing it navigates
            // back.
            DialogUtil.showError(onDismissed = { FragmentNavigator.handleBackPressed() })
        }
    }
}
