// Stand-in for Firebase Performance Monitoring's metric message (firebase-perf is not served).
package com.google.firebase.perf.v1

class PerfMetric(private val encoded: ByteArray = ByteArray(0)) {
    fun toByteArray(): ByteArray = encoded.copyOf()
}
