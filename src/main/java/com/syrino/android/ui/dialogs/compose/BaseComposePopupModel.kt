package com.syrino.android.ui.dialogs.compose

import androidx.lifecycle.ViewModel

/**
 * The state behind a BaseComposePopup; subclasses keep it in mutableStateOf properties so the
 * popup recomposes when it changes.
 */
abstract class BaseComposePopupModel : ViewModel()
