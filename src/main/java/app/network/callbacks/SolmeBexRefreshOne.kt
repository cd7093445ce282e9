package app.network.callbacks

import com.syrino.android.app.models.spaces.NetworkImpl

/**
 * Emits the current flex space collections of [NetworkImpl] to its flow.
 */
class SolmeBexRefreshOne(
    private val networkImpl: NetworkImpl
) {
    /**
     * Suspends until the flow takes the value; collections are read at call time, not when this
     * object is built.
     */
    suspend operator fun invoke() {
        networkImpl.solmeBexCollectionsFlow.emit(
            networkImpl.solmeBexCollections
        )
    }
}
