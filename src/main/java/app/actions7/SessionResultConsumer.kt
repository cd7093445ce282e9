/*
 * Turns raw results of network, session, live-space, search and media calls into what a wrapped
 * callback expects, with the branch fixed by the mode given at construction. Each branch casts the
 * accepted value to one type, so a value of the wrong type for the mode throws from acceptThrows.
 * Along the way, a branch may log, update AppSession state or the Spaces cache, or convert the
 * value before passing it on. Success and error paths use separate instances, as
 * SessionFetchAction shows by pairing a success action with a GENERAL_FAILURE consumer. Several
 * branches move the AppSession state machine through changeState before the callback runs.
 */
package app.actions7

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.BroadcastUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Serializable consumer whose handling of the accepted value is selected by [mode].
 */
class SessionResultConsumer(
    private val mode: Int,
    callback: MNConsumer<*>
) : MNConsumer<Any?>, Serializable {
    /**
     * The cast is unchecked because of generic erasure, so nothing checks that the callback
     * accepts what a mode delivers; a mismatch shows up only inside the callback.
     */
    @Suppress("UNCHECKED_CAST")
    private val callback = callback as MNConsumer<Any?>

    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        when (mode) {
            AUTHENTICATION_SUCCESS -> {
                callback.accept(o as MNOptional<*>)
            }
            AUTHENTICATION_ERROR -> {
                // The error value is ignored, and the callback receives an MNOptional holding
                // null, so a failed authentication looks like an absent result.
                callback.accept(MNOptional<Any>(null))
            }
            POST_LIST -> {
                callback.accept((o as ListData<*>).items)
            }
            POST_LIST_ERROR -> {
                val error = o as CommandError
                Timber.w("Could not obtain bundle list: %s", error.message)
                // Both list-error modes log the error and deliver an empty ArrayList, so the
                // callback cannot tell a failed load from an empty one.
                callback.accept(ArrayList<Any>())
            }
            PAGED_POST_LIST -> {
                callback.accept((o as ListData<*>).items)
            }
            PAGED_POST_LIST_ERROR -> {
                val error = o as CommandError
                Timber.w("Could not obtain bundle list: %s", error.message)
                callback.accept(ArrayList<Any>())
            }
            NETWORK_REFRESH_ERROR -> {
                val error = o as CommandError
                Timber.w("Failed to refresh the network data: %s", error.message)
                // This mode forwards the raw CommandError, while most other error modes wrap the
                // error in an AppSessionResult.
                MNCallback.safeInvoke(callback, error)
            }
            FETCH_LIVE_SPACE -> {
                val liveSpace = o as LiveSpaceData
                // A new LiveSpaceImpl is built on every call, and nothing is cached, unlike
                // CACHE_LIVE_SPACE.
                callback.accept(LiveSpaceImpl(liveSpace))
            }
            CACHE_LIVE_SPACE -> {
                val space = o as LiveSpace
                // The space is cached before the callback runs, so anything the callback looks up
                // in Spaces finds it.
                Spaces.cache(space)
                callback.accept(space)
            }
            CACHE_LIVE_SPACE_ERROR -> {
                val error = o as CommandError
                Timber.w("Failed fetching top feed IDs for the current Network: '" + Network.current().name + "}'")
                callback.accept(error)
            }
            LIVE_STREAM_ATTENDEES -> {
                callback.accept((o as ListData<*>).items)
            }
            LIVE_STREAM_SPEAKERS -> {
                callback.accept((o as ListData<LiveAttendeeData>)
                    .items
                    .filter { it.isSpeaker }
                    .toMutableList())
            }
            LIVE_STREAMS_NETWORK_AVAILABLE -> {
                callback.accept((o as ListData<LiveSpaceData>)
                    .items
                    .map { LiveSpace.getOrCreate(it) })
            }
            RETRIEVE_NETWORK_BY_NETWORK_ID_ERROR -> {
                val error = o as CommandError
                Timber.e("Failed to fetch the network data from the provided network ID: " + error.message)
                MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
            }
            // Like RESTORE_MEMBERSHIP_SUCCESS, this mode expects a CommandError and forwards it
            // unwrapped.
            REFRESH_USER_SESSION -> {
                val error: Throwable = o as CommandError
                Timber.e("Failed to refresh user after membership restore: " + error.message)
                MNCallback.safeInvoke(callback, error)
            }
            REFRESH_USER_SESSION_ERROR -> {
                val error = o as CommandError
                Timber.w("Failed to register new user account!")
                // This differs from RETRIEVE_AUTH_ERROR only in the false flag passed to
                // signUpFailure.
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, false))
            }
            RETRIEVE_SESSION_TERMINATION_ERROR -> {
                val error = o as CommandError
                Timber.w("Failed to terminate user account: " + error.message)
                MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
            }
            RETRIEVE_AUTH_ERROR -> {
                val error = o as CommandError
                Timber.w("Failed to create a user token from the token credentials!")
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, true))
            }
            RESTORE_MEMBERSHIP_SUCCESS -> {
                val error: Throwable = o as CommandError
                Timber.e("Failed to restore user network membership: " + error.message)
                MNCallback.safeInvoke(callback, error)
            }
            GENERAL_FAILURE -> {
                val error = o as CommandError
                callback.accept(AppSessionResult.generalFailure(error))
            }
            RETRIEVE_NETWORK_ERROR -> {
                val error = o as CommandError
                Timber.d("Network Fetch Failure! HTTP " + error.status)
                // networkFetchFailure derives an errorCode, and the branch below picks the next
                // session state from it.
                val sessionResult = AppSessionResult.networkFetchFailure(error)
                when (sessionResult.errorCode) {
                    200 -> {
                        // A 200 code maps to state 11 when a user token exists and to state 2
                        // otherwise; for example, without a user token the session moves to state
                        // 2.
                        if (AppSession.hasUserToken) {
                            Timber.w("User Token Authorization Failure!")
                            AppSession.changeState(11)
                        } else {
                            Timber.w("Application Token Authorization Failure!")
                            AppSession.changeState(2)
                        }
                    }
                    300 -> {
                        Timber.e("Target Network Not Found!")
                        AppSession.changeState(10)
                    }
                    else -> {
                        Timber.w("Network Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                        AppSession.changeState(1)
                    }
                }
                // The callback runs after the state change in every branch, so it observes the new
                // session state.
                MNCallback.safeInvoke(callback, sessionResult)
            }
            RETRIEVE_NETWORK_SUCCESS -> {
                val networkData = o as NetworkData
                Timber.d("Successfully Fetched Network: " + networkData.name)
                // The fetched network is stored only as the intermediate network, and the success
                // result passed on carries no network data.
                AppSession.setIntermediateNetwork(Network.from(networkData))
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            REFRESH_NETWORK -> {
                val result = o as AppSessionResult
                // On success the state becomes 100 and a fresh success result is sent; on failure
                // the state becomes 999 and the original failure result is forwarded.
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    AppSession.changeState(100)
                    MNCallback.safeInvoke(callback, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign in!")
                    AppSession.changeState(999)
                    MNCallback.safeInvoke(callback, result)
                }
            }
            RETRIEVE_USER_SUCCESS -> {
                val result = o as AppSessionResult
                if (result.isSuccess) {
                    // The session is finalized with the stored user token only on success, and the
                    // callback receives the result in both cases.
                    AppSession.finalizeSession(AppSession.userToken)
                }
                MNCallback.safeInvoke(callback, result)
            }
            RETRIEVE_USER_ERROR -> {
                val result = o as AppSessionResult
                // This branch matches REFRESH_NETWORK except for the failure log text.
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    AppSession.changeState(100)
                    MNCallback.safeInvoke(callback, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign up!")
                    AppSession.changeState(999)
                    MNCallback.safeInvoke(callback, result)
                }
            }
            REFRESH_NETWORK_SUCCESS -> {
                val result = o as AppSessionResult
                if (result.isSuccess) {
                    AppSession.changeState(100)
                }
                MNCallback.safeInvoke(callback, result)
                // The broadcast is sent after the callback whether or not the refresh succeeded.
                BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
            }
            SEARCH_SUCCESS -> {
                SearchResults.deliverResults(callback, o as ListData<*>)
            }
            SEARCH_FAILURE -> {
                SearchResults.deliverError(callback, o as CommandError)
            }
            PICK_MEDIA -> {
                val optionalLocalFile = o as MNOptional<LocalFileInfo>
                val fileInfo: LocalFileInfo? = optionalLocalFile.value
                // If the optional is empty or the file is not an image, the callback is never
                // invoked, so the caller gets no signal at all.
                if (fileInfo != null && fileInfo.isImage) {
                    MNCallback.safeInvoke(callback, fileInfo)
                }
            }
            // Any other mode handles a picked media file for the legacy conversation screen
            else -> {
                // This is the same handling as PICK_MEDIA, so mode 28 and any unlisted mode value
                // behave identically.
                val optionalLocalFile = o as MNOptional<LocalFileInfo>
                val fileInfo: LocalFileInfo? = optionalLocalFile.value
                if (fileInfo != null && fileInfo.isImage) {
                    MNCallback.safeInvoke(callback, fileInfo)
                }
            }
        }
    }

    /**
     * Mode values 0 through 28 each appear exactly once, so only a value outside that range
     * reaches the final else branch.
     */
    companion object {
        const val AUTHENTICATION_SUCCESS: Int = 13
        const val AUTHENTICATION_ERROR: Int = 14
        const val POST_LIST: Int = 15
        const val POST_LIST_ERROR: Int = 16
        const val PAGED_POST_LIST: Int = 17
        const val PAGED_POST_LIST_ERROR: Int = 18
        const val NETWORK_REFRESH_ERROR: Int = 22
        const val FETCH_LIVE_SPACE: Int = 23
        const val CACHE_LIVE_SPACE: Int = 24
        const val CACHE_LIVE_SPACE_ERROR: Int = 25
        const val LIVE_STREAM_ATTENDEES: Int = 19
        const val LIVE_STREAM_SPEAKERS: Int = 20
        const val LIVE_STREAMS_NETWORK_AVAILABLE: Int = 21
        const val RETRIEVE_NETWORK_BY_NETWORK_ID_ERROR: Int = 5
        const val REFRESH_USER_SESSION: Int = 8
        const val REFRESH_USER_SESSION_ERROR: Int = 9
        const val RETRIEVE_SESSION_TERMINATION_ERROR: Int = 3
        const val RETRIEVE_AUTH_ERROR: Int = 2
        const val RESTORE_MEMBERSHIP_SUCCESS: Int = 0
        const val GENERAL_FAILURE: Int = 6
        const val RETRIEVE_NETWORK_SUCCESS: Int = 4
        const val RETRIEVE_NETWORK_ERROR: Int = 1
        const val REFRESH_NETWORK: Int = 12
        const val RETRIEVE_USER_SUCCESS: Int = 11
        const val RETRIEVE_USER_ERROR: Int = 7
        const val REFRESH_NETWORK_SUCCESS: Int = 10
        const val SEARCH_SUCCESS: Int = 26
        const val SEARCH_FAILURE: Int = 27
        const val PICK_MEDIA: Int = 28
    }
}
