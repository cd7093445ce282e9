/*
 * Holds what SearchComponent reads: the hint, the TextFieldState that owns the typed text, an
 * optional input transformation, and line limits that default to a single line.
 */
package com.syrino.android.ui.components.search

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

data class SearchModel(
  val searchHint: MNString = MNString.fromStringRes(R.string.search_placeholder),
  val textFieldState: TextFieldState = TextFieldState(),
  val inputTransformation: InputTransformation? = null,
  val lineLimits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
)
