/*
 * Preview that stacks two ImageComponent setups in a column: a resource icon that rotates without
 * end, and a remote image that is given a resource image as its placeholder, clipped to a circle.
 */
package ui.compose.images

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Two Preview annotations render the same content twice: once at the default size and once in a
 * 720 by 360 dp frame.
 */
@Preview
@Preview(
    widthDp = 720,
    heightDp = 360)
@Composable
fun ImageComponentPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Background comes before size in the chain, so the yellow fill covers the full 150dp
        // square behind the rotating icon.
        ImageComponent(
            model = ImageModel(
                ImageResourceId(
                    imageResourceId = R.drawable.ic_mb_member,
                    contentDescription = MNString.EMPTY,
                ),
                infinitelyRotating = true
            ),
            modifier = Modifier
                .background(Color.Yellow)
                .size(150.dp)
        )

        val imageUrl = "https://images.example/loading-animation.gif"
        // Clip comes first, so both the cyan fill and the image are cut to a 100dp circle. The
        // placeholder is passed as a resource image alongside the address.
        ImageComponent(
            model = ImageModel(
                UrlImage(
                    imageUrl,
                    placeholder = ImageResourceId(
                        imageResourceId = R.drawable.ic_mb_member,
                        contentDescription = MNString.EMPTY,
                    ),
                    contentDescription = MNString.EMPTY
                )
            ),
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.Cyan)
                .size(100.dp, 100.dp)
        )
    }
}
