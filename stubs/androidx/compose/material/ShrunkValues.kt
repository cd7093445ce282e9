// Stand-in for a value that the original build's shrinker made from compose-material's internals and
// that no real library holds: the distance a backdrop must be dragged past before it settles in the
// other state (the height of a standard app bar).
package androidx.compose.material

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val c: Dp = 56.dp
