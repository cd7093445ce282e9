/*
 * Navigation request carrying a SolmeBexTinyData. It always asks to be handled by the main tab.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import kotlin.jvm.JvmOverloads

class NavigateToSolmeBexTiny @JvmOverloads constructor(
    val space: SolmeBexTinyData,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, false), SolmeBexNavigationCommand {
    override fun shouldBeHandledByMainTab() = true
}
