package com.syrino.android.data.json.webui

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.syrino.android.TechDebt
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A change the web content makes to the header's right button: a new text and/or a new icon,
 * named like the app's drawables.
 */
class JSHeaderButtonData : JsonData()
{
  @SerializedName("text")
  @JvmField
  var text: String? = null

  @SerializedName("icon")
  @JvmField
  var icon: String? = null

  fun hasTextUpdate(): Boolean = text != null

  fun hasIconUpdate(): Boolean = !icon.isNullOrBlank()

  /**
   * The drawable named by [icon]; 0 when there is none of that name.
   */
  @get:DrawableRes
  val iconResource: Int
    get()
    {
      val name = icon ?: return 0
      val context = TechDebt.getContext()
      return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

  override fun isEmpty(): Boolean = !hasTextUpdate() && !hasIconUpdate()
}
