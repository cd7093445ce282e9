package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.ContrastStyle
import java.io.Serializable

/**
 * What a WebFragment shows: the page to load and how the screen around it behaves.
 * Internal pages (not external) are loaded with the member's access token and the JS bridge.
 */
class WebPayload(
    val targetUrl: String = "",
    val titleText: String = "",
    val isExternalUrl: Boolean = false,
    val contrastStyle: ContrastStyle = ContrastStyle.DEFAULT,
    val spaceContext: OwnableSpace = Network.current(),
    val callerExpectingResult: Boolean = false,
    val refreshDataOnExit: Boolean = false,
    /** The space whose content the page edits (refreshed after the page); the page's space unless given. */
    val contentContext: Space = spaceContext,
) : Serializable {

    /** Only the app's own web pages need the member to be signed in. */
    fun requiresAuthentication(): Boolean = !isExternalUrl

    fun isEmpty(): Boolean = targetUrl.isBlank()

    companion object {
        @JvmStatic
        fun empty(): WebPayload = WebPayload()
    }
}
