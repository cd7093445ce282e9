/*
 * Uses reflection over MNTypography's declared fields to preview each text style it defines. Each
 * style is shown twice: once as plain text and once with includeStyle set and " (HTML)" appended.
 * The rows sit in a vertically scrolling column, with a 16dp spacer before each pair.
 */
package app.compose.samples

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTypography
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun FieldTextSamples() {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // declaredFields includes private fields but not inherited ones, and its order is not
        // guaranteed, so row order may vary.
        MNTypography::class.java.declaredFields.forEach { field ->
            if (field.type == MNTextStyle::class.java) {
                // isAccessible allows private fields to be read. A new MNTypography is built for
                // each field, so the values come from its default construction.
                val textStyle = field.apply { isAccessible = true }.get(MNTypography()) as MNTextStyle
                // The label includes an anchor tag, so the plain row and the HTML row can be
                // compared on the same markup.
                val text = MNString.fromString("${field.name} <a href=\"#\">Link</a>")
                val model = TextModel(text = text)
                Spacer(Modifier.height(16.dp))
                TextComponent(
                    model,
                    textStyle = textStyle
                )
                // copy keeps every other property of the model and changes only the text and
                // includeStyle.
                TextComponent(
                    model.copy(text = model.text.plus(" (HTML)"), includeStyle = true),
                    textStyle = textStyle
                )
            }
        }
    }
}
