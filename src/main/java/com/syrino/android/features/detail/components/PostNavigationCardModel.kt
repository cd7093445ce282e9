package com.syrino.android.features.detail.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [PostNavigationCardComponent]: the next post of a course, when it unlocks, or the
 * [message] shown at the end of the course.
 */
class PostNavigationCardModel : BaseComponentModel<PostNavigationCardModel>() {
    var style: PostNavigationCardStyle = PostNavigationCardStyle.UNLOCKED
    var postTitle: String = ""
    /** When the locked post unlocks (ISO 8601); empty when it has no unlock time. */
    var timeUnlockedAsSubtitle: String = ""
    var message: MNString = MNString.EMPTY
}
