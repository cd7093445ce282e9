/*
 * Performs one navigation step on a WebFragment's web view, chosen by kind: 0 goes back, 1 goes
 * forward, 2 passes the current URL to UrlUtil.handleUrl, and anything else reloads.
 */
package webui.callbacks

import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil

/**
 * Both fragment and kind are fixed at construction, so each instance always repeats the same step.
 */
class WebNavigationAction(
    val fragment: WebFragment,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> fragment.webView.goBack()
            1 -> fragment.webView.goForward()
            2 -> {
                UrlUtil.handleUrl(fragment.webView.getUrl())
            }
            else -> fragment.webView.reload()
        }
    }
}
