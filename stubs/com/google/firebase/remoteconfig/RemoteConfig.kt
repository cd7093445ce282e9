// Stand-in for Firebase Remote Config (firebase-config is not served): no config server here; each
// namespace has its own store of the last fetched config.
package com.google.firebase.remoteconfig

import com.google.firebase.remoteconfig.internal.ConfigStorageClient

interface FirebaseRemoteConfigInfo {
    val fetchTimeMillis: Long
}

class RemoteConfigComponent {
    private val namespaces = HashMap<String, ConfigStorageClient>()

    @Synchronized
    fun get(namespace: String): ConfigStorageClient = namespaces.getOrPut(namespace) { ConfigStorageClient() }
}
