/*
 * Holds a dialog's title, description, confetti flag, image, video and button values, mapped from
 * JSON keys through Gson SerializedName annotations. Every property has a default, so the class
 * can be built with no arguments.
 */
package com.syrino.android.features.automations.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

data class AutomationDialogTriggeredData(
    @SerializedName("title")
    var title: String = String.empty(),
    @SerializedName("description")
    var description: String = String.empty(),
    @SerializedName("show_confetti")
    var showConfetti: Boolean = false,
    @SerializedName("image_url")
    var imageUrl: String = String.empty(),
    @SerializedName("video")
    var video: HeaderVideoData = HeaderVideoData(),
    @SerializedName("button_text")
    var buttonText: String = String.empty(),
    @SerializedName("button_url")
    var buttonUrl: String = String.empty(),
) : JsonData() {
    /**
     * Only the title decides emptiness: a blank title such as "  " counts as empty even when other
     * fields are set.
     */
    override fun isEmpty(): Boolean = title.isBlank()
}
