// Stand-in for the Datadog 1.x OkHttp API (dd-sdk-android 1.x is not served): hands on to the served
// 2.x module com.datadog.android.okhttp, which does the work.
package com.datadog.android

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor

class DatadogInterceptor : Interceptor by com.datadog.android.okhttp.DatadogInterceptor()

class DatadogEventListener private constructor() {
    class Factory : EventListener.Factory {
        private val served = com.datadog.android.okhttp.DatadogEventListener.Factory()

        override fun create(call: Call): EventListener = served.create(call)
    }
}
