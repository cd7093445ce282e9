// Stand-in for the Datadog 1.x getInternalLogger() (dd-sdk-android 1.x is not served): the served 2.x
// SDK's unbound internal logger behind the 1.x interface.
@file:JvmName("InternalLoggerAccess")
package com.datadog.android.core.internal.utils

import com.datadog.android.api.InternalLogger as ServedLogger
import com.datadog.android.v2.api.InternalLogger

fun getInternalLogger(): InternalLogger = object : InternalLogger {
    override fun log(level: InternalLogger.Level, target: InternalLogger.Target, message: String, error: Throwable?) =
        ServedLogger.UNBOUND.log(level.served, target.served, { message }, error)
}
