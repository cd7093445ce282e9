/*
 * Runs the conversation event collection only while the fragment is at least STARTED. It cancels
 * on stop, restarts on the next start, and suspends until the lifecycle is destroyed.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun collectWhileStarted(fragment: SolmeBexConversationDetailFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectConversationEvents(fragment)
    }
}
