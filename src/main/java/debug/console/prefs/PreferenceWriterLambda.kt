/*
 * Turns the entered text into the variant's type, saves it through SharedPrefUtil under the key,
 * then echoes the saved value with its type on the console.
 */
package debug.console.prefs

import com.syrino.android.features.debug.console.commands.CommandPreferences
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Stores the entered value under [key] and reports it on the console.
 * [variant]: 0 Int64, 1 Boolean, 2 Int32, otherwise String.
 */
class PreferenceWriterLambda(
    val key: String,
    val preferences: CommandPreferences,
    val variant: Int
) : (String) -> Unit {

    override fun invoke(value: String) {
        when (variant) {
            0 -> {
                // toLong throws NumberFormatException on text like "12a" or on empty input, so
                // nothing is saved or reported; toInt below behaves the same.
                val parsed = value.toLong()
                SharedPrefUtil.putLong(key, parsed)
                preferences.successln("$key = $parsed (Int64)")
            }
            1 -> {
                // Only "true" in any letter case gives true; "yes" or "1" store false.
                val parsed = value.toBoolean()
                SharedPrefUtil.putBoolean(key, parsed)
                preferences.successln("$key = $parsed (Boolean)")
            }
            2 -> {
                val parsed = value.toInt()
                SharedPrefUtil.putInteger(key, parsed)
                preferences.successln("$key = $parsed (Int32)")
            }
            else -> {
                SharedPrefUtil.putString(key, value)
                preferences.successln("$key = \"$value\"")
            }
        }
    }
}
