/*
 * Awaits a presence object's fetchMore and returns its result untyped.
 */
package app.callbacks.dispatch

import com.syrino.android.data.models.people.LiveSpacePresence

suspend fun presenceFetchContinuation(liveSpacePresence: LiveSpacePresence): Any? {
    return liveSpacePresence.fetchMore()
}
