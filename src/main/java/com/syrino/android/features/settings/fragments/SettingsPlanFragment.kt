/*
 * Builds the plan details screen for a purchased bundle passed in through the fragment arguments.
 * onSetupComponents shows a spinner placeholder and fetches the bundle again by id, handing the
 * result to PlanActionConsumer. If the fetch fails, it sets shouldClose, shows the error and
 * navigates back on dismiss, and any later setup with the flag set goes straight back. The public
 * add methods each append part of the screen (status, manage button, billing, invoices, support,
 * access) by reading the lateinit bundle, which onCreate assigns first. The companion stores the
 * bundle as a serializable argument and maps subscription statuses to label styles.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import app.settings.plan.PlanActionConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.app.utils.LinkUtil
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SettingsPlanFragment : BaseSettingsFragment<SettingsPlanFragment>()
{
    /**
     * A dark spinner, added as the first body component on every setup.
     */
    val placeholder = PlaceholderComponent.darkSpinnerPlaceholder()
    lateinit var bundle: PurchasedBundleData
    // Set once loading the bundle fails, so the screen closes when it is set up again.
    var shouldClose = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(placeholder)

        if (shouldClose)
        {
            FragmentNavigator.handleBackPressed()
        }
        else
        {
            // The id comes from the bundle passed in as an argument; PlanActionConsumer 0 stores the
            // loaded copy and renders the screen for its kind of plan.
            NetworkPresenter.getPurchasedBundle(this, bundle.id, PlanActionConsumer(this, 0), { error ->
                shouldClose = true
                DialogUtil.showError(error) { FragmentNavigator.handleBackPressed() }
            })
        }
    }

    fun addPlanStatus(status: SubscriptionStatus?)
    {
        // A gated bundle always gets the navigation button and ignores status. Without gates, a
        // null status adds nothing.
        if (bundle.gatesStatus != null)
        {
            // Gated bundles show the status as a navigation button instead of a label.
            val component = NavigationButtonComponent.forStatus(
                MNString.fromStringRes(R.string.plan_provides_access_status_text).get(this),
                R.drawable.ic_chevron_right
            )
            (component.model as NavigationButtonModel).setOnClickHandler { Network.reauthIfNeeded() }
            // The button's click handler calls Network.reauthIfNeeded rather than opening another
            // screen.
            addBodyComponent(component)
        }
        else if (status != null)
        {
            addStatusLabel(status)
        }
    }

    fun addStatusLabel(status: SubscriptionStatus)
    {
        addLabeledText(
            MNString.fromStringRes(R.string.plan_provides_access_status_text).get(this),
            SubscriptionStatus.getDisplayString(status).get(this),
            status.getStyle())
    }

    fun addManageButton()
    {
        // Only gated bundles get a manage button. It opens the toggle screen for this bundle.
        if (bundle.gatesStatus == null) return

        addSimpleButton(false, R.string.plan_provides_access_manage_billing_text) {
            FragmentNavigator.showFragment(SettingsPlanToggleFragment.create(bundle))
        }.withTopMarginRes(R.dimen.default_padding)
    }

    fun addBillingInformation()
    {
        Timber.d("Adding Billing Information...")

        // For Apple payments, the section header is always added but the link only for
        // subscriptions. For Stripe, nothing is added unless the bundle is a subscription.
        if (bundle.isApplePayment())
        {
            Timber.d("Purchased with Apple")

            addSection(R.string.settings_payment_details_section_payment_methods)

            if (bundle.isSubscription())
                addTextWithLinkHandler(R.string.settings_payment_details_stripe_apple_link) { _, link -> LinkUtil.openInWebOrCCT(link.url, true) }
                    .withTopMarginRes(R.dimen.settings_section_header_top_margin)
        }
        else
        {
            Timber.d("Purchased with Stripe")
            if (bundle.isSubscription()) {
                addSection(R.string.settings_payment_details_section_payment_methods)
                // Customer data is fetched on each click, and the billing screen opens only when
                // that data is non-null. A null result does nothing.
                addButton(MNString.fromStringRes(R.string.settings_payment_details_action_manage_methods),
                    onClick = { PaymentController.fetchCustomerData { data -> if (data != null) FragmentNavigator.showFragment(SettingsBillingFragment.create(data)) } }
                )
            }
        }
    }

    fun addInvoices()
    {
        Timber.d("Adding Invoices...")

        // Returns before adding the section header, so a bundle without invoices leaves no empty
        // section.
        if (!bundle.hasInvoices())
        {
            Timber.d("No Invoices Found. Skipping")
            return
        }

        addSection(R.string.settings_payment_details_section_invoices)
        // Adds one button per invoice, labelled with its invoice date, which opens the invoice's
        // stripeUrl and is tagged for invoice-link analytics.
        for (invoice in bundle.invoices.items)
        {
            addButton(
                MNString.fromString(TimeKeeper.formatMonthDayYear(invoice.invoicedAt)),
                onClick = { LinkUtil.openInWebOrCCT(invoice.stripeUrl, true) }
            ).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(ClickEvent.INVOICES_ITEM_VIEW_INVOICE, objectTypeOverride = ObjectType.INVOICE_LINK)
        }
    }

    /**
     * Returns the button so callers can adjust it, as addContactSupportSection does with the top
     * margin.
     */
    fun addContactSupportButton() : LegacyButtonComponent
    {
        return addSimpleButton(
            false,
            IntercomUtil.getSupportActionAndTitle(this).title.get(this)
        ) {
            // The support action is looked up again on each click, separately from the title taken
            // when the button was built.
            IntercomUtil.getSupportActionAndTitle(this).action.invoke()
        }.also { button ->
            button.model.clickAnalyticsEventModel = ClickAnalyticsEventModel(ClickEvent.CONTACT_SUPPORT_BUTTON, objectTypeOverride = ObjectType.BUTTON)
        }
    }

    fun addContactSupportSection()
    {
        // Gated bundles get a grey text button with no extra margin. All others get the standard
        // button with default top padding.
        if (bundle.gatesStatus != null)
        {
            addSimpleGrey3TextButton(
                IntercomUtil.getSupportActionAndTitle(this).title.get(this)
            ) {
                IntercomUtil.getSupportActionAndTitle(this).action.invoke()
            }.also { button ->
                button.model.clickAnalyticsEventModel = ClickAnalyticsEventModel(ClickEvent.CONTACT_SUPPORT_BUTTON, objectTypeOverride = ObjectType.BUTTON)
            }
        }
        else
        {
            addContactSupportButton().withTopMarginRes(R.dimen.default_padding)
        }
    }

    fun addAccessInformation()
    {
        Timber.d("Adding Provides Access Information...")

        // For a single product, an external bundle shows the current network's name as the
        // membership and any other bundle shows its first product's name. For several products, an
        // external bundle also gets a membership button that opens the network's app deeplink.
        if (bundle.isSingleProductBundle)
        {
            Timber.d("Single Product")
            if (bundle.isExternalBundle) {
                addLabeledText(R.string.settings_payment_details_product_membership, Network.current().name)
            } else {
                addLabeledText(R.string.settings_payment_details_product, bundle.firstProduct.name)
            }
        }
        else
        {
            Timber.d("Multiple Products")
            if (bundle.isExternalBundle) {
                addLabeledButton(
                    R.string.settings_payment_details_product_membership,
                    Network.current().name
                ) {
                    LinkUtil.openInWebOrCCT(Network.current().appDeeplink, true)
                }
            }
            // Always added for several products. The count is formatted into the label, so a
            // bundle of 3 products passes 3 to plan_product_count_details.
            addLabeledButton(
                R.string.settings_payment_details_product, resolveString(R.string.plan_product_count_details, bundle.totalProductCount)
            ) {
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(bundle))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // An empty PurchasedBundleData is handed to getArgumentSafe together with the "bundle"
        // key.
        val bundle = PurchasedBundleData()
        this.bundle = getArgumentSafe("bundle", bundle)
    }

    companion object
    {
        fun create(bundle: PurchasedBundleData): SettingsPlanFragment {
            // The "bundle" key must match the one onCreate reads.
            val args = mutableMapOf<String, Serializable>("bundle" to bundle)
            val fragment = SettingsPlanFragment()

            // Adds to any existing arguments rather than replacing them.
            val arguments = fragment.arguments ?: Bundle()
            for ((key, value) in args) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments

            return fragment
        }

        // Public entry point to the private status-to-style mapping.
        fun styleForStatus(status: SubscriptionStatus) = status.getStyle()

        // Used as an expression with no else branch, so the when must cover every
        // SubscriptionStatus value. Paid, active, trialing and completed statuses map to SUCCESS,
        // past-due and imported to CAUTION, and canceled or archived to WARNING.
        private fun SubscriptionStatus.getStyle() = when (this)
        {
            SubscriptionStatus.PAID,
            SubscriptionStatus.ACTIVE,
            SubscriptionStatus.TRIALING,
            SubscriptionStatus.IMPORTED_TRIALING,
            SubscriptionStatus.INSTALLMENTS_COMPLETE-> SettingsLabelComponent.Style.SUCCESS

            SubscriptionStatus.PAST_DUE,
            SubscriptionStatus.PAST_DUE_INCOMPLETE,
            SubscriptionStatus.IMPORTED-> SettingsLabelComponent.Style.CAUTION

            SubscriptionStatus.CANCELED,
            SubscriptionStatus.ARCHIVED -> SettingsLabelComponent.Style.WARNING
        }
    }
}
