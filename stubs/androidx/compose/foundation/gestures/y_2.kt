// Stand-in for a class that the original build's shrinker made from compose-foundation's scrolling and
// that no real library holds: a scrollable node, which keeps the bounds of its focused child (E) so that
// the child can be scrolled into view.
package androidx.compose.foundation.gestures

import androidx.compose.ui.layout.LayoutCoordinates

class y_2 {
    @JvmField
    val E = FocusedBounds()

    class FocusedBounds {
        /** The focused child's coordinates; null when nothing inside has focus. */
        var focused: LayoutCoordinates? = null
            private set

        fun onFocusBoundsChanged(coordinates: LayoutCoordinates?) {
            focused = coordinates
        }
    }
}
