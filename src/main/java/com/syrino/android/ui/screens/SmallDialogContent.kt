package com.syrino.android.ui.screens

/**
 * What a PlaceholderFragment shows in its body: a centred label or a spinner. It travels in the
 * fragment's arguments under "type".
 */
enum class SmallDialogContent
{
    LABEL,
    SPINNER,
}
