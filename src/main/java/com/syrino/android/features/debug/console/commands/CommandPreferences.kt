package com.syrino.android.features.debug.console.commands

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.debug.console.DebugConsoleInput
import com.syrino.android.features.debug.console.DebugConsoleOutput
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * The console's "prefs" command: "prefs get KEY" prints a stored preference, "prefs set KEY
 * VALUE" stores a text value.
 */
class CommandPreferences(private val output: DebugConsoleOutput) {

    fun run(args: List<String>) {
        when (args.getOrNull(0)) {
            "get" -> args.getOrNull(1)?.let { key ->
                successln("$key = ${SharedPrefUtil.getString(key, "")}")
            }
            "set" -> {
                val key = args.getOrNull(1) ?: return
                val value = args.drop(2).joinToString(" ")
                SharedPrefUtil.putString(key, value)
                successln("$key = $value (String)")
            }
            else -> output.writeLine("prefs get KEY | prefs set KEY VALUE", MNColor.white, MNColor.black_alpha0)
        }
    }

    /** Waits for the next typed line and hands it on. */
    fun readValue(input: DebugConsoleInput, onValue: (String) -> Unit) {
        input.readLine(onValue)
    }

    fun successln(message: String) {
        output.writeLine(message, MNColor.textSuccessColor, MNColor.black_alpha0)
    }
}
