package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

// Pieces of the profile and profile edit screens that the shared composables and the custom
// field sections use.

/** Content drawn for an empty flow row: nothing. */
val ProfileEmptyContentLambda: @Composable () -> Unit = {}

/** The optional subtitle of a titled flow row, then its items between any leading and footer content. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun <T> PersonFlowRowTitle(
  subtitle: MNString?,
  items: Collection<T>,
  leadingContent: (@Composable () -> Unit)?,
  renderer: @Composable (T) -> Unit,
  footerContent: (@Composable () -> Unit)? = null,
) {
  Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
    subtitle?.let {
      TextComponent(model = TextModel(text = it, color = MNTheme.colors.textSecondary), style = MNTheme.typography.bodySmall)
    }
    FlowRow(
      horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
      verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
    ) {
      leadingContent?.invoke()
      items.forEach { renderer(it) }
      footerContent?.invoke()
    }
  }
}

/** The link beside the streaks header that opens the streak details. */
@Composable
fun StreaksHeaderAction(person: Person, onClick: () -> Unit) {
  TextComponent(
    model = TextModel(text = MNString.fromStringRes(R.string.game_center_view_all_link), color = MNTheme.colors.textLink),
    style = MNTheme.typography.labelMedium,
    onClick = onClick,
  )
}

/** A short text field of the edit screen; the answer is stored on the user as it is typed. */
@Composable
fun CustomFieldEditComponent(field: CustomField) {
  val state = rememberTextFieldState(field.textAnswer)
  TextFieldComponent(
    model = TextFieldModel(
      label = field.title.toMNString(),
      description = field.description.toMNString(),
      placeholderText = field.placeholder.toMNString(),
      inputText = state,
      onTextChanged = { field.saveTextAnswer(it) },
      maxCharacterCount = field.maxCharacters.takeIf { it > 0 },
    )
  )
}

/** A dropdown field of the edit screen: its chosen answers; tapping opens the selection. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CustomFieldMultipleActionSelectComponent(field: CustomField, success: UserState.Success) {
  Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
    HeaderText(text = field.title.toMNString())
    if (field.description.isNotBlank()) {
      BodyText(text = field.description.toMNString())
    }
    FlowRow(
      horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
      verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
    ) {
      field.segments.items.forEach { segment ->
        ChipComponent(
          model = ChipModel(size = ChipSize.Large, label = segment.title.toMNString()),
          onClick = { success.onCustomFieldEditClicked(field) },
        )
      }
      ChipComponent(
        model = ChipModel(size = ChipSize.Large, label = MNString.fromStringRes(R.string.generic_edit_lowercase)),
        onClick = { success.onCustomFieldEditClicked(field) },
      )
    }
  }
}

/**
 * A long text field of the edit screen: description, the answer (cut to six lines until
 * expanded), the edit button and, with an answer, the expand button.
 */
@Composable
fun CustomFieldTextAreaComponent(field: CustomField, success: UserState.Success) {
  val expandedState = remember(field.id) { mutableStateOf(false) }
  Column {
    HeaderText(text = field.title.toMNString())
    if (field.description.isNotBlank()) {
      TextComponent(model = TextModel(text = field.description.toMNString(), color = MNTheme.colors.textSecondary), style = MNTheme.typography.bodySmall)
    }
    if (field.textAnswer.isNotBlank()) {
      TextComponent(
        model = TextModel(
          text = field.textAnswer.toMNString(),
          color = MNTheme.colors.textSecondary,
          maxLines = if (expandedState.value) Int.MAX_VALUE else COLLAPSED_LONG_TEXT_MAX_LINES,
        ),
        style = MNTheme.typography.body,
      )
    }
    Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050)) {
      FilledIconButtonComponent(
        model = FilledIconButtonModel(
          iconRes = R.drawable.ic_dropdown_ellipsis,
          contentDescription = MNString.fromStringRes(R.string.generic_edit_lowercase),
          size = FilledIconButtonSize.Small,
          onClick = ProfileScreenLambda13(success, field, 3),
        )
      )
      if (field.textAnswer.isNotBlank()) {
        FilledIconButtonComponent(
          model = FilledIconButtonModel(
            iconRes = R.drawable.icon_chevron_down,
            contentDescription = MNString.fromStringRes(R.string.view_more_button),
            size = FilledIconButtonSize.Small,
            onClick = ProfileScreenLambda14(field, expandedState, 0),
          )
        )
      }
    }
  }
}

/** Click of the location chip on a profile: opens profile edit at the location (selector 1). */
class ProfileScreenLambda4(private val success: PersonState.Success, private val selector: Int) : () -> Unit {
  override fun invoke() {
    when (selector) {
      1 -> success.onEditProfile(ProfileEditScrollTarget.Location)
      else -> success.onEditProfile()
    }
  }
}

/** Click of a custom field's ellipsis button on the edit screen: edits (3) or clears the answer. */
class ProfileScreenLambda13(
  private val userState: UserState.Success,
  private val customField: CustomField,
  private val selector: Int,
) : () -> Unit {
  override fun invoke() {
    when (selector) {
      3 -> userState.onCustomFieldEditClicked(customField)
      else -> userState.onCustomFieldClearClicked(customField)
    }
  }
}

/** Click of a long answer's expand button: flips the expanded flag. */
class ProfileScreenLambda14(
  private val customField: CustomField,
  private val expandedState: MutableState<Boolean>,
  private val selector: Int,
) : () -> Unit {
  override fun invoke() {
    expandedState.value = !expandedState.value
  }
}
