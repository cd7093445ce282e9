/*
 * Adds a 12 dp gap in a row, then a 32 dp clickable box with 4 dp rounded corners that centers a
 * 24 dp icon.
 */
package app.gamification.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import app.ui.content.ConfigSupplier
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun RowScope.TransactionIconContent(iconModel: IconModel) {
    Spacer(modifier = Modifier.width(12.dp))
    // Clipping comes before clickable, so the click ripple stays inside the rounded corners;
    // remember with no key keeps one ConfigSupplier while this composable stays in the
    // composition.
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = remember { ConfigSupplier(8) }),
        contentAlignment = Alignment.Center
    ) {
        IconComponent(
            iconModel = iconModel,
            modifier = Modifier.size(24.dp)
        )
    }
}
