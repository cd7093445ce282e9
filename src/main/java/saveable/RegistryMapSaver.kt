/*
 * Saves a state holder by merging the state each registry produces into a copy of its already
 * saved states, returning null when the merged map is empty.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PROPERTY_TYPE")
package saveable

import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaverScope

val RegistryMapSaver: SaverScope.(SaveableStateHolderImpl) -> Any? = { saverHolder ->
    val input = saverHolder

    val map = input.savedStates.toMutableMap()
    input.registries.forEach { key, registry -> with(input) { registry.saveTo(map, key) } }

    if (map.isEmpty()) {
        null
    } else {
        map
    }
}
