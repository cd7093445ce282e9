// Stand-in for a class that the original build's shrinker made from compose-material3's internals and
// that no real library holds: the window of a modal bottom sheet, with what it is shown with (the call
// on dismissal, the sheet's properties, the layout direction); c() updates them on recomposition.
package androidx.compose.material3

import androidx.compose.ui.unit.LayoutDirection

@OptIn(ExperimentalMaterial3Api::class)
class q_2(
    var onDismissRequest: () -> Unit,
    var properties: ModalBottomSheetProperties,
    var layoutDirection: LayoutDirection,
) {
    fun c(onDismissRequest: () -> Unit, properties: ModalBottomSheetProperties, layoutDirection: LayoutDirection) {
        this.onDismissRequest = onDismissRequest
        this.properties = properties
        this.layoutDirection = layoutDirection
    }
}
