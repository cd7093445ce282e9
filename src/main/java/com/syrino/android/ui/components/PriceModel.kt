package com.syrino.android.ui.components

import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.util.Locale

/**
 * A price: the amount in the currency's sub-units, the currency and the billing interval.
 */
class PriceModel : BaseComponentModel<PriceModel>()
{
    companion object
    {
        @JvmStatic
        fun createFromPlan(plan: PlanData): PriceModel = PriceModel().apply {
            amount = plan.amount
            subUnit = plan.subUnit
            currency = plan.currency
            interval = plan.interval
        }
    }

    var amount: Int = 0
    var subUnit: Int = 100
    var currency: String = ""
    var interval: PlanInterval? = null
    var fontWeight: FontWeights = FontWeights.Bold
        private set

    /** The amount in whole units, with cents only when there are any (12, 12.50). */
    val formattedAmount: String
        get()
        {
            val value = amount.toDouble() / subUnit.coerceAtLeast(1)
            return if (amount % subUnit.coerceAtLeast(1) == 0) String.format(Locale.getDefault(), "%.0f", value)
                else String.format(Locale.getDefault(), "%.2f", value)
        }

    fun setFontWeight(weight: FontWeights): PriceModel = apply { fontWeight = weight }
}
