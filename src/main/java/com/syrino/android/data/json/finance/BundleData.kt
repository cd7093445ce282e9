package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A bundle with everything its about page shows: description, benefits and all of its plans,
 * with the plans on sale now grouped under [planGroups].
 */
open class BundleData : BundleThinData()
{
  @SerializedName("description")
  var description: String = ""

  @SerializedName("benefits")
  var benefits: ArrayList<String> = ArrayList()

  @SerializedName("all_plans")
  var allPlans: List<PlanData> = ArrayList()

  @SerializedName("plan_groups")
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
    var live: List<PlanData> = ArrayList()

    override fun isEmpty(): Boolean = live.isEmpty()
  }
}
