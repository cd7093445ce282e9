/*
 * Converts a raw callback value into the shape a wrapped consumer expects, choosing the conversion
 * by which. Most branches cast t and pass it, one of its fields, or a mapped list to the delegate.
 * Some branches also act on the app first: they close the loading dialog, show an error, update
 * the current user's space roles or refresh the location. A value of the wrong type throws
 * ClassCastException at the cast.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import java.io.Serializable
import timber.log.Timber

class SwitchConsumer(private val which: Int, private val delegate: MNConsumer<Any>) : MNConsumer<Any>,
    Serializable {

    override fun acceptThrows(t: Any) {
        when (which) {
            0 -> {
                val error = t as CommandError
                // Branches 0 and 1 close the loading dialog before passing the error on through
                // MNCallback.safeInvoke.
                LoadingDialog.close()
                MNCallback.safeInvoke(delegate, error)
            }

            1 -> {
                val error = t as CommandError
                LoadingDialog.close()
                MNCallback.safeInvoke(delegate, error)
            }

            2 -> delegate.accept(t as ListData<Any?>)
            3 -> delegate.accept((t as AiChatTextData).text)
            4 -> delegate.accept((t as AiChatTextData).text)
            5 -> {
                val result = t as ListData<Any?>
                // An empty list yields a fresh ConversationData, so the delegate always gets a
                // conversation; otherwise the first item is cast and passed, and any further items
                // are dropped.
                delegate.accept(
                    if (result.items.isEmpty()) ConversationData()
                    else result.items[0] as ConversationData
                )
            }

            6 -> delegate.accept(t as ListData<Any?>)

            7 -> delegate.accept((t as ListData<Any?>))
            8 -> delegate.accept((t as ListData<Any?>).items)
            9 -> delegate.accept((t as MaintenanceMessageData).message)
            10 -> {
                t as CommandError
                // The error is discarded, and the delegate receives an empty string instead.
                delegate.accept(String.empty())
            }
            11 -> delegate.accept((t as ListData<Any?>).items)
            12 -> {
                val result = t as SearchResultData

                // Sync the current user's flex space roles from the search result
                if (result.isSolmeBex) {
                    val space = result.solmeBex
                    User.current().toggleSolmeBexHost(space.id, space.isHost)
                    User.current().toggleSolmeBexModerator(space.id, space.isModerator)
                    User.current().toggleSolmeBexMember(space.id, space.isMember)
                }

                // The space built from the result goes through Spaces.cache, and the delegate
                // receives what that call returns.
                delegate.accept(Spaces.cache(result.toSpace()))
            }

            13, 14 -> delegate.accept(
                (t as ListData<Any?>).items.map {
                    FeedCard.createFromFeedData(
                        it as FeedData
                    )
                })

            15 -> delegate.accept(
                (t as ListData<Any?>).items.map {
                    FeedCard.createFromSearchResultData(
                        it as SearchResultData
                    )
                })

            16 -> delegate.accept(
                (t as ListData<Any?>).items.map {
                    FeedCard.createFromPostData(
                        it as PostData
                    )
                })

            17 -> delegate.accept(
                (t as ListData<Any?>).items.map {
                    // Each item must be SearchResultData, and only its user goes into the mention.
                    MemberMention(
                        (it as SearchResultData).user
                    )
                })

            18 -> {
                val error = t as CommandError
                // The error dialog is shown first, and the same error is still forwarded.
                DialogUtil.showError(error)
                delegate.accept(error)
            }

            19 -> delegate?.accept(t as CommandError)

            20 -> Gifs.deliverGifData(
                delegate,
                t as TenorGifData
            )

            21 -> Gifs.deliverError(
                delegate,
                t as CommandError
            )

            22 -> {
                // Only a true value touches location: tracking is switched on if it is off, and
                // the last known location is read when the main activity has an API client. The
                // delegate gets the value either way.
                if (t as Boolean) {
                    if (!LocationTracker.locationEnabled) {
                        LocationTracker.enableLocation(true)
                    }

                    val apiClient: GoogleApiClient? = MBApplication.getMainActivity().googleApiClient
                    // With no client, LocationTracker.lastLocation keeps its previous value.
                    apiClient?.let {
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(it)
                    }
                }

                delegate?.accept(t)
            }

            23 -> delegate.accept(t as CommandError)
            24 -> delegate.accept(t as CommandError)
            25 -> delegate.accept(t as CommandError)
            26 -> delegate.accept(t as CommandError)
            27 -> delegate.accept(t as CommandError)

            // toBoolean gives true only for "true" in any letter case; every other string, such as
            // "yes", gives false.
            28 -> MNCallback.safeInvoke(delegate, (t as String).toBoolean())
            else -> {

                // Any other value of which expects an Exception: it is logged, notification
                // settings are revalidated, and the delegate gets a generic client error rather
                // than the exception itself.
                Timber.e(t as Exception)

                RegistrationIntentService.validateNotificationSettings(String.empty())
                delegate.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
            }
        }
    }
}
