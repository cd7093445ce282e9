/*
 * Adapts results from network calls and UI callbacks to one downstream consumer, with type
 * choosing how the incoming object is cast and what runs before forwarding. Types 0 to 5 serve
 * list requests: success types unwrap ListData items, and error types log a warning and forward an
 * empty ArrayList instead of the error. Types 9 and 10 close the loading dialog first, 11 and 12
 * build and store a PostCard, and 13 to 15 log at error level. The remaining types cast to a
 * specific model and forward it through MNCallback.safeInvoke.
 */
package app.about.bundles

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * A consumer that handles a result and passes it on to [callback], selected by [type].
 */
class ResultRouter(
    private val type: Int,
    private val callback: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch casts before doing anything else, so an object of the wrong type throws before
     * any logging, dialog closing or forwarding.
     */
    override fun acceptThrows(obj: Any?) {
        when (type) {
            // Error handler for the flagged bundle request in AboutSolmeBexConsumer.
            0 -> {
                val error = obj as CommandError
                Timber.w("Could not obtain bundle list: " + error.message)
                // On failure the callback gets the same kind of value as on success, an empty list
                // rather than the error.
                callback.accept(ArrayList<Any?>())
            }
            // Success handler for the legacy bundle request, forwarding only the items and not the
            // ListData wrapper.
            1 -> {
                val data = obj as ListData<Any?>
                callback.accept(data.items)
            }
            // Types 2 and 3 serve the bundle request in AboutNetworkLoader, and 4 and 5 serve its
            // member request.
            2 -> {
                val data = obj as ListData<Any?>
                callback.accept(data.items)
            }
            3 -> {
                val error = obj as CommandError
                Timber.w("Could not obtain bundle list: " + error.message)
                callback.accept(ArrayList<Any?>())
            }
            4 -> {
                val data = obj as ListData<Any?>
                callback.accept(data.items)
            }
            5 -> {
                val error = obj as CommandError
                // This message is passed to Timber as a format string with the error message as
                // its argument, not joined by concatenation.
                Timber.w("Could not obtain host and moderator list: %s", error.message)
                callback.accept(ArrayList<Any?>())
            }
            // Types 6 and 7 forward with accept, while 8 and most later types go through
            // MNCallback.safeInvoke.
            6 -> callback.accept(obj as ProgressButtonModel)
            7 -> callback.accept(obj as LegacyButtonModel)
            8 -> MNCallback.safeInvoke(callback, obj as CommandError)
            9 -> {
                // Only type 9 casts to a nullable type, so a null result is forwarded as null.
                // Type 10 throws on null.
                val error = obj as CommandError?
                LoadingDialog.close()
                callback.accept(error)
            }
            10 -> {
                val error = obj as CommandError
                LoadingDialog.close()
                callback.accept(error)
            }
            // Types 11 and 12 differ only in input (EventData or PostData), and both build the
            // card with PostCard.create and store it with the flag false.
            11 -> {
                val data = obj as EventData
                val card = PostCard.create(data)
                Feed.storeCard(PostCard.create(data), false)
                callback.accept(card)
            }
            12 -> {
                val data = obj as PostData
                val card = PostCard.create(data)
                Feed.storeCard(PostCard.create(data), false)
                callback.accept(card)
            }
            13 -> {
                // Types 13 to 15 log at error level, each with its own message, then forward the
                // same error object.
                val error = obj as CommandError
                Timber.e("Could not remove saved post: " + error.message)
                MNCallback.safeInvoke(callback, error)
            }
            14 -> {
                val error = obj as CommandError
                Timber.e("Could not save post: " + error.message)
                MNCallback.safeInvoke(callback, error)
            }
            15 -> {
                val error = obj as CommandError
                Timber.e("Failed to delete post: " + error.message)
                MNCallback.safeInvoke(callback, error)
            }
            // Several types share a cast (IconGutterModel for 19, 21, 23, 24 and 25), so they
            // behave the same here. Any type above 28, or below 0, reaches the else branch, which
            // expects JiraProjectListData.
            16 -> MNCallback.safeInvoke(callback, obj as BadgeGutterModel)
            17 -> MNCallback.safeInvoke(callback, obj as AvatarGutterModel)
            18 -> MNCallback.safeInvoke(callback, obj as PersonGutterModel)
            19 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            20 -> MNCallback.safeInvoke(callback, obj as ButtonGutterModel)
            21 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            22 -> MNCallback.safeInvoke(callback, obj as ButtonGutterModel)
            23 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            24 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            25 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            26 -> MNCallback.safeInvoke(callback, obj as TextGutterModel)
            27 -> MNCallback.safeInvoke(callback, obj as TextGutterModel)
            28 -> MNCallback.safeInvoke(callback, obj as TextGutterModel)
            else -> MNCallback.safeInvoke(callback, HackUtil.magicCast(obj as JiraProjectListData))
        }
    }
}
