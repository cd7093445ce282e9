/*
 * Draws a search bar: a rounded row holding a search icon, a text field bound to the model's
 * TextFieldState, and a clear button shown only while that text is not blank. The clickable row
 * and the text field share one MutableInteractionSource. Focus reported by the field therefore
 * sets isFocused, and a tap anywhere on the row focuses the field, shows the keyboard and emits a
 * Focus interaction into the same source. The component keeps no text of its own. It reads the
 * model's state on each recomposition to drive the placeholder and the clear button.
 */
package com.syrino.android.ui.components.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.MNPreview
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100

import kotlinx.coroutines.launch

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchComponent(
  model: SearchModel,
  modifier: Modifier = Modifier
) {
  // One instance is handed to both clickable and BasicTextField, so their interactions land in a
  // single stream. The remember call keeps it across recompositions, so that stream is not reset.
  val interactionSource = remember { MutableInteractionSource() }
  // The scope is tied to this composition and lets the non-suspending onClick callback call the
  // suspending emit.
  val scope = rememberCoroutineScope()
  val controller = LocalSoftwareKeyboardController.current
  // The requester is attached to the BasicTextField below, so requestFocus in the row's onClick
  // moves focus into the field.
  val focusRequester = remember { FocusRequester() }
  // This is true after a Focus interaction is seen and until a matching Unfocus arrives, whether
  // the text field or the row's emit produced it.
  val isFocused by interactionSource.collectIsFocusedAsState()
  // Keep the shared interaction source in a focused state while the keyboard is open
  if (isFocused && WindowInsets.isImeVisible) {
    // The Unit key means the effect runs once each time this block enters composition. If focus or
    // the keyboard goes away, the block leaves and the effect is cancelled, and the next time both
    // hold it runs again.
    LaunchedEffect(Unit) {
      scope.launch { interactionSource.emit(FocusInteraction.Focus()) }
    }
  }
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // This inner row is the visible pill. The indication = null setting means a tap shows no
    // ripple while still focusing the field.
    Row(
      modifier = Modifier
        .testTag("Search Component")
        .fillMaxWidth()
        .clickable(
          interactionSource = interactionSource,
          onClick = {
            focusRequester.requestFocus()
            controller?.show()
            scope.launch { interactionSource.emit(FocusInteraction.Focus()) }
          },
          indication = null
        )
        .background(
          color = MNTheme.colors.fillSecondary,
          shape = RoundedCornerShape(MNTheme.radii.small)
        )
        .padding(all = MNTheme.spaces.spacing100),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The search icon is drawn at a fixed 16dp in the muted icon colour.
      IconComponent(
        model = IconModel(
          R.drawable.search,
          MNTheme.colors.iconMuted,
          MNString.EMPTY,
          null
        ),
        modifier = Modifier.size(16.dp)
      )
      HorizontalSpacer100()
      // Text field wrapper
      BasicTextField(
        modifier = Modifier
          .weight(1f)
          .heightIn(min = IconButtonSize.Tiny.size)
          .focusRequester(focusRequester),
        state = model.textFieldState,
        inputTransformation = model.inputTransformation,
        lineLimits = model.lineLimits,
        textStyle = MNTheme.typography.bodyInput.style.copy(color = MNTheme.colors.textTertiary),
        cursorBrush = SolidColor(MNTheme.colors.textTertiary),
        interactionSource = interactionSource,
        decorator = { innerTextField ->
          HbTextInputDecorator(
            innerTextField = innerTextField,
            text = model.textFieldState.text.toString(),
            shouldMaskContents = false,
            placeholder = model.searchHint.asString()
          )
        }
      )

      // Clear button
      if (model.textFieldState.text.isNotBlank()) {
        // Its action empties the shared TextFieldState, so the text becomes blank and the next
        // recomposition removes this button.
        IconButtonComponent(
          model = IconButtonModel(
            R.drawable.x,
            MNString.fromStringRes(R.string.cd_delete),
            IconButtonSize.Tiny,
            IconButtonStyle.Secondary,
            { model.textFieldState.clearText() }
          )
        )
      }
    }
  }
}

@MNPreview
@Composable
fun SearchComponentPreview(modifier: Modifier = Modifier) {
  // The theme wrapper is needed because the component reads MNTheme colours, radii, spacing and
  // typography.
  MNTheme {
    SearchComponent(
      model = SearchModel(),
      modifier = modifier
    )
  }
}
