/*
 * Reloads the fragment's messages when run, launching the reload in the fragment's coroutine
 * scope; if that scope is null, running it does nothing.
 */
package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.launch

internal class DeferredConversationLauncher(
    private val fragment: BaseConversationDetailFragment,
    private val animated: Boolean,
    private val requestCode: Int
) : Runnable {

    override fun run() {
        fragment.scope?.launch {
            fragment.reloadMessages(animated, requestCode)
        }
    }
}
