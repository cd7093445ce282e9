package app.pager.drag

/** The axis a drag locked onto once it moved past the touch slop. */
internal enum class DragDirection {
    Horizontal,
    Vertical,
}
