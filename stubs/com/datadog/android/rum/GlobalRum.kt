// Stand-in for the Datadog 1.x GlobalRum (in the served 2.x SDK only an unusable deprecated alias):
// hands on to the served GlobalRumMonitor.
package com.datadog.android.rum

object GlobalRum {
    @JvmStatic
    fun get(): RumMonitor = GlobalRumMonitor.get()
}
