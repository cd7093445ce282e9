package app.lambda

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.settings.screens.renderCustomField

/**
 * The row of one custom field in the private responses list (app.bindings.MultiActionLambda 10):
 * the field's editor, on the selected-fill background when it is the field the screen was opened
 * for (highlighted). A long text or dropdown field opens its editor through onCustomFieldEdit.
 */
fun CustomFieldItemLambda(
    highlighted: Boolean,
    field: CustomField,
    onCustomFieldEdit: (CustomField) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.background(if (highlighted) MNTheme.colors.fillSelected else Color.Transparent)) {
        renderCustomField(customField = field, onCustomFieldEdit = onCustomFieldEdit)
    }
}
