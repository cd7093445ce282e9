package debug.console.prefs

import com.syrino.android.features.debug.console.DebugConsoleInput
import com.syrino.android.features.debug.console.commands.CommandPreferences

/**
 * Takes a preference key, lets [preferences] read a value from [input] and writes it
 * with the type chosen by [variant]: 0 String, 1 Int32, 2 Int64, otherwise Boolean.
 */
class CommandPreferencesLambda(
    val preferences: CommandPreferences,
    val input: DebugConsoleInput,
    val variant: Int
) : (String) -> Unit {

    override fun invoke(key: String) {
        when (variant) {
            // The writer's variant codes differ from this class's: 0 String maps to writer 3,
            // which falls to its String branch.
            0 -> preferences.readValue(input, PreferenceWriterLambda(key, preferences, 3))
            1 -> preferences.readValue(input, PreferenceWriterLambda(key, preferences, 2))
            // Int64 is writer variant 0 and Boolean is writer variant 1; keep both numbering
            // schemes in step.
            2 -> preferences.readValue(input, PreferenceWriterLambda(key, preferences, 0))
            else -> preferences.readValue(input, PreferenceWriterLambda(key, preferences, 1))
        }
    }
}
