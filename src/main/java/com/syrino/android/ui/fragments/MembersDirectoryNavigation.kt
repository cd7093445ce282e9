/*
 * Suspending callback that, when invoked, sends a command on the fragment's navigation bus to open
 * the members directory for the fragment's space.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.extensions.navigationBus

import kotlinx.coroutines.CoroutineScope

class MembersDirectoryNavigation(val fragment: BaseAboutFragment<*>) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.navigationBus.send(NavigateToMembersDirectory(fragment.space.id))
    }
}
