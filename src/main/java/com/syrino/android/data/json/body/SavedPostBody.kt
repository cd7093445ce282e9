package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * The post to add to the user's saved posts.
 */
class SavedPostBody(
    @SerializedName("post_id")
    val postId: Long,
)
