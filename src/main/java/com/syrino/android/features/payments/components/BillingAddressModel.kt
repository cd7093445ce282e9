package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

import java.io.Serializable

/**
 * The model of the billing address form (BillingAddressComposite): the address being typed, the
 * countries to pick from, the form's contrast style, and who hears when the form becomes complete
 * or incomplete.
 */
class BillingAddressModel : BaseComponentModel<BillingAddressModel>() {
    var billingAddress: BillingAddress = BillingAddress()
    var countriesList: List<BillingCountryData> = emptyList()
    var style: ContrastStyle = ContrastStyle.LIGHT
    var onFormCompleted: MNConsumer<Boolean>? = null

    /** Tells the listener that the form went complete ([completed] true) or incomplete. */
    fun signalFormCompleted(completed: Boolean) {
        onFormCompleted?.accept(completed)
    }

    /** A billing address as the form edits it; [countryCode] is a BillingCountryData code. */
    class BillingAddress : Serializable {
        var addressLinePrimary: String = ""
        var addressLineSecondary: String = ""
        var city: String = ""
        var state: String = ""
        var zipCode: String = ""
        var countryCode: String = ""

        /** Whether everything the form requires is filled in: line 1, city, zip and country. */
        fun isFull(): Boolean =
            addressLinePrimary.isNotBlank() && city.isNotBlank() && zipCode.isNotBlank() && countryCode.isNotBlank()
    }
}
