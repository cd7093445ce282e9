package textfield

/**
 * A text field's dropdown end icon that follows the field's focus: [refresh] redraws it from
 * [focused]; [active] is the icon's checked (menu open) state and [pending] marks the popup as
 * needing a reset.
 */
interface FocusHolder {
    var focused: Boolean
    var active: Boolean
    var pending: Boolean

    fun refresh()
}
