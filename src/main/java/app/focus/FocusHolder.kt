package app.focus

/**
 * A text field's dropdown end icon that opens its menu on touch: [updateFocus] shows or hides the
 * dropdown, [focusEnabled] says whether that touch may change it, and [lastTouchMillis] is when the
 * dropdown was last opened or closed (a touch within 300 ms of it does not toggle again).
 */
interface FocusHolder {
    var lastTouchMillis: Long
    var focusEnabled: Boolean

    fun updateFocus()
}
