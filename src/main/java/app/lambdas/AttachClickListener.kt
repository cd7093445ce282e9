@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
package app.lambdas

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import compose.relocation.LocalRectProvider

/**
 * The rectangle that a BringIntoViewResponderNode asks its parent to bring into view (`parentRect`
 * of the library's bringChildIntoView): the child's local bounds as the node's responder maps them
 * for the parent, or null while those bounds are unknown.
 */
class AttachClickListener(
    val node: BringIntoViewResponderNode,
    val childCoordinates: LayoutCoordinates,
    val boundsProvider: () -> Rect?,
) : () -> Rect? {
    override fun invoke(): Rect? =
        LocalRectProvider(node, childCoordinates, boundsProvider)()?.let { node.responder.calculateRectForParent(it) }
}
