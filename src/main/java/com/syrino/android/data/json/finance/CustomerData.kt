/*
 * Holds a customer's billing details: address, card, tax id and promotional-email opt-in. The
 * `has` properties and `isEmpty` read the nested records' own emptiness checks, and `copy` builds
 * a new record with only the opt-in changed.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CustomerData : JsonData()
{
    @SerializedName("billing_address")
    var billingAddress: BillingAddressData = BillingAddressData()

    @SerializedName("card")
    var card: CardData = CardData()

    @SerializedName("tax_id")
    var taxId: String = ""

    /** The member's opt-in to promotional emails, sent with a purchase. */
    @SerializedName("receive_promotions")
    var receivePromotions: Boolean = false

    /** A copy with the opt-in changed. */
    fun copy(receivePromotions: Boolean = this.receivePromotions): CustomerData = CustomerData().also {
        // The copy shares the same address and card objects, so changing them through either
        // record affects both.
        it.billingAddress = billingAddress
        it.card = card
        it.taxId = taxId
        it.receivePromotions = receivePromotions
    }

    /**
     * Only the card's last four digits and the address's zip and country appear; a missing card
     * prints "None".
     */
    fun getDebugSummary(): String
    {
        return StringBuilder("Card: { ")
            .append(if (hasCard) card.last4 else "None")
            .append(" }, Billing Address: { ")
            .apply {
                if (hasBillingAddress)
                    append("${billingAddress.addressZip}, ${billingAddress.addressCountry}")
            }
            .append(" }")
            .toString()
    }

    val hasBillingAddress: Boolean get() = billingAddress.isNotEmpty()

    val hasCard: Boolean get() = card.isNotEmpty()

    val hasTaxId: Boolean get() = taxId.isNotBlank()

    /**
     * The promotions opt-in is ignored here: a record with only that set is still empty.
     */
    override fun isEmpty(): Boolean =
        billingAddress.isEmpty() && card.isEmpty() && taxId.isBlank()
}
