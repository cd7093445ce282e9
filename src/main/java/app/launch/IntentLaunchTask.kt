/*
 * Dispatches a launch intent, either starting it directly or running it through deep-link routing.
 * In the routing path, LaunchManager is marked READY, and then exactly one source is tried. A
 * notification "link" extra goes to DeepLinkManager. A data URI carrying a link_click_id query is
 * left untouched. Network-domain URIs are either parked in LaunchManager.pendingIntent or resolved
 * through LaunchManager.resolveDeepLink. Any other URI goes straight to DeepLinkManager. Whatever
 * is handled or deferred is stripped from the intent.
 */
package app.launch

import android.content.Intent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.extensions.addMNSourceExtra
import com.syrino.android.extensions.isFromMNSource
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.removeMNSourceExtra
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

// Mode 0 starts the intent as an activity; any other mode handles it as a deep link.
class IntentLaunchTask(
        val mode: Int,
        val intent: Intent
) : Function0<Unit> {

    override fun invoke() {
        val b: Intent
        when (mode) {
            0 -> AppUtil.startActivity(intent)
            else -> {
                b = intent
                Timber.d("Intent was not a Branch IO Link. Trying to handle Intent as regular Deep Link (Second).")
                // The state is set before any branch is chosen, so it changes even when the intent
                // turns out to hold nothing to handle.
                LaunchManager.state = LaunchManager.State.READY

                // The "link" extra takes priority, so a data URI on the same intent is not looked
                // at in this call.
                if (b.hasExtra("link")) {
                    Timber.d("Attempting to handle Deep Link from Notification.")
                    if (DeepLinkManager.handleLink(b.getStringExtra("link"))) {
                        // The extra is removed only when handleLink reports success, so a link
                        // that fails stays on the intent.
                        b.removeExtra("link")
                    }
                }
                else if (b.data.isNotNull) {
                    Timber.d("Attempting to handle Deep Link from Intent.")
                    if (UrlUtil.hasUrlQuery(b.data?.toString(), "link_click_id", true)) {
                        Timber.d("Link contains a Branch IO Click ID. Not Handling as Intent Link.")
                    }
                    else if (UrlUtil.isNetworkDomainLink(b.data!!.toString())) {
                        Timber.d("Link has network domain and requires service call to process.")

                        if (LaunchManager.shouldDeferIntent()) {
                            Timber.d("Deferring intent handling.")
                            // The deferred copy keeps only the data URI and the MN source marker;
                            // no other extras of the original are carried over.
                            val deferIntent = Intent()
                            deferIntent.data = b.data
                            if (b.isFromMNSource) {
                                deferIntent.addMNSourceExtra()
                            }

                            LaunchManager.pendingIntent = deferIntent

                            // Once copied into the pending intent, the link is cleared from the
                            // original intent.
                            b.data = null
                            b.removeMNSourceExtra()
                        }
                        else {
                            // The result carries no intent: a handled link is cleared, as below.
                            LaunchManager.resolveDeepLink(b) { result -> if (result.isSuccess) b.data = null }
                        }
                    }
                    else {
                        // The link counts as external whenever the intent lacks the MN source
                        // marker.
                        if (DeepLinkManager.handleLink(b.data!!.toString(), isSourceExternal = !b.isFromMNSource)) {
                            b.data = null
                            b.removeMNSourceExtra()
                        }
                    }
                }
                else {
                    Timber.d("Nothing to handle in intent.")
                }
            }
        }
    }
}
