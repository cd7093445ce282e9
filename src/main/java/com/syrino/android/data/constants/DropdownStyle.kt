package com.syrino.android.data.constants

/**
 * Looks of a dropdown field.
 */
enum class DropdownStyle {
    DEFAULT,
    LIGHT,
    DARK,
    LIVE_BROADCAST;

    companion object {
        /**
         * The dropdown look that matches a form's contrast style; THEME and DEFAULT forms get the
         * default dropdown.
         */
        @JvmStatic
        fun fromContrast(style: ContrastStyle): DropdownStyle = when (style) {
            ContrastStyle.LIGHT -> LIGHT
            ContrastStyle.DARK -> DARK
            else -> DEFAULT
        }
    }
}
