package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/**
 * A bundle in the user's list of purchases.
 */
class PurchasedBundleTinyData : BundleTinyData()
{
  /**
   * Bought for a space outside the network (shown with the network's avatar first).
   */
  @SerializedName("external")
  var external: Boolean = false

  @SerializedName("is_past_due")
  var isPastDue: Boolean = false
}
