/*
 * Keeps a process-wide map of spaces by id and a flow of the space currently shown. cache stores
 * spaces, but it skips invalid ones and those whose id matches the intermediate or current
 * network. get answers those two ids from Network instead of the map. The session callbacks empty
 * the map. setCurrentSpace resolves the network ids at once and fetches any other id, publishing
 * the result only if no newer request has come in since.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.presenters.utils.RxUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

object Spaces : SessionModel, Iterable<Space> {
    /**
     * One entry per space id; caching a second space with the same id replaces the first.
     */
    private val cachedSpaces = mutableMapOf<Long, Space>()

    private val mutableCurrentSpace = MutableStateFlow<Space>(value = Space.EMPTY)
    /**
     * The last id passed to setCurrentSpace, used to drop fetch results that arrive after a newer
     * request.
     */
    private var requestedSpaceId: Long? = null
    val currentSpace = mutableCurrentSpace.asStateFlow()

    /** The writable flow behind [currentSpace] (set once the space to show is fetched). */
    val spaceFlow: MutableStateFlow<Space>
        get() = mutableCurrentSpace

    @JvmStatic
    fun cache(space: Space): Space {
        // Invalid spaces and the two network spaces are handed back unstored, so the map never
        // holds an entry for either network id.
        if (space.isNotValid) return space
        if (space.id == Network.intermediate().id) return space
        if (space.id == Network.current().id) return space

        cachedSpaces[space.id] = space
        return space
    }

    /**
     * filterIsInstance builds a new list first, so the callback runs over that list rather than
     * over the live map values.
     */
    fun forEachSolmeBex(function: (SolmeBex) -> Unit) {
        cachedSpaces.values.filterIsInstance<SolmeBex>().forEach(function)
    }

    fun get(spaceId: Long): Space? {
        // The intermediate id is checked first, so if it equals the current network's id, the
        // intermediate network is returned; any other id not cached gives null, with no fetch.
        return when (spaceId) {
            Network.intermediate().id -> Network.intermediate(true)
            Network.current().id -> Network.current()
            else -> cachedSpaces[spaceId]
        }
    }

    fun isAnyLiveSpaceInPip(): Boolean {
        return cachedSpaces.values.any { it is LiveSpace && it.isInPipMode }
    }

    fun isCached(spaceId: Long) = cachedSpaces.containsKey(spaceId)

    /** The segment [segmentId]: the cached one, else fetched from the server and cached. */
    suspend fun getSegmentById(segmentId: Long): SimpleResult<Segment, CommandError> {
        (cachedSpaces[segmentId] as? Segment)?.let { return SimpleResult.Success(it) }
        // Bridges the callback API to a suspend call: whichever callback fires first completes the
        // deferred, and a later complete call has no effect.
        val result = CompletableDeferred<SimpleResult<Segment, CommandError>>()
        NetworkPresenter.getSegment(
            null,
            segmentId,
            MNConsumer { result.complete(SimpleResult.Success(cache(SegmentImpl(it)) as Segment)) },
            MNConsumer { result.complete(SimpleResult.Failure(it)) }
        )
        // Suspends until a callback completes the deferred; the cast above holds because cache
        // returns the very object it was given.
        return result.await()
    }

    /** Puts [segment] into the cache (replacing the one with its id) and hands it back. */
    fun insert(segment: Segment): SimpleResult<Segment, CommandError> =
        SimpleResult.Success(cache(segment) as Segment)

    /**
     * Iterates the live map values, so changing the cache during the loop throws
     * ConcurrentModificationException.
     */
    override fun iterator() = cachedSpaces.values.iterator()

    fun removeCached(spaceId: Long) {
        Timber.d("Removing $spaceId from Cache")
        cachedSpaces.remove(spaceId)
    }

    /**
     * Empties entries left from the previous session before anything else runs.
     */
    override fun onSessionInitialize() {
        clearCache()
        cache(Network.current())
    }

    override fun onSessionShutdown() {
        clearCache()
    }

    override fun onSessionTerminate() {
        clearCache()
    }

    fun setCurrentSpace(spaceId: Long) {
        // If the space id is the intermediate space, update the current space to reflect that spaces
        // intermediate state.
        requestedSpaceId = spaceId
        // Example: setCurrentSpace(5) then setCurrentSpace(7) leaves requestedSpaceId at 7, so if
        // fetch 5 returns late it is ignored. Network ids also update requestedSpaceId, which
        // drops any pending fetch. Errors are swallowed, and the flow keeps its previous space.
        when (spaceId) {
            Network.intermediate().id ->
                mutableCurrentSpace.update { Network.intermediate(true) }

            Network.current().id ->
                mutableCurrentSpace.update { Network.current() }

            else ->
                Space.getOrFetch(
                    handler = MBApplication.mainActivity,
                    spaceId = spaceId,
                    onSuccess = { space -> if (requestedSpaceId == spaceId) mutableCurrentSpace.update { space } },
                    onError = RxUtil.getEmptyConsumer()
                )
        }
    }

    /**
     * Only the map is emptied; currentSpace and requestedSpaceId keep their values.
     */
    fun clearCache() = cachedSpaces.clear()
}
