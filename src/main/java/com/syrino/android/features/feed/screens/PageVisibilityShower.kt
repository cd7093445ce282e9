/*
 * Sends a page visibility-changed event carrying true on the fragment's event bus, marking the
 * page visible.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.flexspaces.api.SolmeBexCommentedPageVisibilityChangedEvent

suspend fun showPageVisibility(fragment: PostDetailFragment){
    fragment.getEventBus().send(SolmeBexCommentedPageVisibilityChangedEvent(true))
}
