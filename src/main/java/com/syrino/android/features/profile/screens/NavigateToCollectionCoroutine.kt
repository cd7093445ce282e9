/*
 * Sends a command on the app-wide navigation bus to open the collection with the given id.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.contexts.MBApplication

suspend fun NavigateToCollectionCoroutine(collectionId: Long) {
    MBApplication.getNavigationBus().send(NavigateToSolmeBexCollection(collectionId))
}
