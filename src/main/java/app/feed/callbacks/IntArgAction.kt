package app.feed.callbacks

import java.io.Serializable
import java.util.UUID

/**
 * No-argument callbacks picked by kind. Kind 26 makes a new random UUID string (the lazy value of
 * UuidGenerator); every other kind is an empty callback: the preview screens' click handlers and
 * the default success and dismiss handlers of the join dialogs.
 */
class IntArgAction<T>(private val kind: Int) : () -> T, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        26 -> UUID.randomUUID().toString() as T
        else -> Unit as T
    }
}
