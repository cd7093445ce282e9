package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A row of badges; a tap on a badge goes to the badge click handler.
 */
class BadgeListModel : BaseComponentModel<BadgeListModel>()
{
    var badges: List<BadgeModel> = emptyList()
        @JvmName("assignBadges") set
    var onBadgeClickHandler: MNConsumer<BadgeModel>? = null

    fun setBadges(badges: List<BadgeModel>): BadgeListModel = apply { this.badges = badges }
}
