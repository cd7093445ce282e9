package com.syrino.android.app.navigation

import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand

/**
 * The app-wide bus of [NavigationCommand]s; MainActivity collects it and runs each command.
 */
class NavigationBus : Message.Bus<NavigationCommand>()
