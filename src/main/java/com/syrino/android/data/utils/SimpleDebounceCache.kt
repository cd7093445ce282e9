package com.syrino.android.data.utils

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import java.util.concurrent.ConcurrentHashMap

/**
 * A simple cache utility that debounces requests (executes once per TTL)
 * and returns cached results within that duration.
 */
class SimpleDebounceCache<K, V>(private val timeToLiveMS: Long) {

    // We store the result and the timestamp it was successfully fetched
    private val cache = ConcurrentHashMap<K, Pair<V, Long>>()

    suspend fun execute(
        key: K,
        forceExecute: Boolean,
        operation: suspend () -> SimpleResult<V, CommandError>
    ): SimpleResult<V, CommandError> {
        val now = System.currentTimeMillis()
        // A missing key destructures to two nulls, which fails the hit check below.
        val (cachedValue, timestamp) = cache[key] ?: (null to null)

        // If we are not forcing, and we have a valid cache hit, return it immediately.
        if (!forceExecute && cachedValue != null && timestamp != null && now < timestamp + timeToLiveMS) {
            return SimpleResult.Success(cachedValue)
        }

        // Otherwise (forced, missing or expired entry), execute the operation.
        val result = operation()

        // If successful, update the cache. If it fails, invalidate the cache
        // so the next call retries instead of serving stale data.
        if (result is SimpleResult.Success) {
            // The timestamp is taken after the operation finishes, so the TTL counts from
            // completion, not from the request.
            cache[key] = Pair(result.data, System.currentTimeMillis())
        } else {
            cache.remove(key)
        }

        return result
    }

    /**
     * Seeds the cache as if fetched now, so the value is served for a full TTL.
     */
    fun put(key: K, value: V) {
        cache[key] = value to System.currentTimeMillis()
    }

    fun remove(key: K) {
        cache.remove(key)
    }

    fun clear() {
        cache.clear()
    }
}
