/*
 * Holds the post that a single action bar draws from and exposes its counts and flags as
 * read-through getters.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ActionBarModel : BaseComponentModel<ActionBarModel>()
{
    /**
     * Set only through setFeedCardModel. Every getter below throws
     * UninitializedPropertyAccessException if it is read before that.
     */
    lateinit var postCardModel: PostCard
        private set
    var onAddReactionClick: (() -> Unit)? = null

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY
    var style: ContrastStyle = ContrastStyle.LIGHT

    val cheerCount: Int get() = postCardModel.cheerCount
    val commentCount: Int get() = postCardModel.commentCount
    fun hasCheered() = postCardModel.hasCurrentUserCheered()
    fun hasCommented() = postCardModel.hasCurrentUserCommented
    /**
     * This is an exact string match, so any other status, including different casing, counts as
     * not processing.
     */
    val isPostProcessing: Boolean get() = postCardModel.postStatus == "processing"

    /**
     * Copies the post's theme context and returns this so calls can be chained.
     */
    fun setFeedCardModel(postCardModel: PostCard): ActionBarModel {
        this.postCardModel = postCardModel
        this.setThemeContext(postCardModel.contextTheme)
        return this
    }

}
