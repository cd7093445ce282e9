/*
 * Checks LazyVar as a property delegate: the initializer runs on the first read only, a write
 * replaces the value, and a write before any read keeps the initializer from ever running.
 */
package com.syrino.android.app.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class LazyVarTest {
    private var initializerRuns = 0

    private class Holder(initializer: () -> String) {
        var value: String by LazyVar(initializer)
    }

    @Test
    fun readsTheInitializerOnceUntilWrittenAndNeverRunsItAfterAnEarlyWrite() {
        val read = Holder { initializerRuns++; "initial" }
        assertEquals("initial", read.value)
        assertEquals("initial", read.value)
        read.value = "written"
        assertEquals("written", read.value)
        assertEquals(1, initializerRuns)

        val written = Holder { initializerRuns++; "unused" }
        written.value = "first"
        assertEquals("first", written.value)
        // Both holders share the count, so it is still 1: the second holder's initializer never
        // ran.
        assertEquals(1, initializerRuns)
    }
}
