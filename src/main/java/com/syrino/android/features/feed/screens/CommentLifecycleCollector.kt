package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.detail.comments.components.CommentComponent
import events.CommentEventFlowCollector

/**
 * Collects the [fragment]'s event bus events for the given [commentComponent]
 * while the component is at least started.
 */
suspend fun collectCommentLifecycle(commentComponent: CommentComponent, host: PostDetailAdapter?, fragment: PostDetailFragment) {
    // Collection stops when the component drops below started and restarts from a new subscription
    // when it starts again, so events sent in between are not received.
    commentComponent.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment
            .eventBus
            .subscribe()
            .collect(CommentEventFlowCollector(commentComponent, fragment, 2, host))
    }
}
