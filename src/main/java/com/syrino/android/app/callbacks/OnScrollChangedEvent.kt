package com.syrino.android.app.callbacks

import android.widget.ScrollView

/**
 * One scroll change of a ScrollView: the new and the previous scroll position.
 */
data class OnScrollChangedEvent(
    val view: ScrollView,
    val scrollX: Int,
    val scrollY: Int,
    val oldScrollX: Int,
    val oldScrollY: Int,
)
