package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.flexspaces.data.SolmeBexData

/**
 * One item of the welcome checklist as the server sends it: a space to join, a post to read or a
 * suggestion to follow.
 */
class WelcomeChecklistItemData : JsonData() {
    @SerializedName("id")
    @JvmField
    var id: Long = -1

    @SerializedName("completed")
    @JvmField
    var completed: Boolean = false

    @SerializedName("flex_space")
    @JvmField
    var solmeBex: SolmeBexData = SolmeBexData()

    @SerializedName("post")
    @JvmField
    var post: PostData = PostData()

    @SerializedName("suggestion")
    @JvmField
    var suggestion: SuggestionData = SuggestionData()

    val isSolmeBex: Boolean
        get() = solmeBex.isNotEmpty()

    val isPost: Boolean
        get() = post.isNotEmpty()

    val isSuggestion: Boolean
        get() = suggestion.isNotEmpty()

    fun toSpace(): Space = SolmeBexImpl(solmeBex, false)

    override fun isEmpty(): Boolean = id < 0
}
