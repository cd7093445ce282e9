// Stand-in for Firebase Remote Config internals (firebase-config is not served).
package com.google.firebase.remoteconfig.internal

class ConfigContainer(val configs: Map<String, String> = emptyMap(), val fetchTimeMillis: Long = 0L)

class ConfigStorageClient {
    private var container: ConfigContainer? = null

    @Synchronized
    fun write(container: ConfigContainer) {
        this.container = container
    }

    /** The last written config, or null when none was fetched. */
    @Synchronized
    fun read(): ConfigContainer? = container
}

class ConfigFetchHandler {
    class FetchResponse(val fetchedConfigs: ConfigContainer?)
}
