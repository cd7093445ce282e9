/*
 * Billing intervals read from JSON through Gson, with two ways of turning a possibly null interval
 * into display text. getIntervalText labels every interval, including ONE_TIME.
 * getIntervalTextForPriceTile gives ONE_TIME the same text as a missing interval. Both wrap the
 * chosen string resource in an MNString.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * How often a plan bills; ONE_TIME is a single payment.
 */
enum class PlanInterval {
    /**
     * Gson matches these lowercase JSON strings, not the entry names, so renaming an entry does
     * not change the wire format.
     */
    @SerializedName("daily") DAILY,
    @SerializedName("weekly") WEEKLY,
    @SerializedName("biweekly") BIWEEKLY,
    @SerializedName("monthly") MONTHLY,
    @SerializedName("quarterly") QUARTERLY,
    @SerializedName("biannually") BIANNUALLY,
    @SerializedName("yearly") YEARLY,
    @SerializedName("one_time") ONE_TIME,
}

/**
 * Works on a nullable receiver, so a plan with no interval still gets text; null uses the
 * plan_billing_interval_null resource.
 */
fun PlanInterval?.getIntervalText(): MNString
{
    val stringRes = when (this)
    {
        null -> R.string.plan_billing_interval_null
        PlanInterval.DAILY -> R.string.plan_billing_interval_daily
        PlanInterval.WEEKLY -> R.string.plan_interval_weekly
        PlanInterval.BIWEEKLY -> R.string.plan_interval_biweekly
        PlanInterval.MONTHLY -> R.string.plan_interval_monthly
        PlanInterval.QUARTERLY -> R.string.plan_interval_quarterly
        PlanInterval.BIANNUALLY -> R.string.plan_interval_biannually
        PlanInterval.YEARLY -> R.string.plan_interval_yearly
        PlanInterval.ONE_TIME -> R.string.one_time
    }

    return MNString.fromStringRes(stringRes)
}

/**
 * Uses the separate price-tile resources. For example, MONTHLY maps to
 * plan_price_interval_monthly, while ONE_TIME gets the same resource as null because a single
 * payment has no per-period price.
 */
fun PlanInterval?.getIntervalTextForPriceTile(): MNString
{
    val stringRes = when (this)
    {
        null, PlanInterval.ONE_TIME -> R.string.plan_billing_interval_null

        PlanInterval.DAILY -> R.string.plan_price_interval_daily
        PlanInterval.WEEKLY -> R.string.plan_price_interval_weekly
        PlanInterval.BIWEEKLY -> R.string.plan_price_interval_biweekly
        PlanInterval.MONTHLY -> R.string.plan_price_interval_monthly
        PlanInterval.QUARTERLY -> R.string.plan_price_interval_quarterly
        // BIANNUALLY is shown with the semi_yearly resource; the resource and the enum use
        // different names.
        PlanInterval.BIANNUALLY -> R.string.plan_price_interval_semi_yearly
        PlanInterval.YEARLY -> R.string.plan_price_interval_yearly
    }

    return MNString.fromStringRes(stringRes)
}
