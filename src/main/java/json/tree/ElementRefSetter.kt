package json.tree

import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement

/**
 * Lambda that stores a JsonElement into a Ref
 */
class ElementRefSetter(
    val target: Ref.ObjectRef<JsonElement>
) : (JsonElement) -> Unit {

    override fun invoke(value: JsonElement) {
        // Writes into the shared Ref, so whoever holds target can read the value afterwards.
        target.element = value
    }
}
