package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A menu row: an avatar on the left, a title, and a badge on the right.
 */
class MenuItemModel : BaseComponentModel<MenuItemModel>()
{
    var title: MNString = MNString.EMPTY
        private set
    var leftAvatarUrl: String = ""
        private set
    var rightBadge: BadgeModel? = null
        private set
    var size: Int = 0
    /** The selected row (e.g. the current network) is drawn with a bold title. */
    var isSelected: Boolean = false
        private set
    private var longClick: MNConsumer<MenuItemComponent>? = null
    /** Told about a long press on the row. */
    val longClickListener: MNConsumer<MenuItemComponent>? get() = longClick

    fun toggleSelected(selected: Boolean): MenuItemModel = apply { isSelected = selected }

    fun setLongClickListener(listener: MNConsumer<MenuItemComponent>?): MenuItemModel = apply { longClick = listener }

    fun setTitle(title: String): MenuItemModel = apply { this.title = MNString.fromString(title) }

    fun setTitle(title: MNString): MenuItemModel = apply { this.title = title }

    fun setLeftAvatar(url: String): MenuItemModel = apply { leftAvatarUrl = url }

    fun setRightBadge(badge: BadgeModel?): MenuItemModel = apply { rightBadge = badge }

    /** Runs on a tap on the right item (the badge); null leaves it part of the row tap. */
    var rightItemClickListener: com.syrino.android.app.callbacks.MNAction? = null

    fun signalRightItemClickListener() { com.syrino.android.app.callbacks.MNCallback.safeInvoke(rightItemClickListener) }
}
