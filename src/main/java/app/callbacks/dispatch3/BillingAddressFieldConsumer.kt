/*
 * Copies a value from an edit callback into one field of the billing address held by the
 * composite's model, with the selector fixed at construction choosing the field. Selectors 0 to 4
 * expect a String; every other selector expects a country entry and also refreshes the form's
 * completion.
 */
package app.callbacks.dispatch3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.components.BillingAddressComposite
import java.io.Serializable

/**
 * Writes an edited billing address field into the composite's address data; [selector] picks the field.
 */
public class BillingAddressFieldConsumer(
  val composite: BillingAddressComposite,
  val selector: Int,
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(param: Any) {
    when (selector) {
      0    -> {
        // Selectors 0 through 4 each need a String; any other type makes this cast throw
        // ClassCastException.
        val it = param as String
        composite.model.billingAddress.addressLinePrimary = it
      }
      1    -> {
        val it = param as String
        composite.model.billingAddress.addressLineSecondary = it
      }
      2    -> {
        val it = param as String
        composite.model.billingAddress.city = it
      }
      3    -> {
        val it = param as String
        composite.model.billingAddress.state = it
      }
      4    -> {
        val it = param as String
        composite.model.billingAddress.zipCode = it
      }
      else -> {
        // Any selector outside 0 to 4, negatives included, ends up here and needs a
        // BillingCountryData, of which only the country code is stored.
        val it = param as BillingCountryData
        composite.model.billingAddress.countryCode = it.countryCode
        // The text branches do not call this; ChatOrEditConsumer's selector 0 path calls
        // updateFormCompletion itself after forwarding a text edit to its consumer.
        composite.updateFormCompletion()
      }
    }
  }
}
