package com.syrino.android.app.analytics.json.body

import com.google.gson.annotations.SerializedName

/**
 * One event for the app server's analytics log (POST analytics/events).
 */
data class EventLogBody(
    @SerializedName("name") val name: String,
    @SerializedName("action") val action: String,
    @SerializedName("object_type") val objectType: String? = null,
    @SerializedName("object_id") val objectId: String? = null,
    @SerializedName("object_name") val objectName: String? = null,
    @SerializedName("container_object_type") val containerObjectType: String? = null,
    @SerializedName("container_object_id") val containerObjectId: String? = null,
    @SerializedName("screen_name") val screenName: String? = null,
    @SerializedName("channel") val channel: String? = null,
    @SerializedName("space_tag") val spaceTag: Long? = null,
    @SerializedName("visitor_id") val visitorId: String? = null,
    @SerializedName("network_id") val networkId: Long? = null,
)
