package app.actions7

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed
import java.io.Serializable
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Mode 0 (session activation):
 *   - If the network or user data is missing, logs a warning and
 *     invokes the invalid session result callback
 *   - Otherwise logs "Activating Saved Session..."
 *   - Swaps current/previous network and user
 *   - Injects saved network
 *   - Clears intermediate network
 *   - Finalizes session
 *   - Changes state to 100
 *   - Invokes success result callback
 *
 * Mode 1 (feed update):
 *   - Removes the updated post's card from the feed
 *   - If contentType is "event" or "event_page": calls
 *     PostActivityEvent.checkSpaceLiveEvents(id)
 */
class GiftTransactionTask constructor(
    val mode: Int,
    val id: Long,
    val source: Serializable?,
    val data: Serializable?,
    val event: Any?
) : Function0<Unit> {

    /**
     * Feed update form, selecting mode 1: the content type is stored in data and the
     * PostActivityEvent in event.
     */
    constructor(
        feedData: FeedUpdateData,
        contentType: String,
        event: PostActivityEvent,
        id: Long
    ) : this(1, id, feedData, contentType, event)

    /**
     * Session form, selecting mode 0: the refs themselves are captured, so their contents are read
     * only when invoke runs.
     */
    constructor(
        networkRef: Ref.ObjectRef<*>,
        userRef: Ref.ObjectRef<*>,
        id: Long,
        completionCallback: Function1<AppSessionResult, Unit>
    ) : this(0, id, networkRef, userRef, completionCallback)

    override fun invoke() {
        when (mode) {
            // sessionSuccessAction
            0 -> {
                val networkData = source as Ref.ObjectRef<*>
                val userData = data as Ref.ObjectRef<*>
                val completionCallback = event as (Any?) -> Unit

                // Both refs must be filled before the session changes. If either is null,
                // AppSession is left untouched and the callback receives an invalid-session
                // result.
                if (networkData.element == null || userData.element == null) {
                    Timber.w("Failed to activate session due to missing data")
                    completionCallback.invoke(AppSessionResult.invalidSession())
                    return
                }

                Timber.d("Activating Saved Session...")

                // Previous values are saved before the current ones are replaced; reversing these
                // steps would make previous equal the new session.
                AppSession.previousNetwork = AppSession.currentNetwork
                AppSession.previousUser = AppSession.currentUser
                AppSession.currentNetwork = Network.from(networkData.element as NetworkData)
                AppSession.currentUser = User.from(userData.element as UserData)

                // Runs after currentNetwork is assigned, so the newly built network is the one
                // injected.
                AppConfig.injectSavedNetwork(AppSession.currentNetwork)
                AppSession.clearIntermediateNetwork()
                // The user token is looked up by the id given to the constructor.
                AppSession.finalizeSession(AppSession.getUserToken(id))
                AppSession.changeState(100)

                completionCallback.invoke(AppSessionResult.success())
            }

            // feed update action
            else -> {
                val feedData = source as FeedUpdateData

                Feed.removeCardByPostId(feedData.postId)

                val contentType = data as String
                // The card is removed for every content type; only the two event types also
                // trigger the live-event check.
                if (contentType == "event" || contentType == "event_page") {
                    PostActivityEvent.checkSpaceLiveEvents(id)
                }
            }
        }
    }
}
