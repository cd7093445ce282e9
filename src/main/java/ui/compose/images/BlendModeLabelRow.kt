/*
 * Draws one bordered cell for each blend mode in blendModes inside an enclosing flow row. Each
 * cell holds the mode's name above a calendar icon tinted red with that mode, so unlike the chip
 * row the name sits above the image instead of over it.
 */
package ui.compose.images

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.blendModes
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

@Composable
fun FlowRowScope.BlendModeLabelRow() {
    // The modifier order gives 8dp outside the 1dp black border and 8dp between the border and the
    // content, and IntrinsicSize.Min sizes each cell to the smallest size its content allows.
    blendModes.forEach { blendMode ->
        Column(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .width(IntrinsicSize.Min)
                .padding(8.dp)
                .border(1.dp, Color.Black)
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The text is black because no dark strip lies behind it, unlike in the chip row.
            Text(
                text = blendMode.toString(),
                color = Color.Black
            )
            // fillMaxSize lets the icon take the space the intrinsically sized column leaves below
            // the name.
            ImageComponent(
                model = ImageModel(
                    ImageResourceId(
                        imageResourceId = R.drawable.ic_calendar,
                        colorFilter = ColorFilter.tint(Color.Red, blendMode),
                        contentDescription = MNString.EMPTY,
                    )
                ),
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
