package com.syrino.android.features.live.context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.models.LiveBroadcast
import timber.log.Timber

/**
 * Closes the broadcast that was showing in picture-in-picture when another live space replaced
 * it (LiveBroadcastActivity.onPipModeChanged): once the new broadcast screen starts, the old
 * space leaves PiP mode and the member leaves it as an attendee. Runs once, then unregisters.
 */
class PipModeObserver(
    private val oldBroadcast: LiveBroadcast,
    private val activity: LiveBroadcastActivity,
) : DefaultLifecycleObserver
{
    override fun onStart(owner: LifecycleOwner)
    {
        owner.lifecycle.removeObserver(this)
        if (activity.isFinishing) return

        val oldSpace = oldBroadcast.liveSpace
        oldSpace.isInPipMode = false
        if (!oldSpace.isValid) return
        oldSpace.leaveAsAttendee(
            oldBroadcast.attendeeId,
            MNAction { Timber.d("Left the replaced live space ${oldSpace.id}") },
            MNConsumer<CommandError> { error -> Timber.w("Could not leave the replaced live space: ${error.message}") }
        )
    }
}
