package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * The tax the server calculated for a plan and a billing address, and whether the tax id given
 * is valid.
 */
class TaxData : JsonData()
{
  @SerializedName("taxes")
  @JvmField
  var taxes: List<TaxItemData> = ArrayList()

  @SerializedName("is_tax_id_valid")
  @JvmField
  var isTaxIdValid: Boolean = false

  override fun isEmpty(): Boolean = taxes.isEmpty()

  /**
   * One tax line; the amount is in the plan currency's minor units.
   */
  class TaxItemData : JsonData()
  {
    @SerializedName("name")
    @JvmField
    var name: String = ""

    @SerializedName("amount")
    @JvmField
    var amount: Int = 0

    override fun isEmpty(): Boolean = name.isBlank() && amount == 0
  }

  companion object
  {
    /**
     * No tax calculated (yet).
     */
    @JvmField
    val EMPTY = TaxData()
  }
}
