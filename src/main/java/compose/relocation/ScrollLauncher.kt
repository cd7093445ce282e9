/*
 * Starts both parts of a bring-into-view request at the same time in the given scope. The node's
 * own responder scrolls the child into view, and the request is also passed up to the nearest
 * bring-into-view parent.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package compose.relocation

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.relocation.findBringIntoViewParent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.requireLayoutCoordinates
import app.lambdas.AttachClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScrollLauncher(
    val node: BringIntoViewResponderNode,
    val coordinates: LayoutCoordinates,
    val boundsProvider: () -> Rect?,
    val request: AttachClickListener
){
    // Lets the node's responder bring the child into view while the request is also passed on to the parent.
    fun CoroutineScope.launchScroll(): Job {
        // This job is not returned, so cancelling the returned Job does not cancel it. It is still
        // owned by the scope.
        launch {
            node.responder.bringChildIntoView(LocalRectProvider(node, coordinates, boundsProvider))
        }
        return launch {
            // The parent lookup needs an attached node. If the node is detached when this runs, or
            // no parent is found, nothing is forwarded and the job simply ends.
            if (node.isAttached) {
                node.findBringIntoViewParent()
                    ?.bringChildIntoView(
                        node.requireLayoutCoordinates(),
                        request
                    )
            }
        }
    }
}
