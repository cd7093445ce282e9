package com.syrino.android.features.feed.components.spaceheader

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [SpaceHeaderComponent]: the space shown at the top of its page, and the live stream
 * the space has online now ([LiveSpace.EMPTY] when none).
 */
class SpaceHeaderModel : BaseComponentModel<SpaceHeaderModel>() {
    var ownableSpace: OwnableSpace = OwnableSpace.EMPTY
    var onlineLiveSpace: LiveSpace = LiveSpace.EMPTY

    /** [MNColor.EMPTY] keeps the default text color. */
    var overrideTextColor: MNColor = MNColor.EMPTY
    var leftAvatarVisible: Boolean = true

    val space: OwnableSpace
        get() = ownableSpace

    val isLeftAvatarVisible: Boolean
        get() = leftAvatarVisible

    val hasOnlineLive: Boolean
        get() = onlineLiveSpace != LiveSpace.EMPTY
}
