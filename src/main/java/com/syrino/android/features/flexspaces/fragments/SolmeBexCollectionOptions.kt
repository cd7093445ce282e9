package com.syrino.android.features.flexspaces.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * The edit menu a host opens from a collection's title (SolmeBexCollectionFragment): the
 * collection's settings page, or a new space in the collection, both on the web pages. [unlock]
 * releases the title button's debouncer once a choice was made or the menu was cancelled.
 */
object SolmeBexCollectionOptions
{
    @JvmStatic
    fun show(fragment: SolmeBexCollectionFragment, header: TitleComponent, unlock: MNAction)
    {
        val collection = fragment.collection
        val onPageClosed = MNAction { unlock.run() }
        val onPageFailed = MNConsumer<CommandError> { unlock.run() }

        SmallDialogBuilder()
            .withTitle(MNString.fromString(collection.name))
            .addAction(ActionWithTitle(MNString.fromString("Collection settings"), MNAction {
                WebUiNavigator.inNetwork().manageCollection(collection).show(onPageClosed, onPageFailed)
            }))
            .addAction(ActionWithTitle(MNString.fromString("Add a space"), MNAction {
                WebUiNavigator.inNetwork().createSolmeBex(collection).show(onPageClosed, onPageFailed)
            }))
            .withGutters(ActionWithTitle(R.string.cancel, unlock))
            .show()
    }
}
