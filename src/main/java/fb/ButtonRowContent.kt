/*
 * Fills a drawer row with the quick-create icon inside its container, followed by the title text
 * resolved from titleResId.
 */
package fb

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer

class ButtonRowContent(@StringRes private val titleResId: Int) {
    @Composable
    operator fun RowScope.invoke() {
        IconContainer {
            // The icon's invoke is a member extension, so the object has to be brought in as a
            // receiver before it can be called.
            with(QuickCreateIconContent) { invoke() }
        }
        DrawerText(text = MNString.fromStringRes(titleResId))
    }
}
