package textfield

/**
 * A text field's clear-text end icon: [render] shows or hides it for what [currentValue] says
 * (whether the field has text to clear).
 */
interface ClearableEditHolder {
    fun currentValue(): Boolean

    fun render(visible: Boolean)
}
