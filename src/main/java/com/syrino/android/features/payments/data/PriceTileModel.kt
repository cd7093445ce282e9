package com.syrino.android.features.payments.data

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.views.PriceView

/**
 * What a price tile shows: the amount with its currency and billing interval, "starting at" when
 * more plans exist, or "token required" for token-gated plans. The alignments are
 * HorizontalAlignmentStyle values.
 */
class PriceTileModel {
    var amount: MNString = MNString.EMPTY
    var currencyCode: String = ""
    var planInterval: PlanInterval? = null
    var showStartingAtText: Boolean = false
    var showTokenRequired: Boolean = false
    var textColor: MNColor = MNColor.textPrimaryColor
    var textSize: PriceView.Size = PriceView.Size.DEFAULT
    var tokenRequiredTextHorizontalAlignment: Int = 0
    var startingAtTextHorizontalAlignment: Int = 0
    var priceAmountHorizontalAlignment: Int = 0
    var bottomLabelHorizontalAlignment: Int = 0

    companion object {
        /** The tile of a space's suggested plan, as the server priced it. */
        @JvmStatic
        fun createFromSpace(space: OwnableSpace): PriceTileModel = PriceTileModel().apply {
            val plan = space.suggestedPlan
            showTokenRequired = plan.isTokenGated()
            currencyCode = plan.currency
            planInterval = plan.interval
            amount = if (plan.isTokenGated()) MNString.EMPTY
                     else LocaleUtil.formatCurrency(plan.currency, plan.amount, true, false, plan.subUnit)
        }
    }
}
