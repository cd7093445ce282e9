/*
 * Shows a popup about a past-due payment. Its text and main button depend on the current user's
 * state, checked in this order: payment authorization needed, then a past-due Apple subscription,
 * then the default case. The main button leads to the billing summary or to the purchases
 * settings, and the cancel button acts as a back press. When the popup stops, its dismissal is
 * tracked against the current network. `create` returns null instead of a second popup when one is
 * already on top.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The private constructor means new instances are made only through `create`, which applies the
 * duplicate check.
 */
class PastDuePopup private constructor() : FullComponentFragment(), DisableSpaceContext
{
    override fun onSetupComponents()
    {
        // The network is read once here and reused for the attribution, the button themes and
        // their look.
        val currentNetwork: Network = Network.current()

        val titleComponent = TitleComponent(TitleModel.createFor(this))
        val titleModel = titleComponent.model
        titleModel.setCornerStyle(1)
        titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        titleModel.setTitle(R.string.past_due_popup_title)
        // The title is attached to the fragment itself rather than added as a body component.
        titleComponent.attachToFragment(this)

        addBodyComponent(AttributionComponent(AttributionModel()
            .setImageUrl(currentNetwork.lightAvatarUrl)
            .setTitleText(currentNetwork.name)
            .setStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)))

        addBodyComponent(DividerComponent.spaceDivider20dp())

        addBodyComponent(TextComponent(TextModel().apply {
            // This first line of text has only two cases. The Apple case shares the default text
            // here and differs only in the second line.
            setText(MNString.fromString(resolveString(if (User.current().needsPaymentAuthorization()) R.string.past_due_popup_payment_mode_1
                                                      else R.string.past_due_popup_body_1)))
            setStyleResourceId(R.style.Header4)
            setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        }))

        addBodyComponent(DividerComponent.spaceDivider10dp())

        addBodyComponent(TextComponent(TextModel().apply {
            // The branch order matters: a user who both needs payment authorization and has a
            // past-due Apple subscription sees the payment-mode text.
            setText(MNString.fromString(resolveString(when {
                                                          User.current().needsPaymentAuthorization() -> R.string.past_due_popup_payment_mode_2
                                                          User.current().isPastDueSubscriptionApple -> R.string.past_due_popup_body_2_ios
                                                          else -> R.string.past_due_popup_body_2
                                                      })))
            setStyleResourceId(R.style.Subhead)
            setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        }))

        // The label follows the same order of checks as the click handler below, so the text
        // always matches where the tap goes.
        val actionButton = LegacyButtonComponent.create(resolveString(if (User.current().needsPaymentAuthorization()) R.string.payment_enable
                                                                      else if (User.current().isPastDueSubscriptionApple) R.string.renew_subscription
                                                                      else R.string.past_due_popup_button_text),
                                                        LegacyButtonStyle.FILL_SPACE)
        actionButton.model
            .setThemeContext(currentNetwork)
            .setOnClickHandler {
                // `User.current()` is read again at tap time, so the target follows the user's
                // state when the button is pressed, not when the popup was built.
                if (User.current().needsPaymentAuthorization()) { openPaymentMethods() }
                else if (User.current().isPastDueSubscriptionApple) { SettingsPurchasesFragment().show() }
                else { openBillingSummary() }
            }
        addFooterComponent(actionButton)

        val cancelButton = LegacyButtonComponent.create(R.string.past_due_popup_cancel_button_text, LegacyButtonStyle.TRANSPARENT_GREY_5)
        cancelButton.model.setThemeContext(currentNetwork)
        // Cancel goes through the navigator's back handling instead of closing the popup directly.
        cancelButton.model.setOnClickHandler { FragmentNavigator.handleBackPressed() }
        addFooterComponent(cancelButton)

        withBodyMarginsRes(R.dimen.page_standard_margin,
                           R.dimen.page_standard_margin,
                           R.dimen.page_standard_margin,
                           R.dimen.half_page_standard_margin)
        withFooterMarginsRes(R.dimen.page_standard_margin,
                             R.dimen.page_standard_margin,
                             R.dimen.half_page_standard_margin,
                             R.dimen.full_page_standard_margin)
    }

    override fun onStop()
    {
        // Tracking is skipped when no network is current. Because it runs on every stop, a popup
        // closed from any button is tracked as dismissed.
        if(Network.hasCurrent())
        {
            Network.current().trackPastDueReminderPopupDismissed()
        }

        super.onStop()
    }

    override fun isPopupNavigation(): Boolean = true

    // The billing page shows the card on file and the amounts due; it is where a payment is
    // authorised or the card is changed.
    private fun openBillingSummary() = PaymentController.fetchCustomerData { data ->
        if (data != null) FragmentNavigator.showFragment(SettingsBillingFragment.create(data))
    }

    // Both the payment-authorization path and the default path lead to the same billing summary
    // page, which opens only if customer data is fetched.
    private fun openPaymentMethods() = openBillingSummary()

    companion object
    {
        @JvmStatic
        fun create(): PastDuePopup?
        {
            // Callers must handle null, which means a PastDuePopup is already the current fragment
            // and a duplicate is not stacked on it.
            if (FragmentNavigator.getCurrentFragment() is PastDuePopup) return null

            return PastDuePopup()
        }
    }
}
