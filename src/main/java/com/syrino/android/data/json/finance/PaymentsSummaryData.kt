/*
 * Holds the purchases screen as ten sections, each a ListData page that Gson fills from its own
 * key and that starts empty when the key is missing. Upcoming charges hold SubscriptionData, and
 * the other nine hold PurchasedBundleTinyData. Those nine feed the merged bundles list in this
 * order: subscriptions, installments, purchases, token gated, free, imported, pending, other, past
 * subscriptions. Duplicates are dropped by id and the first one is kept, so a bundle listed both
 * as a subscription and as a past subscription appears once, in the subscriptions position.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ListData
import kotlin.jvm.JvmField

/**
 * The user's purchases screen: each section's first page of bundles and its total.
 */
class PaymentsSummaryData : JsonData()
{
  /**
   * Left out of the merged bundles list because its items are SubscriptionData.
   */
  @SerializedName("upcoming_charges")
  @JvmField
  var upcomingCharges: ListData<SubscriptionData> = ListData()

  @SerializedName("imported")
  @JvmField
  var imported: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("subscriptions")
  @JvmField
  var subscriptions: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("installments")
  @JvmField
  var installments: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("purchases")
  @JvmField
  var purchases: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("free")
  @JvmField
  var free: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("other")
  @JvmField
  var other: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("token_gated")
  @JvmField
  var tokenGated: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("pending")
  @JvmField
  var pending: ListData<PurchasedBundleTinyData> = ListData()

  @SerializedName("past_subscriptions")
  @JvmField
  var pastSubscriptions: ListData<PurchasedBundleTinyData> = ListData()

  /**
   * Every bundle of the sections above except the upcoming charges, in section order, each once.
   */
  val bundles: List<PurchasedBundleTinyData>
    get() = listOf(subscriptions, installments, purchases, tokenGated, free, imported, pending, other, pastSubscriptions)
      .flatMap { it.items }
      .distinctBy { it.id }

  /**
   * One item in any section, upcoming charges included, makes the summary non-empty.
   */
  override fun isEmpty(): Boolean = listOf(
    upcomingCharges, imported, subscriptions, installments, purchases, free, other, tokenGated, pending, pastSubscriptions
  ).all { it.isEmpty() }
}
