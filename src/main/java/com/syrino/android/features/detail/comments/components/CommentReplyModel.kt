package com.syrino.android.features.detail.comments.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of one reply preview row under a comment: the replier's avatar, the reply text, how deep
 * the reply is nested (0 for a direct reply; deeper ones get an indentation bar) and the colour
 * style of the card around it.
 */
class CommentReplyModel @JvmOverloads constructor(
    var avatarUrl: String = "",
    var text: String = "",
    var depth: Int = 0,
    var style: ContrastStyle = ContrastStyle.LIGHT,
) : BaseComponentModel<CommentReplyModel>()
