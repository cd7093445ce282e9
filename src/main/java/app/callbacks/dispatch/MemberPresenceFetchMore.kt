/*
 * Exposes MemberPresence.fetchMore as a top-level suspend function returning its result.
 */
package app.callbacks.dispatch

import com.syrino.android.data.models.people.MemberPresence

suspend fun memberPresenceFetchMore(presence: MemberPresence): Any? = presence.fetchMore()
