package com.syrino.android.features.feed.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty
import java.io.Serializable

/**
 * One filter or sort offered by a space's feed feature, e.g. id "events" named "Events".
 */
class FeedQueryEntryData : Serializable {
    @SerializedName("id")
    var id: String = String.empty()

    @SerializedName("name")
    var name: String = String.empty()

    companion object {
        /**
         * Filter ids are the plural of a post's content type: "event" gives "events".
         */
        @JvmStatic
        fun getFilterIdFromContentType(contentType: String): String =
            if (contentType.endsWith("s")) contentType else "${contentType}s"
    }
}
