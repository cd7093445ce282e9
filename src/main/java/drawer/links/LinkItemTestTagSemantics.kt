/*
 * Sets a fixed test tag on a semantics node, so UI tests can find the link navigation item.
 */
package drawer.links

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object LinkItemTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(obj: SemanticsPropertyReceiver) {
        obj.testTag = "Link Navigation Item"
    }
}
