/*
 * Gson-mapped group of search results with an id, a label and a link for more; it counts as empty
 * when it has no items, and its factories build a group either from members or from a prompt.
 */
package com.syrino.android.data.json

import android.content.Context
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class DiscoveryGroupData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("label")
  @JvmField
  var label: String = ""

  @SerializedName("more_link")
  @JvmField
  var moreLink: String = ""

  @SerializedName("items")
  @JvmField
  var items: List<SearchResultData> = emptyList()

  override fun isEmpty(): Boolean = items.isEmpty()

  companion object
  {
    @JvmStatic
    fun createFromMembers(members: List<MemberData>): DiscoveryGroupData
    {
      val data = DiscoveryGroupData()
      // Each member becomes a SearchResultData that carries only that user, while id, label and
      // moreLink stay empty strings.
      data.items = members.map {
        SearchResultData().also { result -> result.user = it }
      }

      return data
    }

    fun createFromPrompt(context: Context, prompt: PromptData): DiscoveryGroupData =
      DiscoveryGroupData().apply {
        id = prompt.id
        label = prompt.label.get(context)
        moreLink = prompt.moreLink
        items = prompt.items
      }
  }
}
