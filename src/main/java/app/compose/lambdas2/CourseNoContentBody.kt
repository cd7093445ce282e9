/*
 * Shows an empty-state message for a course as a centered column, with the model's title as a
 * heading and its subtitle as body text below it, separated by a theme spacing. Colors, typography
 * and spacing all come from MNTheme rather than fixed values.
 */
package app.compose.lambdas2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.compose.theme.primaryTextColor
import app.compose.theme.secondaryTextColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.CourseNoContentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
internal fun CourseNoContentBody(model: CourseNoContentModel) {

    // The column fills the width and has 16dp padding on every side. Center vertical arrangement
    // only takes effect if a parent gives the column more height than its children need.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextComponent(
            model = TextModel(
                text = model.title,
                color = MNTheme.primaryTextColor
            ),
            style = MNTheme.typography.heading5
        )
        Spacer(modifier = Modifier.height(MNTheme.spaces.spacing100))
        // The subtitle fills the width so that TextAlign.Center can center its wrapped lines. The
        // title is centered by the column's horizontal alignment instead.
        TextComponent(
            model = TextModel(
                text = model.subtitle,
                color = MNTheme.secondaryTextColor
            ),
            style = MNTheme.typography.body.copyWithAlignment(alignment = TextAlign.Center),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
