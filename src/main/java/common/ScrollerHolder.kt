package common

/**
 * A mutable slot for one value; [kind] says what it holds (13: the OverScroller of a
 * TouchImageView fling, app.ui.touch.FlingRunnable). [flag] is kept as given.
 */
class ScrollerHolder(@JvmField val kind: Int, @JvmField val flag: Boolean) {
    @JvmField
    var value: Any? = null
}
