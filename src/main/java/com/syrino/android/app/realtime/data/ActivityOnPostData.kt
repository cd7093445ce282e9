package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName

/** Realtime payload: a post's cheer and comment counts changed. */
class ActivityOnPostData {
    @SerializedName("post_id")
    var postId: Long = -1L

    @SerializedName("cheer_count")
    var cheerCount: Int = 0

    @SerializedName("comment_count")
    var commentCount: Int = 0
}
