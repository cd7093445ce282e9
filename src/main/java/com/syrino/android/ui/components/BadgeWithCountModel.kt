package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A badge with a title and a count.
 */
class BadgeWithCountModel : BaseComponentModel<BadgeWithCountModel>()
{
    var title: MNString = MNString.EMPTY
        @JvmName("assignTitle") set
    /** The count as shown ("12", "N/A"). */
    var count: String = ""
        @JvmName("assignCount") set

    fun setCount(count: String): BadgeWithCountModel = apply { this.count = count }

    fun setCount(count: Int): BadgeWithCountModel = setCount(count.toString())

    /** The count could not be loaded: the badge shows "N/A". */
    fun setInvalidCount(): BadgeWithCountModel = setCount("N/A")

    fun setTitle(title: MNString): BadgeWithCountModel = apply { this.title = title }

    fun setTitle(title: String): BadgeWithCountModel = setTitle(MNString.fromString(title))

    fun setTitle(@StringRes titleRes: Int): BadgeWithCountModel = setTitle(MNString.fromStringRes(titleRes))
}
