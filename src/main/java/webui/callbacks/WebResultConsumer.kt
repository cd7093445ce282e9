/*
 * Receives results for a WebFragment and reads obj by kind. Kinds 0 and 2 take a Boolean that says
 * whether back was already handled. Kind 1 takes a DeepLinkResult, kind 3 an access token, and any
 * other kind a CommandError. WebFragmentTask creates kind 1 instances for its deep-link path, so
 * link outcomes come back here.
 */
package webui.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable
import timber.log.Timber

class WebResultConsumer(
    val fragment: WebFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            // When back is not already handled, the web view's own history is tried first. The
            // fragment is popped through FragmentNavigator only when that history is empty.
            0 -> {
                val isHandled = obj as Boolean
                when {
                    isHandled -> return
                    fragment.webView.canGoBack() -> {
                        Timber.d("Going back to previous WebUI screen")
                        fragment.webView.goBack()
                    }
                    else -> {
                        Timber.d("No WebUI screen to go back too, invoking handleBackPressed()")
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            1 -> {
                val deepLinkResult = obj as DeepLinkResult
                when {
                    // Success marks the fragment's back as handled. Failure logs the original
                    // error and shows the error-and-cancel flow.
                    deepLinkResult.isSuccess -> fragment.backHandled = true
                    else -> {
                        Timber.d("Failed to handle the deep link: ${deepLinkResult.originalError}")
                        WebFragment.showErrorAndCancel(fragment)
                    }
                }
            }
            // Unlike kind 0, a handled result still refreshes the left icon. Going back in web
            // history also refreshes it, since the history has changed. Popping the fragment does
            // not refresh it.
            2 -> {
                val handled = obj as Boolean
                when {
                    handled -> fragment.updateLeftIcon()
                    fragment.webView.canGoBack() -> {
                        Timber.d("Navigating Web UI Back...")
                        fragment.webView.goBack()
                        fragment.updateLeftIcon()
                    }
                    else -> {
                        Timber.d("Popping Web UI...")
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            3 -> {
                val accessToken = obj as String
                // The token is filled into the placeholder of the payload's targetUrl, and the
                // resulting URL is loaded into the fragment.
                fragment.loadUrl(UrlUtil.fillPlaceholderMuat(fragment.payload.targetUrl, accessToken))
            }
            else -> {
                // An authorization failure aborts the launch. It logs the error message and shows
                // the same error-and-cancel flow as a failed deep link.
                val e = obj as CommandError
                Timber.d("Aborting Web UI Launch: Authorization Failure: ${e.message}")
                WebFragment.showErrorAndCancel(fragment)
            }
        }
    }
}
