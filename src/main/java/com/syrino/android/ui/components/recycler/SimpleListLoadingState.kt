package com.syrino.android.ui.components.recycler

/**
 * Where the loading of a simple list stands.
 */
enum class SimpleListLoadingState
{
    Loading,
    Error,
    Success,
}
