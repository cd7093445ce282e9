package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/**
 * Sends the command on the app's navigation bus; MainActivity collects the bus and runs it.
 */
fun sendNavigationCommand(command: NavigationCommand) = MBApplication.navigationBus.post(command)

/** Sends this command on the app's navigation bus. */
@JvmName("sendNavigationCommandExtension")
fun NavigationCommand.sendNavigationCommand() = sendNavigationCommand(this)
