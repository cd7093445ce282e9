/*
 * Shows a list of a user's custom-field answers and defines sample data for previews.
 * PrivateResponsesScreen gives the paging list component the model's current items, keyed by field
 * id, and renderCustomField picks a layout for each field from its response type. Short-text
 * answers are edited in place and saved on every change. Long-text and dropdown answers are shown
 * read-only and pass the whole field to onCustomFieldEdit when tapped.
 */
package com.syrino.android.features.settings.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.CustomFieldImpl
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.screens.FlowRowWithTitle
import com.syrino.android.features.profile.screens.HeaderText
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

/**
 * Sample model with private visibility and pagination off. It holds two fields: a single-select
 * field with one segment and a multi-select field with three segments, so both dropdown layouts
 * have data to render.
 */
val previewModel = CustomFieldsPageableModel(
    authorId = 1L,
    allowPagination = false,
    visibilityType = CustomFieldVisiblityType.PRIVATE,
    useInbox = false
).apply {
    // Preview data with no further pages to load
    this.nextPageLoadStrategy.hasMore = false
    items.add(
        CustomFieldImpl(
            userId = 1L,
            data = CustomFieldData().apply {
                // Field ids 1 and 2 differ because PrivateResponsesScreen uses the field id as the
                // lazy-list key, and Compose does not allow two rows with the same key.
                this.id = 1L
                this.title = "Single Select"
                this.responseType = ResponseType.DROPDOWN_SINGLE_SELECT
                this.segments = buildList {
                    add(
                        SegmentData().apply {
                            this.title = "Segment 1"
                            this.id = 1L
                        }
                    )
                }
            }
        )
    )
    items.add(
        CustomFieldImpl(
            userId = 1L,
            data = CustomFieldData().apply {
                this.id = 2L
                this.title = "Multi Select"
                this.responseType = ResponseType.DROPDOWN_MULTI_SELECT
                this.segments = buildList {
                    add(
                        SegmentData().apply {
                            this.title = "Segment 1"
                            this.id = 1L
                        }
                    )
                    add(
                        SegmentData().apply {
                            this.title = "Segment 2"
                            this.id = 2L
                        }
                    )
                    add(
                        SegmentData().apply {
                            this.title = "Segment 3"
                            this.id = 3L
                        }
                    )
                }
            }
        )
    )
}


/**
 * lazyListState comes from the caller, so the caller owns and can drive the scroll position.
 * toList() gives the list a fixed copy of the items taken at this composition. The id key keeps
 * each row's remembered state tied to its field when rows are added or moved.
 */
@Composable
fun PrivateResponsesScreen(
    lazyListState: LazyListState,
    galteTroModel: GalteTroModel<Long, CustomField>,
    customFields: CustomFieldsPageableModel,
    onCustomFieldEdit: (CustomField) -> Unit,
    customFieldScrollTargetState: CustomFieldScrollTargetState? = null,
) {
    // The view model scrolls to the custom field it was opened for once the first page loaded.
    VerticalGalteTroComponent(
        model = galteTroModel,
        body = { scope ->
            scope.items(customFields.items.toList(), key = { it.id }) { customField ->
                renderCustomField(
                    customField = customField,
                    onCustomFieldEdit = onCustomFieldEdit,
                )
            }
        },
        contentPadding = PaddingValues(bottom = MNTheme.spaces.spacing400),
        listState = lazyListState,
    )
}

@Composable
@JvmName("CustomFieldItem")
fun renderCustomField(
    customField: CustomField,
    onCustomFieldEdit: (CustomField) -> Unit,
) {
    // The null branch handles fields with no response type, so a field with a missing type renders
    // nothing instead of failing.
    when(customField.responseType) {
        ResponseType.BADGE,
        ResponseType.TAG,
        null -> {
            // Not rendered here.
        }
        ResponseType.SHORT_TEXT -> {
            // The text state is keyed on the field id. Recompositions keep what the user has
            // typed, and a different id starts again from that field's saved textAnswer. A later
            // change to textAnswer under the same id does not refill the box.
            val textFieldState =
                remember(customField.id) {
                    TextFieldState(customField.textAnswer)
                }
            // Each edit calls saveTextAnswer with the full current text. That lambda is remembered
            // per customField instance, so it is rebuilt only when a different field object
            // arrives. maxCharacters is passed through as the character limit.
            TextFieldComponent(
                model = TextFieldModel(
                    label = customField.title.toMNString(),
                    description = customField.description.toMNString(),
                    placeholderText = customField.placeholder.toMNString(),
                    inputText = textFieldState,
                    onTextChanged = remember(customField) { { text: String -> customField.saveTextAnswer(text) } },
                    maxCharacterCount = customField.maxCharacters
                ),
                modifier = Modifier.testTag("Short Text Custom Field")
            )
        }
        // Long text is not edited here. Tapping the text hands the field to onCustomFieldEdit, so
        // editing happens wherever the caller routes it.
        ResponseType.LONG_TEXT -> {
            HeaderText(
                customField.title.toMNString(),
                Modifier.testTag("Long Text Custom Field"),
                0.dp,
            ) {
                Text(
                    text = customField.textAnswer,
                    modifier = Modifier.clickable { onCustomFieldEdit(customField) }
                )
            }
        }
        // Single- and multi-select fields share one layout that lists every entry of
        // segments.items. A segment with a null title shows as empty text. Tapping any segment, or
        // the edit icon, passes the whole field to onCustomFieldEdit, not the tapped segment.
        ResponseType.DROPDOWN_SINGLE_SELECT,
        ResponseType.DROPDOWN_MULTI_SELECT -> {
            FlowRowWithTitle(
                customField.title.toMNString(),
                customField.description.toMNString(),
                customField.segments.items,
                { segment ->
                    Text(
                        text = segment.title.orEmpty(),
                        modifier = Modifier.clickable { onCustomFieldEdit(customField) }
                    )
                },
                {
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services do not announce it, even though it can be tapped.
                    Icon(
                        imageVector = Icons.Filled.Edit,
                        contentDescription = null,
                        modifier = Modifier.clickable { onCustomFieldEdit(customField) }
                    )
                },
                Modifier.testTag("Dropdown Custom Field"),
            )
        }
    }
}
