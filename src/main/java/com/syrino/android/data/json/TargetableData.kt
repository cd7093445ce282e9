package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType

/**
 * Data attached to something (a post, comment, chat message, ...): which kind of thing and its
 * id.
 */
abstract class TargetableData : JsonData()
{
  @SerializedName("targetable_type")
  var targetableType: TargetableType = TargetableType.NONE

  @SerializedName("targetable_id")
  var targetableId: Long = -1L
}
