package com.syrino.android.features.webui.compose

/**
 * State and actions of the bar under an outside web page.
 */
data class BottomWebNavBarModel(
    val backIsEnabled: Boolean,
    val forwardIsEnabled: Boolean,
    val backAction: () -> Unit,
    val forwardAction: () -> Unit,
    val reloadAction: () -> Unit,
    val exitWebViewAction: () -> Unit,
)
