/*
 * Suspends while keeping a custom field in step with a text field, passing each new annotated
 * string to an updater built for that field.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.input.TextFieldValue

import com.syrino.android.features.customfields.models.CustomField

import kotlinx.coroutines.flow.collectLatest

private suspend fun CustomFieldWatcher(builder: MutableState<TextFieldValue>, field: CustomField) {
    val updater = CustomFieldTextUpdater(field)
    // snapshotFlow emits only when the annotated string changes, so selection-only edits are
    // skipped, and collectLatest cancels an unfinished update when newer text arrives.
    snapshotFlow { builder.value.annotatedString }.collectLatest { updater(it) }
}
