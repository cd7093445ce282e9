/*
 * Renders a preview of simple buttons for one size across five styles: primary, secondary,
 * tertiary, warning and caution. One base model, labelled from the size and with a no-op click, is
 * copied for every variant, so each label and state change starts from it. Each style gets two
 * full-width buttons, then a wrapping row of five compact ones. That makes seven buttons per style
 * and 35 in all.
 */
package button

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.extensions.simpleName
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleCautionButtonStyle
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleWarningButtonStyle

class ButtonPreviewLambda(
    val size: SimpleButtonSize,
) : @Composable () -> Unit {

    /**
     * The opt-in is needed for FlowRow, which is marked with ExperimentalLayoutApi.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke() {
        // Every other label in the preview is built from this base label, size.simpleName().
        val model = SimpleButtonModel(
            label = size.simpleName(),
            onClick = { }
        )
        val styles = listOf(
            SimplePrimaryButtonStyle(size),
            SimpleSecondaryButtonStyle(size),
            SimpleTertiaryButtonStyle(size),
            SimpleWarningButtonStyle(size),
            SimpleCautionButtonStyle(size),
        )
        Column {
            // The two full-width buttons share a label and differ only in whether the icon sits at
            // the end or the start.
            styles.forEach { style ->
                SimpleButtonComponent(
                    model.copy(label = "${model.label} Full Width", endIcon = R.drawable.database),
                    style,
                    Modifier.fillMaxWidth()
                )
                SimpleButtonComponent(
                    model.copy(label = "${model.label} Full Width", startIcon = R.drawable.database),
                    style,
                    Modifier.fillMaxWidth()
                )
                // FlowRow wraps these buttons onto new lines when they exceed the width. With base
                // label L, they read L, Loading Button, Disabled Button, Left Icon L and L Right
                // Icon.
                FlowRow {
                    SimpleButtonComponent(model, style)
                    SimpleButtonComponent(model.copy(label = "Loading Button", isLoading = true), style)
                    SimpleButtonComponent(model.copy(label = "Disabled Button", enabled = false), style)
                    SimpleButtonComponent(model.copy(label = "Left Icon ${model.label}", startIcon = R.drawable.database), style)
                    SimpleButtonComponent(model.copy(label = "${model.label} Right Icon", endIcon = R.drawable.database), style)
                }
            }
        }
    }
}
