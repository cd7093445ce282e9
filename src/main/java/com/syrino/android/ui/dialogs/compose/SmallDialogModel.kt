package com.syrino.android.ui.dialogs.compose

/**
 * The model of a plain SmallDialog; its content comes from the composable it is given, so it holds
 * no state of its own.
 */
open class SmallDialogModel : BaseComposePopupModel()
