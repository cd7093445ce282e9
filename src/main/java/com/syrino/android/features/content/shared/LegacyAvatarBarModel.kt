package com.syrino.android.features.content.shared

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a row of member avatars ([LegacyPresenceBarComponent]), optionally ended by a "more"
 * icon. Setters return the model so calls chain.
 */
class LegacyAvatarBarModel : BaseComponentModel<LegacyAvatarBarModel>() {
    /** The members shown, in order. */
    var members: List<MemberData> = emptyList()
        private set

    /** Whether the first avatar is indented by the default gutter. */
    var firstItemMarginDefault: Boolean = false
        private set

    var showMoreIcon: Boolean = false
        private set

    @DrawableRes
    var moreIconResId: Int = R.drawable.ic_more_horizontal
        private set

    fun setFirstItemMarginDefault(): LegacyAvatarBarModel = apply { firstItemMarginDefault = true }

    fun syncFromMembersList(members: List<MemberData>): LegacyAvatarBarModel = apply { this.members = members.toList() }

    /** The "more" icon is a chevron (the row leads to a full list). */
    fun setMoreIconChevron(): LegacyAvatarBarModel = apply { moreIconResId = R.drawable.ic_20_chevron_right }

    fun setShowMoreIcon(show: Boolean): LegacyAvatarBarModel = apply { showMoreIcon = show }
}
