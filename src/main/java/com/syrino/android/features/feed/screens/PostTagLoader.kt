package com.syrino.android.features.feed.screens

import com.syrino.android.data.models.Tag
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that puts [tag] on the [fragment]'s draft (a space tag replaces the owning space
 * chosen before) and rebuilds the title for it; the launch scope and the third argument are unused.
 */
class PostTagLoader(val fragment: PostFragment, val tag: Tag, private val unused: Any? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.draft.addTag(tag)
        fragment.updateTitle()
    }
}
