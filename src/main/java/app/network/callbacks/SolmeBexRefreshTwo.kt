package app.network.callbacks

import com.syrino.android.app.models.spaces.NetworkImpl

/**
 * Emits the current flex space collections of [NetworkImpl] to its flow.
 */
class SolmeBexRefreshTwo(
    private val networkImpl: NetworkImpl
) {
    /**
     * Suspends while the flow cannot take the value; emits whatever collections hold at the moment
     * of the call.
     */
    suspend operator fun invoke() {
        networkImpl.solmeBexCollectionsFlow.emit(
            networkImpl.solmeBexCollections
        )
    }
}
