/*
 * Handles the outcome of a request for a deep link, acting as either its success or its error
 * callback. Which secondary constructor is used fixes the mode: both take the same three arguments
 * and differ only in the order of the first two. In every mode the launch state is set to READY
 * first. The result then reaches the callback either directly or through DeepLinkManager,
 * optionally after opening fallbackUrl in a browser.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LinkData
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable
import app.profile.CallbackConsumer
import timber.log.Timber

/** Mode 0 handles a fetched [LinkData], mode 1 handles a [CommandError] from the same request. */
class DeepLinkConsumer private constructor(
    val mode: Int,
    val callback: (result: DeepLinkResult) -> Unit,
    val openBrowserIfUnresolved: Boolean,
    val fallbackUrl: String
) : MNConsumer<Any?>, Serializable {

    /**
     * Putting the callback first selects mode 0, the success path. Swapping the first two
     * arguments picks the other constructor and the error path.
     */
    constructor(
        callback: (result: DeepLinkResult) -> Unit,
        openBrowserIfUnresolved: Boolean,
        fallbackUrl: String
    ) : this(0, callback, openBrowserIfUnresolved, fallbackUrl)

    constructor(
        openBrowserIfUnresolved: Boolean,
        callback: (result: DeepLinkResult) -> Unit,
        fallbackUrl: String
    ) : this(1, callback, openBrowserIfUnresolved, fallbackUrl)

    override fun acceptThrows(o: Any?) {
        when (mode) {
            0 -> {
                // Any mode other than 0 takes the error branch. Here o must be a LinkData, or the
                // cast throws ClassCastException before the launch state changes.
                val response = o as LinkData
                LaunchManager.state = LaunchManager.State.READY
                val deepLink = UrlUtil.applyScheme(response.link)
                if (UrlUtil.isDeepLink(deepLink)) {
                    Timber.d(
                        "Get deep link success, continuing deep link handling with $deepLink"
                    )
                    // A recognised link is handed on with the callback wrapped in a
                    // CallbackConsumer. On this path callback is not invoked here; the result
                    // comes from DeepLinkManager.
                    DeepLinkManager.handleLink(
                        deepLink, false, CallbackConsumer(callback as (Any?) -> Unit, 6), openBrowserIfUnresolved, fallbackUrl
                    )
                } else if (openBrowserIfUnresolved) {
                    Timber.d("Get deep link success but returned value is not expected, launching browser")
                    // The browser fallback is still reported as success, and the callback runs
                    // before the browser is launched.
                    callback(DeepLinkResult.success())
                    AppUtil.launchBrowserExclusive(fallbackUrl)
                } else {
                    Timber.d("Get deep link success but returned value is not expected, handling failed")
                    callback(DeepLinkResult.unresolved())
                }
            }
            else -> {
                val error = o as CommandError
                LaunchManager.state = LaunchManager.State.READY
                if (openBrowserIfUnresolved) {
                    Timber.d("Get deep link error, launching browser")
                    callback(DeepLinkResult.success())
                    AppUtil.launchBrowserExclusive(fallbackUrl)
                } else {
                    Timber.d("Get deep link error, handling failed")
                    callback(DeepLinkResult.endpointError(error))
                }
            }
        }
    }
}
