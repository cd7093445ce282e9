/*
 * Holds the badge list and a click listener for a badge gutter. BadgeGutterItem reads the list to
 * draw the badges and calls signalBadgeClick when one is tapped, which passes the badge on through
 * MNCallback.safeInvoke.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One or more badges in a title gutter; a tap on a badge goes to the badge click listener.
 */
class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>()
{
    var badges: List<BadgeModel> = emptyList()
        private set
    private var badgeClickListener: MNConsumer<BadgeModel>? = null

    fun setBadges(badges: List<BadgeModel>): BadgeGutterModel = apply { this.badges = badges }

    /**
     * Replaces the whole list with a list holding only this badge.
     */
    fun setBadge(badge: BadgeModel): BadgeGutterModel = setBadges(listOf(badge))

    fun setOnBadgeClickListener(listener: MNConsumer<BadgeModel>?): BadgeGutterModel = apply { badgeClickListener = listener }

    fun signalBadgeClick(badge: BadgeModel)
    {
        MNCallback.safeInvoke(badgeClickListener, badge)
    }

    override fun createComponent(): BaseComponent<*, *> = BadgeGutterItem(this)
}
