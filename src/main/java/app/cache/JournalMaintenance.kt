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
            // Returns without doing anything unless n is set and o is clear.
            if (!cache.n || cache.o) return
            try {
                cache.g()
            } catch (_: IOException) {
                // A trim failure sets p but does not stop the journal rewrite below.
                cache.p = true
            }

            try {
                if (cache.journalRewriteRequired()) {
                    cache.i()
                }
            } catch (_: IOException) {
                cache.q = true
                // Further journal writes are discarded.
                cache.l = blackholeSink().buffer()
            }
        }
    }
}
