/*
 * Closes the picture-in-picture activity on a force-close event, calling finish before notifying
 * the event's onPipClosed callback. Other events are ignored.
 */
package com.syrino.android.contexts

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.PipWindowForceCloseEvent

suspend inline fun BasePipActivity.pipForceCloseHandler(event: Event)
{
    if (event is PipWindowForceCloseEvent)
    {
        finish()
        event.onPipClosed.invoke()
    }
}
