package com.syrino.android.features.content.shared.data

import java.util.UUID

/**
 * Holds the drafts being written (posts, comments, chat messages) under keys, so a draft outlives
 * the screen that edits it and can be recovered when the screen comes back.
 */
object DraftRepository {
    private val drafts: MutableMap<String, BaseDraft> = LinkedHashMap()

    @JvmStatic
    fun generateKey(): String = UUID.randomUUID().toString()

    @JvmStatic
    operator fun get(key: String): BaseDraft? = drafts[key]

    @JvmStatic
    operator fun set(key: String, draft: BaseDraft) {
        drafts[key] = draft
    }

    @JvmStatic
    fun remove(key: String): BaseDraft? = drafts.remove(key)

    @JvmStatic
    fun clear() {
        drafts.clear()
    }
}
