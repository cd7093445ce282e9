@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
package compose.relocation

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.requireLayoutCoordinates

/**
 * The child's bounds in the responder node's coordinates (`localRect` of the library's
 * BringIntoViewResponderNode.bringChildIntoView), or null while the node is detached or not yet
 * placed, the child is detached, or the child gives no bounds.
 */
class LocalRectProvider(
    val node: BringIntoViewResponderNode,
    val childCoordinates: LayoutCoordinates,
    val boundsProvider: () -> Rect?,
) : () -> Rect? {
    override fun invoke(): Rect? {
        if (!node.isAttached) return null
        if (!hasBeenPlaced.getBoolean(node)) return null
        val layoutCoordinates = node.requireLayoutCoordinates()
        if (!childCoordinates.isAttached) return null
        val rect = boundsProvider() ?: return null
        return rect.translate(layoutCoordinates.localBoundingBoxOf(childCoordinates, false).topLeft)
    }

    private companion object {
        /** The node's private flag that its onPlaced sets (the library gives it no getter). */
        val hasBeenPlaced = BringIntoViewResponderNode::class.java.getDeclaredField("hasBeenPlaced").apply { isAccessible = true }
    }
}
