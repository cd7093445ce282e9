/*
 * Works as a semantics block: when invoked on a node, it sets a test tag and records the
 * background and icon colours given at construction as hex strings.
 */
package app.lambdas3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.extensions.toHexString
import com.syrino.android.ui.components.semantics.setSemanticBackgroundColor
import com.syrino.android.ui.components.semantics.setSemanticIconColor

class IconSemanticsSetter(
    private val backgroundColor: Color,
    private val iconColor: Color
) : ( SemanticsPropertyReceiver ) -> Unit {

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Every node configured by any instance gets this same fixed tag, so tests cannot tell
        // instances apart by tag alone.
        semanticsPropertyReceiver.testTag = "Icon Component"
        semanticsPropertyReceiver.setSemanticBackgroundColor(backgroundColor.toHexString())
        semanticsPropertyReceiver.setSemanticIconColor(iconColor.toHexString())
    }
}
