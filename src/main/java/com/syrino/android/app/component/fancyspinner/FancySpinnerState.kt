package com.syrino.android.app.component.fancyspinner

/**
 * Where a fancy spinner is: still, spinning, or showing its check mark once the work is done.
 */
enum class FancySpinnerState
{
    IDLE,
    SPINNING,
    CHECKED,
}
