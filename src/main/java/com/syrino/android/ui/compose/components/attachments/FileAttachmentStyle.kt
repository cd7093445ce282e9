package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme

/** Look of a file attachment card: its size (widths, padding, icon size and text styles). */
@Immutable
data class FileAttachmentStyle(val size: FileAttachmentSize)

/**
 * The inside of a file attachment card: the file icon in the model's color, then the file name
 * (one line, cut with an ellipsis) above the subtitle (type and size of the file).
 */
@Composable
fun FileAttachmentContent(style: FileAttachmentStyle, model: FileAttachmentModel)
{
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(style.size.padding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(style.size.padding),
    ) {
        Icon(
            imageVector = Icons.Filled.Info,
            contentDescription = null,
            tint = model.iconColor,
            modifier = Modifier.size(style.size.iconSize),
        )
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = model.fileName.get(context),
                style = style.size.getFilenameTextStyle().style,
                color = MNTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = model.subtitle.get(context),
                style = style.size.getSubtitleTextStyle().style,
                color = MNTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** The three sizes, for previews. */
class FileAttachmentStylePreviewProvider : PreviewParameterProvider<FileAttachmentStyle>
{
    override val values: Sequence<FileAttachmentStyle> = sequenceOf(
        FileAttachmentStyle(FileAttachmentSize.Small),
        FileAttachmentStyle(FileAttachmentSize.Medium),
        FileAttachmentStyle(FileAttachmentSize.Large),
    )
}

/** A sample PDF attachment in the given style. */
@Composable
fun FileAttachmentPreviewContent(style: FileAttachmentStyle)
{
    FileAttachmentComponent(
        model = FileAttachmentModel(
            fileName = MNString.fromString("Quarterly report.pdf"),
            subtitle = MNString.fromString("PDF · 1.2 MB"),
            iconColor = Color(0xFFD14343),
        ),
        style = style,
    )
}
