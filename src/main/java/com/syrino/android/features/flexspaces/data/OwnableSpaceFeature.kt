/*
 * Enumerates the features a space can own, each tied to a wire string that Gson uses through
 * @SerializedName to map JSON values to constants. The companion checks for a usable value and
 * resolves each feature to a default display name from string resources.
 */
package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class OwnableSpaceFeature(val serializedName: String) {
    @SerializedName("chat")
    CHAT("chat"),

    @SerializedName("course_content")
    COURSE_CONTENT("course_content"),

    @SerializedName("discovery")
    DISCOVERY("discovery"),

    @SerializedName("events")
    EVENTS("events"),

    @SerializedName("feed")
    FEED("feed"),

    @SerializedName("member_list")
    MEMBER_LIST("member_list"),

    @SerializedName("space_page")
    SPACE_PAGE("space_page"),

    @SerializedName("event_page")
    EVENT_PAGE("event_page"),

    @SerializedName("hashtab")
    HASHTAB("hashtab");

    companion object {
        /**
         * True for every constant and false only for null, such as an unknown string that Gson
         * read as null.
         */
        fun isValidFeature(feature: OwnableSpaceFeature?): Boolean = entries.any { it == feature }

        /**
         * The when is exhaustive, so a new constant fails to compile until it gets a name.
         */
        fun getDefaultName(feature: OwnableSpaceFeature?): MNString = when (feature) {
            CHAT -> MNString.fromStringRes(R.string.feature_chat)
            DISCOVERY -> MNString.fromStringRes(R.string.feature_discovery)
            EVENTS -> MNString.fromStringRes(R.string.feature_events)
            FEED -> MNString.fromStringRes(R.string.feature_feed)
            MEMBER_LIST -> MNString.fromStringRes(R.string.feature_member_list)
            SPACE_PAGE -> MNString.fromStringRes(R.string.feature_space_page)
            EVENT_PAGE -> MNString.fromStringRes(R.string.feature_event_page)
            COURSE_CONTENT -> MNString.fromStringRes(R.string.feature_course_content)
            HASHTAB -> MNString.fromStringRes(R.string.feature_hashtab)
            null -> MNString.EMPTY
        }
    }
}
