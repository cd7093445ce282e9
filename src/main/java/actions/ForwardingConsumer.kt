/*
 * Selects a callback body by the branch number fixed at construction, and every branch ends by
 * handing a value to the delegate consumer. Failure branches take a CommandError and log its
 * message at debug, warning or error level. They then pass the error on, or replace it with a
 * fallback such as false, a new CustomerData or an empty ArrayList, so the delegate gets the same
 * kind of value as on success. Success branches either pass the model through or unwrap a ListData
 * to its items. Some branches call delegate.accept directly and others go through
 * MNCallback.safeInvoke.
 */
package actions

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber
import util.StringFormatter

/**
 * Shared callback selected by [branch] that reports results or failures to [delegate].
 */
class ForwardingConsumer(
    val branch: Int,
    val delegate: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    /**
     * Takes the delegate before the branch, the reverse of the primary constructor's order, and
     * passes both on to it.
     */
    constructor(fragment: AboutSolmeBexFragment, delegate: MNConsumer<Any?>, branch: Int) : this(branch, delegate)

    override fun acceptThrows(o: Any?) {

        // Each branch casts o to one type first, so a null o or a value of another type throws
        // before the delegate is called; the caller must match the branch number to the value it
        // delivers.
        when (branch) {
            0 -> kotlin.run {
                val mediaConfig = o as CommandError
                // Passes the error on unchanged and logs nothing; branches 8 and 25 do the same.
                delegate.accept(mediaConfig)
            }
        
            1 -> kotlin.run {
                val mnError = o as CommandError
                // StringFormatter.concat joins the fixed text and the error message into one log
                // line at error level, and then the error itself goes to the delegate.
                Timber.e(StringFormatter.concat("Could not perform Welcome Checklist fetch: ", mnError.message))
                delegate.accept(mnError)
            }
        
            2 -> kotlin.run {
                val mnError = o as CommandError
                // Closes the loading dialog and reports plain false instead of the error, so the
                // delegate learns only that the step failed.
                LoadingDialog.close()
                delegate.accept(false)
            }
        
            3 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e("Could not refresh user data: %s", mnError.message)
                // Reports false through MNCallback.safeInvoke rather than a direct delegate.accept
                // call.
                MNCallback.safeInvoke(delegate, false)
            }

            4 -> kotlin.run {
                val mnError = o as CommandError
                Timber.d("Unable to retrieve customer data, returning empty instead: %s", mnError.message)
                // Turns the failure into a newly built CustomerData, so the delegate receives
                // customer data on both paths; the error itself is only written to the debug log.
                MNCallback.safeInvoke(delegate, CustomerData())
            }

            5 -> kotlin.run {
                val mnError = o as CommandError
                Timber.d("Could not fetch full bundle: %s", mnError.message)
                MNCallback.safeInvoke(delegate, mnError)
            }

            6 -> kotlin.run {
                val mnError = o as CommandError
                Timber.d("Could not fetch tax data: %s", mnError.message)
                MNCallback.safeInvoke(delegate, mnError)
            }

            7 -> kotlin.run {
                val mnError = o as ListData<Any?>
                // For an empty list the delegate gets the value of String.empty(), and return@run
                // leaves only this lambda, so no dialog is asked for.
                if (mnError.isEmpty) {
                    delegate.accept(String.empty())
                    return@run
                }
                // Copies the items into a new ArrayList before handing them to the popup helper,
                // and forwards whatever that call returns.
                val show = MembersNotMentionedPopup.showAppropriateDialog(ArrayList(mnError.items))
                delegate.accept(show)
            }

            8 -> kotlin.run {
                val mnError = o as CommandError
                delegate.accept(mnError)
            }

            9 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Default comment thread fetch failure ", mnError.message))
                // Branches 9 to 17 share one shape: log at error level (branch 13 at debug level)
                // with their own message, then hand the unchanged error to MNCallback.safeInvoke.
                MNCallback.safeInvoke(delegate, mnError)
            }

            10 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Children comments fetch failure: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            11 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Delete comment failed: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            12 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Targeted comment thread fetch failure: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            13 -> kotlin.run {
                val mnError = o as CommandError
                Timber.d(StringFormatter.concat("Request to validate member IDs for mention failed: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            14 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Failed to fetch child thread: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            15 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Children comments fetch failure: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            16 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Root comments fetch failure: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            17 -> kotlin.run {
                val mnError = o as CommandError
                Timber.e(StringFormatter.concat("Target comment fetch failure: ", mnError.message))
                MNCallback.safeInvoke(delegate, mnError)
            }

            18 -> kotlin.run {
                val priceModel = o as PriceModel
                // Branches 18 and 19 pass the model on unchanged; the cast only enforces the
                // expected type.
                delegate.accept(priceModel)
            }

            19 -> kotlin.run {
                val legacyButtonModel = o as LegacyButtonModel
                delegate.accept(legacyButtonModel)
            }
        
            20 -> kotlin.run {
                val spaceDataListData = o as ListData<Any?>
                // Branches 20, 22, 27 and the else branch forward only the items of the ListData,
                // not the wrapper.
                delegate.accept(spaceDataListData.items)
            }
        
            21 -> kotlin.run {
                val mnError = o as CommandError
                Timber.w("Could not obtain hosts list: %s", mnError.message)
                // The failure becomes an empty ArrayList, so the delegate gets a list whether or
                // not the fetch worked; branches 23, 26 and 28 do the same with their own warning
                // text.
                delegate.accept(arrayListOf<Any>())
            }
        
            22 -> kotlin.run {
                val networkDataListData = o as ListData<Any?>
                delegate.accept(networkDataListData.items)
            }
        
            23 -> kotlin.run {
                val mnError = o as CommandError
                Timber.w("Could not obtain bundle members list: %s", mnError.message)
                delegate.accept(arrayListOf<Any>())
            }
        
            24 -> kotlin.run {
                val spaceDataListData = o as ListData<Any?>
                // Unlike the nearby success branches, this one passes the whole ListData, so the
                // receiver must expect that type rather than a list of items.
                delegate.accept(spaceDataListData)
            }
        
            25 -> kotlin.run {
                val mnError = o as CommandError
                delegate.accept(mnError)
            }
        
            26 -> kotlin.run {
                val mnError = o as CommandError
                Timber.w(StringFormatter.concat("Could not obtain bundle list: ", mnError.message))
                delegate.accept(arrayListOf<Any>())
            }
        
            27 -> kotlin.run {
                val spaceDataListData = o as ListData<Any?>
                delegate.accept(spaceDataListData.items)
            }
        
            28 -> kotlin.run {
                val mnError = o as CommandError
                Timber.w("Could not obtain hosts list: %s", mnError.message)
                delegate.accept(arrayListOf<Any>())
            }
        
            else -> kotlin.run {
                // Reached by every branch number not listed above, negatives and anything over 28
                // included, so such a number must be given a ListData.
                val spaceDataListData = o as ListData<Any?>
                delegate.accept(spaceDataListData.items)
            }
        }
    }
}
