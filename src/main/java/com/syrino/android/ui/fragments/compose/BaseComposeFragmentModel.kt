package com.syrino.android.ui.fragments.compose

import androidx.lifecycle.ViewModel

/**
 * The view model behind a BaseComposeFragment. Its Compose state lives in mutableStateOf
 * properties of the subclass, so the screen recomposes when they change; it survives
 * configuration changes like any ViewModel. T is the subclass itself.
 */
abstract class BaseComposeFragmentModel<T : BaseComposeFragmentModel<T>> : ViewModel()
