package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * A serializable callback that survives being stored in fragment or dialog arguments. The kind
 * picks what it does; the only kind in use is [KIND_NOTHING] (10), the "nothing to do" dismiss
 * action of the welcome checklist's completion dialog. Runs as an action, or as a consumer that
 * ignores its argument.
 */
class ChatFragmentCallback(private val kind: Int) : MNAction, MNConsumer<Any?>, Serializable
{
    companion object
    {
        const val KIND_NOTHING = 10
    }

    override fun runThrows()
    {
        when (kind)
        {
            KIND_NOTHING -> Unit
            else -> Unit
        }
    }

    override fun acceptThrows(t: Any?) = runThrows()
}
