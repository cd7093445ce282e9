/*
 * Handles taps on the pinned feed's title gutters. Mode 0 expects a TextGutterModel and scrolls
 * the feed component back to the top. Any other mode expects an IconGutterModel and opens the
 * space's pinned-type settings web page.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable
import java.net.URISyntaxException

class PinnedFeedConsumer(
    val fragment: PinnedFeedFragment,
    val mode: Int
) : MNConsumer<Any?>, Serializable {

    @Throws(URISyntaxException::class)
    override fun acceptThrows(o: Any?) {
        when (mode) {
            0 -> kotlin.run {
                val model = o as TextGutterModel
                fragment.feedComponent.scrollToTop()
            }
            else -> kotlin.run {
                val model = o as IconGutterModel
                // The page is built from the fragment's space and pinType and titled with the
                // space's groupManagementTitle. Any URISyntaxException propagates to the caller,
                // as the @Throws annotation declares.
                WebUiNavigator.inSpace(fragment.space)
                    .custom(fragment.space.groupManagementTitle, WebUrls.pinnedTypeSettings(fragment.space, fragment.pinType))
                    .show()
            }
        }
    }

}
