/*
 * Builds a scrollable preview of every Color-typed property of SemanticColors. A header row labels
 * the Light and Dark columns. Each property is found by reflection and read twice, inside
 * MNTheme(false) and inside MNTheme(true), and the two captured values are drawn as swatches
 * beside the property name.
 */
package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.SemanticColors

import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.jvmErasure

@Composable
fun ColorPreviewComposable() {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(text = "Light", modifier = Modifier.padding(start = 2.dp), color = MNTheme.colors.textPrimary)
            Spacer(modifier = Modifier.size(6.dp))
            Text(text = "Dark", modifier = Modifier.padding(start = 2.dp), color = MNTheme.colors.textPrimary)
        }
        Spacer(modifier = Modifier.size(8.dp))

        // Filtering on the erased return type keeps only properties typed as Color, so the cast to
        // Color below cannot fail.
        SemanticColors::class.memberProperties.filter { it.returnType.jvmErasure == Color::class }.forEach { field ->
            field.isAccessible = true
            // Color.Unspecified stays in place if a theme block below never runs its content.
            var lightColorValue = Color.Unspecified
            var darkColorValue = Color.Unspecified
            // MNTheme.colors inside each block gives that variant's SemanticColors. The assignment
            // escapes the block through the captured var, so the row below reads it after both
            // blocks have run.
            MNTheme(false) {
                lightColorValue = field.call(MNTheme.colors) as Color
            }
            MNTheme(true) {
                darkColorValue = field.call(MNTheme.colors) as Color
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val light = lightColorValue
                Surface(modifier = Modifier.size(32.dp), color = light) {}
                Spacer(modifier = Modifier.size(8.dp))

                val dark = darkColorValue
                Surface(modifier = Modifier.size(32.dp), color = dark) {}
                val colorName = field.name
                // field.name is the Kotlin property name, shown as the row label.
                Text(text = colorName, modifier = Modifier.padding(start = 8.dp), color = MNTheme.colors.textPrimary)
            }
            Spacer(modifier = Modifier.size(8.dp))
        }
    }
}
