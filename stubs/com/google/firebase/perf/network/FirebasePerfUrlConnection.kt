// Stand-in for Firebase Performance Monitoring (firebase-perf is not served): no traces are sent, so
// connections are handed back as they are.
package com.google.firebase.perf.network

import java.io.IOException
import java.io.InputStream
import java.net.URL

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection

    @JvmStatic
    @Throws(IOException::class)
    fun openStream(url: URL): InputStream = url.openStream()
}
