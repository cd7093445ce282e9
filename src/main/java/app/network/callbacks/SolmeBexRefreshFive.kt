/*
 * Pushes networkImpl's current solmeBexCollections value into solmeBexCollectionsFlow again;
 * invoke suspends as long as emit does.
 */
package app.network.callbacks

import com.syrino.android.app.models.spaces.NetworkImpl

class SolmeBexRefreshFive(
    private val networkImpl: NetworkImpl
) {
    suspend operator fun invoke() {
        networkImpl.solmeBexCollectionsFlow.emit(
            networkImpl.solmeBexCollections
        )
    }
}
