/*
 * Sends a page visibility-changed event carrying false on the fragment's event bus, marking the
 * page hidden.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.flexspaces.api.SolmeBexCommentedPageVisibilityChangedEvent

suspend fun hidePageVisibility(fragment: PostDetailFragment){
    fragment.getEventBus().send(SolmeBexCommentedPageVisibilityChangedEvent(false))
}
