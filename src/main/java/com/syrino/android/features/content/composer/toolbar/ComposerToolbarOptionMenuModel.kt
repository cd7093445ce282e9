package com.syrino.android.features.content.composer.toolbar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * Model of the "make it better" option menu of the composer toolbar: the options (loaded once,
 * see [ComposerToolbarComponentModel.fetchOptionMenuData]), whether the undo entry shows, and what
 * a tap does.
 */
class ComposerToolbarOptionMenuModel : BaseComponentModel<ComposerToolbarOptionMenuModel>() {

    /** One entry of the menu: its title and the event number handed to [onEventOptionClick]. */
    class Option(val title: String, val eventName: String) : Serializable

    /** The menu's entries; null until loaded. */
    class MenuData(val options: List<Option>) : Serializable

    /** The menu redraws when its entries arrive. */
    var menuData: MenuData? = null
        set(value) { field = value; markDirty() }

    /** Whether the "undo" entry shows (after an option changed the text). */
    var showUndoOption: Boolean = false

    /** After an option ran, the menu goes back to its first page. */
    var resetMenuOnEventClick: Boolean = true

    /** Told the event name (the option's number) of the tapped option. */
    var onEventOptionClick: MNConsumer<String>? = null

    /** Runs when "undo" is tapped. */
    var onUndoClick: MNAction? = null
}
