@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.cache

import coil.disk.DiskLruCache
import okio.blackholeSink
import okio.buffer
import java.io.IOException

/**
 * Trims the cache and rewrites its journal when required.
 *
 * @see DiskLruCache
 */
internal class JournalMaintenance(private val cache: DiskLruCache) : Runnable {

    override fun run() {
        // Holding the cache's monitor keeps trimming and journal rewriting from interleaving with
        // other work that locks the same cache.
        synchronized(cache) {
            // Returns without doing anything unless the cache is initialized and not closed.
            if (!cache.initialized || cache.closed) return
            try {
                cache.trimToSize()
            } catch (_: IOException) {
                // A trim failure is recorded but does not stop the journal rewrite below.
                cache.mostRecentTrimFailed = true
            }

            try {
                if (cache.journalRewriteRequired()) {
                    cache.writeJournal()
                }
            } catch (_: IOException) {
                cache.mostRecentRebuildFailed = true
                // Further journal writes are discarded.
                cache.journalWriter = blackholeSink().buffer()
            }
        }
    }
}
