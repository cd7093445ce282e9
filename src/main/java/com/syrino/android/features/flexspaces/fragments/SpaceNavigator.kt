/*
 * Turns a tapped card's search result into a NavigateToSpace command.
 */
package com.syrino.android.features.flexspaces.fragments

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.utils.sendNavigationCommand

/** Opens a space from its card in a collection list. */
object SpaceNavigator {
    /**
     * The space id comes from data.toSolmeBex(false), the same conversion the collection binder
     * uses to draw the card.
     */
    fun showSpace(fragment: MBFragment, component: BaseComponent<*, *>, data: SearchResultData) {
        sendNavigationCommand(NavigateToSpace(data.toSolmeBex(false).id))
    }
}
