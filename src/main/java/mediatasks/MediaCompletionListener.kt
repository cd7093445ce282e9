package mediatasks

import androidx.media3.session.z_2

/** A task run on a media controller's connection once the session's call reaches it. */
fun interface MediaCompletionListener {
    fun accept(controllerImpl: z_2)
}
