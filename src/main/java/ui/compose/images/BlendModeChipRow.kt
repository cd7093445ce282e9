/*
 * Draws one sample for each blend mode in blendModes into an enclosing flow row, so the modes can
 * be compared side by side. Each sample is an icon tinted red with that mode, with the mode's name
 * laid over it.
 */
package ui.compose.images

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.blendModes
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * As an extension on FlowRowScope it can only be called inside a FlowRow, which wraps the boxes
 * onto new lines as needed.
 */
@Composable
fun FlowRowScope.BlendModeChipRow() {
    // IntrinsicSize.Min on both axes sizes each box to the smallest size its content allows.
    blendModes.forEach { blendMode ->
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .width(IntrinsicSize.Min),
            contentAlignment = Alignment.Center
        ) {
            // Drawn first, the image lies under the label, and the Box centres both.
            ImageComponent(
                model = ImageModel(
                    ImageResourceId(
                        imageResourceId = R.drawable.ic_mb_member,
                        colorFilter = ColorFilter.tint(Color.Red, blendMode),
                        contentDescription = MNString.EMPTY,
                    )
                ),
                modifier = Modifier.fillMaxSize()
            )
            // The half-transparent black background keeps the white name readable over any tint
            // result.
            Text(
                text = blendMode.toString(),
                modifier = Modifier.background(Color.Black.copy(alpha = 0.5f)),
                color = Color.White
            )
        }
    }
}
