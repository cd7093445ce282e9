package com.syrino.android.features.webui

import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * The web pages the app opens in a WebFragment. Each lives under the server URL, in the same
 * "spaces/{network}/..." paths the app's deep links use.
 */
object WebUrls {

    @JvmStatic
    fun base(): String = Config.getServerUrl().trimEnd('/')

    @JvmStatic
    fun network(path: String): String = "${base()}/spaces/${Network.current().id}/${path.trimStart('/')}"

    @JvmStatic
    fun space(space: OwnableSpace, path: String): String {
        // The network itself has no "spaces/{id}" level of its own
        if (space.id == Network.current().id) return network(path)
        return network("spaces/${space.id}/${path.trimStart('/')}")
    }

    @JvmStatic
    fun pinnedTypeSettings(space: OwnableSpace, pinType: String): String =
        space(space, "settings/sections/$pinType")

    @JvmStatic
    fun createNetwork(): String = "${base()}/spaces/new"
}
