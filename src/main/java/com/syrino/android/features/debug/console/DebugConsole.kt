/*
 * Keeps a name-to-action table that setup fills, and sends typed lines to it. execute splits a
 * line on whitespace, lowercases the first word to look up the command, and passes the remaining
 * words on as arguments. An exception thrown inside a command is written to the output rather than
 * rethrown.
 */
package com.syrino.android.features.debug.console

import android.content.Context
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.debug.console.commands.CommandPreferences
import timber.log.Timber

/**
 * The debug console's commands. A line is the command's name followed by its arguments,
 * separated by spaces; unknown commands are reported.
 */
object DebugConsole {
    const val HELP = "help"

    /**
     * Keeps insertion order, so help lists the commands in the order setup registers them. Calling
     * setup again only overwrites the same keys.
     */
    private val commands = LinkedHashMap<String, (Context, List<String>, DebugConsoleOutput) -> Unit>()

    /** Registers the built-in commands (debug builds call this once at start). */
    @JvmStatic
    fun setup() {
        commands[HELP] = { _, _, output ->
            commands.keys.forEach { output.writeLine(it, MNColor.white, MNColor.black_alpha0) }
        }
        commands["clear"] = { _, _, output -> output.clear() }
        commands["version"] = { _, _, output ->
            output.writeLine(AppUtil.getFullVersionInfo(), MNColor.grey_7, MNColor.black_alpha0)
        }
        commands["prefs"] = { _, args, output -> CommandPreferences(output).run(args) }
        Timber.d("Debug console ready (${commands.size} commands)")
    }

    @JvmStatic
    fun execute(context: Context, commandInput: String, output: DebugConsoleOutput) {
        // For example, "  PREFS get  theme " gives the name "prefs" and the arguments ["get",
        // "theme"], whose case is kept. A blank line yields no parts and returns without any
        // output.
        val parts = commandInput.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val name = parts.firstOrNull()?.lowercase() ?: return
        val command = commands[name]
        if (command == null) {
            output.writeLine("Unknown command: $name (try $HELP)", MNColor.white, MNColor.black_alpha0)
            return
        }
        try {
            command(context, parts.drop(1), output)
        } catch (e: Exception) {
            output.writeLine("$name failed: ${e.message}", MNColor.white, MNColor.black_alpha0)
        }
    }
}
