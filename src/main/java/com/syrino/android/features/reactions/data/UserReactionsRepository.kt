/*
 * Keeps a process-wide cache of the current user's reactions, with one list for each targetable
 * type. initialize must run before fetchReactions because the service is lateinit. fetchReactions
 * replaces a type's whole list with server data, while addReaction and removeReaction edit that
 * list locally. Each type has at most one tracked fetch job.
 */
package com.syrino.android.features.reactions.data

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.reactions.services.ReactionsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object UserReactionsRepository {
    lateinit var service: ReactionsService

    private val fetchJobs: MutableMap<TargetableType, Job> = mutableMapOf()
    val reactions: MutableMap<TargetableType, MutableList<CurrentUserEmojiReactionData>> = mutableMapOf()

    fun initialize(service: ReactionsService) {
        // Only the first service is kept, and later calls do nothing.
        if (::service.isInitialized) return
        this.service = service
    }

    fun fetchReactions(type: TargetableType, scope: CoroutineScope, parentId: Long = -1) {
        // Cancels the previous job for this type before starting a new fetch.
        fetchJobs[type]?.cancel()
        fetchJobs[type] = scope.launch {
            val response = service.getCurrentUserReactions(type, parentId)
            // The response keys are dropped, and all of their lists are merged into one list that
            // replaces the type's cached list.
            reactions[type] = response.items.values.flatten().toMutableList()
        }
    }

    fun addReaction(reaction: CurrentUserEmojiReactionData, type: TargetableType) {
        val items = reactions.getOrPut(type, { mutableListOf() })
        items.add(reaction)
    }

    fun removeReaction(reaction: CurrentUserEmojiReactionData, type: TargetableType) {
        // Matches the target and the base emoji, so other emoji reactions on the same target are kept.
        reactions[type]?.removeIf { it.targetableId == reaction.targetableId && it.baseEmoji == reaction.baseEmoji }

        // Removes a type's list once it becomes empty, so the map never keeps empty lists.
        if (reactions[type] != null && reactions[type]!!.isEmpty()) {
            reactions.remove(type)
        }
    }

    fun getReactionsByTypeAndId(type: TargetableType, id: Long): List<CurrentUserEmojiReactionData> {
        // Returns a new filtered list, or an empty list when the type has no entry.
        return reactions[type]?.filter { it.targetableId ==  id}.orEmpty()
    }

    fun clearAllReactions() {
        // Jobs are cancelled but stay in fetchJobs, and a later fetch for the same type overwrites
        // them.
        fetchJobs.forEach { (_, job) -> job.cancel() }
        reactions.clear()
    }
}
