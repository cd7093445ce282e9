package com.syrino.android.features.automations.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.ui.dialogs.compose.SmallDialogModel

/**
 * Model of the on-screen automation dialog: the trigger payload the dialog shows, kept in the saved
 * state under "triggerData" so it survives process recreation.
 */
class AutomationOnScreenViewModel(
    private val savedStateHandle: SavedStateHandle,
) : SmallDialogModel() {

    val triggerData: AutomationDialogTriggeredData
        get() = savedStateHandle.get<AutomationDialogTriggeredData>(KEY_TRIGGER_DATA) ?: AutomationDialogTriggeredData()

    class Factory(private val triggerData: AutomationDialogTriggeredData) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AutomationOnScreenViewModel(SavedStateHandle(mapOf(KEY_TRIGGER_DATA to triggerData))) as T
    }

    companion object {
        const val KEY_TRIGGER_DATA = "triggerData"
    }
}
