// Stand-in for a class that the original build's shrinker made from compose-ui's internals and that no
// real library holds: a graphics layer given by a block (E) that sets the layer's properties.
package androidx.compose.ui.graphics

class b(@JvmField val E: GraphicsLayerScope.() -> Unit)
