package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A header row with an avatar (a person's, tracking their status, or a plain picture), a title and
 * an optional icon after the title.
 */
class AvatarHeaderModel : BaseComponentModel<AvatarHeaderModel>()
{
    var title: String = ""
    var person: PersonThinData? = null
    var updateTrackingMode: Avatar.UpdateTrackingMode? = null
    var avatarUrl: String = ""
    @DrawableRes
    var iconImage: Int? = null
}
