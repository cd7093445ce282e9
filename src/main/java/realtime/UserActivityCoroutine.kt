package realtime

import com.syrino.android.app.realtime.events.SuccessUserUpdateEvent
import com.syrino.android.app.realtime.events.UserActivityEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Launched in the event's scope once a realtime "updated" message has been applied to the
 * current user: the success event goes out on the event's bus. The second constructor value is
 * the unused continuation slot of the caller.
 */
class UserActivityCoroutine(
    val event: UserActivityEvent,
    val continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        event.eventBus.post(SuccessUserUpdateEvent())
    }
}
