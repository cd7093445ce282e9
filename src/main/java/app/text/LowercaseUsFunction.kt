package app.text

import java.util.Locale

/**
 * Converts String to lowercase using the US locale.
 */
object LowercaseUsFunction : (String) -> Any? by({ string ->
    string.lowercase(Locale.US)
})
