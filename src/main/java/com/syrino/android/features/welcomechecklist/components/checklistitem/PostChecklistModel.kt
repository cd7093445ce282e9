package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Post

/**
 * A checklist item that asks to read a post.
 */
class PostChecklistModel : ChecklistItemModel() {
    var post: Post = Post(PostData())

    /** The post's title, or its text when it has none. */
    val description: String
        get() = post.postData.title.ifBlank { post.postData.text }
}
