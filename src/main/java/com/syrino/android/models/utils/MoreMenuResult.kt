package com.syrino.android.models.utils

import java.io.Serializable

/**
 * What the user picked in a "more" menu: [menuAction] is the id of the chosen action; 0 means the
 * menu closed without a choice.
 */
class MoreMenuResult @JvmOverloads constructor(val menuAction: Int = NO_ACTION) : Serializable {
    val hasAction: Boolean get() = menuAction != NO_ACTION

    override fun toString() = "MoreMenuResult(menuAction=$menuAction)"

    companion object {
        const val NO_ACTION = 0

        @JvmStatic
        fun create(menuAction: Int) = MoreMenuResult(menuAction)
    }
}
