@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
package app.lambdas

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.TransformEvent
import androidx.compose.foundation.gestures.TransformableNode
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectZoom
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The transform gesture's pointer input body (of the library's TransformableNode): one coroutine
 * hands the events of [node]'s channel to its state, while each gesture's zoom, pan and rotation
 * are detected and sent to that channel.
 */
class PointerCoroutineBody(
    val scope: PointerInputScope,
    val node: TransformableNode,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            while (isActive) {
                var event = node.channel.receive()
                if (event !is TransformEvent.TransformStarted) continue
                try {
                    node.state.transform(MutatePriority.UserInput) {
                        while (event !is TransformEvent.TransformStopped) {
                            (event as? TransformEvent.TransformDelta)?.let {
                                transformBy(it.zoomChange, it.panChange, it.rotationChange)
                            }
                            event = node.channel.receive()
                        }
                    }
                } catch (_: CancellationException) {
                    // A cancelled transform is dropped and the loop waits for the next start.
                }
            }
        }
        scope.awaitEachGesture {
            val panZoomLock = node.lockRotationOnZoomPan
            try {
                detectZoom(panZoomLock, node.channel, node.updatedCanPan)
            } catch (exception: CancellationException) {
                if (!coroutineScope.isActive) throw exception
            } finally {
                node.channel.trySend(TransformEvent.TransformStopped)
            }
        }
    }
}
