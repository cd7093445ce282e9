/*
 * Builds a billing settings screen from a CustomerData passed through the fragment arguments. The
 * create factory stores that data in the argument bundle, onCreateView reads it back into
 * customerData, and onSetupComponents turns it into sections, text and label/value rows. An
 * optional billing address section comes first, then the payment method section, then a centred
 * closing note. addLabelValueRow builds each two-column row, and rows appear in the order they are
 * added.
 */
package com.syrino.android.features.settings.fragments.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.extensions.joinNotBlankToCommaSeparatedString
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

class SettingsBillingFragment: BaseSettingsFragment<SettingsBillingFragment>() {
  companion object {
    /**
     * Reuses any existing argument bundle rather than replacing it, so other arguments survive;
     * the data goes in under the same "customer_data" key that onCreateView reads.
     */
    fun create(customerData: CustomerData): SettingsBillingFragment {
      return SettingsBillingFragment().apply {
        arguments = (arguments ?: Bundle()).apply {
          putSerializable("customer_data", customerData)
        }
      }
    }
  }

  /**
   * Set either directly by a caller or, in onCreateView, from the arguments; onSetupComponents
   * reads it without a null or initialization check.
   */
  lateinit var customerData: CustomerData

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The isInitialized check keeps a value assigned straight to the property from being
    // overwritten by the argument copy; the fallback is a freshly constructed CustomerData().
    if (!::customerData.isInitialized) {
      customerData = getArgumentSafe("customer_data", CustomerData())
    }
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    setTitle(R.string.settings_title_billing)

    val network = Network.current()
    // The billing address section appears only when the current network has both tax enabled and
    // billing address required; otherwise the screen starts with the payment method section.
    if (network.isTaxEnabled && network.isBillingAddressRequired) {
      addSection(R.string.header_billing_address)
      addSmallSpacer()
      if (customerData.hasBillingAddress) {
        val address = customerData.billingAddress
        addText(
          joinNotBlankToCommaSeparatedString(
            address.addressLine1,
            address.addressLine2,
            address.addressCity,
            address.addressState,
            address.addressZip,
            address.addressCountry.countryName
          )
        )
      } else {
        addText(R.string.settings_payment_method_missing_billing_address)
      }
    }
    addSection(R.string.settings_payment_method)
    addSmallSpacer()
    // With no card, the section shows only a "not added" message, with no rows and no tax id.
    if (customerData.card.isEmpty()) {
      addText(R.string.settings_payment_method_not_added)
    } else {
      val card = customerData.card
      val age = customerData.billingAddress
      addLabelValueRow(R.string.settings_cardholder_name, card.name)
      addLabelValueRow(R.string.settings_card_last_four_digits, card.last4)
      // This row shows a fixed description string, not a value taken from the card.
      addLabelValueRow(R.string.settings_postal_code, resolveString(R.string.settings_postal_code_description))
      // Month and year go in as format arguments of the description string, in that order.
      addLabelValueRow(
        R.string.settings_expiration_date,
        resolveString(R.string.settings_expiration_date_description, card.expMonth, card.expYear)
      )
      // Zip and country come from billingAddress even when hasBillingAddress is false.
      addLabelValueRow(R.string.account_zip, age.addressZip)
      addLabelValueRow(R.string.account_country, age.addressCountry.countryName)
      // The tax id row is skipped when the id is empty or whitespace only.
      if (!customerData.taxId.isBlank()) {
        addLabelValueRow(R.string.account_tax_id, customerData.taxId)
      }
    }
    // Added on every path, after both sections, with a large top margin and centred text.
    addText(R.string.settings_payment_method_secure_actual)
      .withTopMargin(resolveDimen(R.dimen.spacer_large))
      .model.apply {
        horizontalAnchor = HorizontalAlignment.CENTER
      }
  }

  /**
   * Adds a row with the provided label and value to the body. Label on the left, value on the right
   */
  fun addLabelValueRow(@StringRes labelRes: Int, value: String) {
    // The label goes on the left in the primary text colour and the value on the right in the
    // secondary colour; the right text is also given horizontal alignment 2. Each row is added to
    // the body on creation, so the order of calls sets the order of rows.
    HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
      .apply {
        model.apply {
          columnWidth = 0
        }
        leftComponent = LegacyTextComponent(
          LegacyTextModel()
            .setText(labelRes)
            .setStyle(
              LegacyTextStyle.TEXT_STYLE_3_GREY_1_REGULAR,
              semanticTextColor = MNColor.textPrimaryColor,
              semanticStyle = LegacyTextStyle.TEXT_STYLE_3_REGULAR
            )
        ).withTopMarginRes(R.dimen.space_1x)
          .withDefaultHorizontalMargins()
        rightComponent = LegacyTextComponent(
          LegacyTextModel()
            .setText(value)
            .setStyle(
              LegacyTextStyle.TEXT_STYLE_3_GREY_3_REGULAR,
              semanticTextColor = MNColor.textSecondaryColor,
              semanticStyle = LegacyTextStyle.TEXT_STYLE_3_REGULAR
            )
        ).withTopMarginRes(R.dimen.space_1x)
          .setHorizontalAlignment(2)
          .withDefaultHorizontalMargins()
      }.also { addBodyComponent(it) }
  }
}
