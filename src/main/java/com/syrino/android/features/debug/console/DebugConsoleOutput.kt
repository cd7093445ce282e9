package com.syrino.android.features.debug.console

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.ToastUtil

/**
 * Where the debug console writes, and what its screen can do with a typed command.
 */
interface DebugConsoleOutput {
    fun write(message: String, foregroundColor: MNColor, backgroundColor: MNColor)

    fun writeLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor)

    fun writeLine()

    fun clear()

    /** Runs a typed command. */
    fun pasteCommand(command: String) {
        DebugConsole.execute(MBApplication.getContext(), command, this)
    }

    /** Lists the commands the console knows. */
    fun showDebugMenu() {
        DebugConsole.execute(MBApplication.getContext(), DebugConsole.HELP, this)
    }

    /** Closes the console screen. */
    fun close() {
        FragmentNavigator.handleBackPressed()
    }

    fun hideDebugConsole() {
        FragmentNavigator.handleBackPressed()
    }

    fun showMessage(message: String) {
        ToastUtil.showDefault(message)
    }
}
