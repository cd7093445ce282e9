/*
 * Checks SimpleDebounceCache with a TTL of one hour, long enough that no entry expires during a
 * test. This leaves the key, the force flag and a failed fetch as the only things that decide
 * whether fetch runs.
 */
package com.syrino.android.data.utils

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SimpleDebounceCacheTest {
    private val offline = CommandError(ErrorCode.NETWORK_ERROR, "offline")

    @Test
    fun repeatedRequestWithinTheTtlIsServedFromCacheUnlessForced() = runBlocking {
        // 60 × 60 × 1000 milliseconds is one hour.
        val cache = SimpleDebounceCache<String, String>(60 * 60 * 1000L)
        var calls = 0
        // Each call returns a new value from the counter, so a cached answer shows as a repeat of
        // user-1.
        val fetch: suspend () -> SimpleResult<String, CommandError> = { calls++; SimpleResult.success("user-$calls") }

        assertEquals(SimpleResult.Success<String, CommandError>("user-1"), cache.execute("me", false, fetch))
        assertEquals(SimpleResult.Success<String, CommandError>("user-1"), cache.execute("me", false, fetch))
        assertEquals(1, calls)

        // Forcing refetches even though the key is cached. A different key misses the cache, so
        // the count reaches 3.
        assertEquals(SimpleResult.Success<String, CommandError>("user-2"), cache.execute("me", true, fetch))
        assertEquals(SimpleResult.Success<String, CommandError>("user-3"), cache.execute("other", false, fetch))
        assertEquals(3, calls)
    }

    @Test
    fun failedRequestDropsTheCachedValueSoTheNextCallRetries() = runBlocking {
        val cache = SimpleDebounceCache<String, String>(60 * 60 * 1000L)
        // Seeds the cache without running a fetch.
        cache.put("me", "stale")

        // A forced fetch that fails returns the failure and drops the stale value. That is why the
        // unforced call below fetches instead of answering "stale".
        val failure = cache.execute("me", true) { SimpleResult.failure(offline) }
        assertEquals(SimpleResult.Failure<String, CommandError>(offline), failure)

        var retried = false
        val next = cache.execute("me", false) { retried = true; SimpleResult.success("fresh") }
        assertTrue(retried)
        assertEquals(SimpleResult.Success<String, CommandError>("fresh"), next)
    }
}
