package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A bundle with everything its about page shows: description, benefits and all of its plans,
 * with the plans on sale now grouped under [planGroups].
 */
open class BundleData : BundleThinData()
{
  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("benefits")
  @JvmField
  var benefits: ArrayList<String> = ArrayList()

  @SerializedName("all_plans")
  @JvmField
  var allPlans: List<PlanData> = ArrayList()

  @SerializedName("plan_groups")
  @JvmField
  var planGroups: PlanGroupsData = PlanGroupsData()

  /**
   * True when any of the bundle's plans costs money.
   */
  fun hasPrice(): Boolean = plans.any { it.isPaid() }

  /**
   * The plans of a bundle by state; [live] are the ones on sale now.
   */
  class PlanGroupsData : JsonData()
  {
    @SerializedName("live")
    @JvmField
    var live: List<PlanData> = ArrayList()

    override fun isEmpty(): Boolean = live.isEmpty()
  }
}
