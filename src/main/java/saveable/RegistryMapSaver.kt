package saveable

import androidx.compose.runtime.saveable.SaverScope

val RegistryMapSaver: SaverScope.(SaverHolder) -> Any? = { saverHolder ->
    val input = saverHolder

    val map = input.values.toMutableMap()
    input.holders.values.forEach { v -> v.saveTo(map) }

    if (map.isEmpty()) {
        // Null instead of an empty map, so nothing is stored when no values were saved.
        null
    } else {
        map
    }
}
