package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A row that leads somewhere: a title with an optional subtitle, avatars or left icon, badges, an
 * activity count and a trailing chevron (or another right icon).
 */
class NavigationButtonModel : BaseComponentModel<NavigationButtonModel>()
{
    var title: MNString = MNString.EMPTY
        @JvmName("assignTitle") set
    var titleMaxLines: Int = 1
    var subtitle: MNString = MNString.EMPTY
        @JvmName("assignSubtitle") set
    var subtitleMaxLines: Int = 2
        @JvmName("assignSubtitleMaxLines") set
    var badge: BadgeModel? = null
        @JvmName("assignBadge") set
    var titleBadge: BadgeModel? = null
    var avatars: List<AvatarItem> = emptyList()
    @DrawableRes
    var leftIcon: Int = 0
        @JvmName("assignLeftIcon") set
    var showLeftIcon: Boolean = false
    /** DEFAULT, or CONTACTS: a phone contact row, its subtitle (the number) kept on one line. */
    enum class Style { DEFAULT, CONTACTS }

    var style: Style = Style.DEFAULT
    var indicatorCount: Int = 0
    var showChevron: Boolean = true
        @JvmName("assignShowChevron") set
    @DrawableRes
    var rightIcon: Int = 0
    var size: Int = 0
        @JvmName("assignSize") set

    val hasIndicator: Boolean
        get() = indicatorCount > 0

    fun hasAvatars(): Boolean = avatars.isNotEmpty()

    fun hasSubtitle(): Boolean = subtitle.isNotBlank

    fun setTitle(title: MNString): NavigationButtonModel = apply { this.title = title }

    fun setTitle(title: String): NavigationButtonModel = setTitle(MNString.fromString(title))

    fun setTitle(@StringRes titleRes: Int): NavigationButtonModel = setTitle(MNString.fromStringRes(titleRes))

    fun setSubtitle(subtitle: MNString): NavigationButtonModel = apply { this.subtitle = subtitle }

    fun setSubtitle(subtitle: String): NavigationButtonModel = setSubtitle(MNString.fromString(subtitle))

    fun setSubtitle(@StringRes subtitleRes: Int): NavigationButtonModel = setSubtitle(MNString.fromStringRes(subtitleRes))

    fun setBadge(badge: BadgeModel?): NavigationButtonModel = apply { this.badge = badge }

    fun setSubtitleMaxLines(lines: Int): NavigationButtonModel = apply { subtitleMaxLines = lines }

    fun setShowChevron(show: Boolean): NavigationButtonModel = apply { showChevron = show }

    fun setLeftIcon(@DrawableRes icon: Int): NavigationButtonModel = apply {
        leftIcon = icon
        showLeftIcon = icon != 0
    }

    fun setSize(size: Int): NavigationButtonModel = apply { this.size = size }
}
