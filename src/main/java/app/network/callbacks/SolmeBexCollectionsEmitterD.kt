/*
 * Republishes solmeBexCollections on solmeBexCollectionsFlow so collectors receive the receiver's
 * latest collections value.
 */
package app.network.callbacks

import com.syrino.android.app.models.spaces.NetworkImpl

private suspend fun NetworkImpl.SolmeBexCollectionsEmitterD() {
    solmeBexCollectionsFlow.emit(solmeBexCollections)
}
