/*
 * Renders a course progress card: a thumbnail on the left, lesson text beside it, optional lock
 * and disclosure icons, and a progress bar underneath. All branches read from one immutable model
 * plus the clickable flag; nothing is stored or changed between recompositions. The thumbnail
 * shows a success badge when the course is completed, otherwise the current lesson image with an
 * optional play overlay, and is omitted when neither applies. The completed state also swaps which
 * text line gets heading emphasis and hides the progress bar, so isCompleted drives most of the
 * layout.
 */
package app.compose.lambdas2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextOverflow

import app.compose.theme.secondaryTextColor
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.conditional
import com.syrino.android.features.course.compose.components.ActionIconSize
import com.syrino.android.features.course.compose.components.CheckIconSize
import com.syrino.android.features.course.compose.components.ProgressRingSize
import com.syrino.android.features.course.compose.components.ThumbnailHeight
import com.syrino.android.features.course.compose.components.ThumbnailWidth
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Implements a composable function type, so an instance can be passed wherever composable content
 * of type () -> Unit is expected; model and clickable are fixed at construction.
 */
class CourseProgressContent(
    val model: CourseProgressModel,
    val clickable: Boolean
) : @Composable () -> Unit {

    /**
     * Each call emits the whole card from the current model; there is no remembered state, so the
     * output depends only on the constructor arguments and the theme.
     */
    @Composable
    override fun invoke() {
        // The outer column only adds uniform padding around the single row that holds all content.
        Column(
            modifier = Modifier.padding(MNTheme.spaces.spacing100),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top alignment keeps the thumbnail and the text block anchored to the top edge when
            // the text wraps to more lines than the thumbnail's height.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Thumbnail: completion badge or the current lesson's image
                if (model.isCompleted || model.currentLessonImageUrl != null) {
                    // The thumbnail has a fixed width and height and is clipped to the small theme
                    // shape, so the badge background and the image overlay share the same rounded
                    // corners.
                    Box(
                        modifier = Modifier
                            .size(ThumbnailWidth, ThumbnailHeight)
                            .clip(MNTheme.shapes.small),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Completion takes priority over the image: a completed course shows the
                        // badge even when an image URL exists.
                        if (model.isCompleted) {
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(MNTheme.colors.fillSuccess),
                                contentAlignment = Alignment.Center
                            ) {
                                // The tick icon is sized with the progress ring size rather than
                                // the action icon size used for the play overlay.
                                IconComponent(
                                    model = IconModel(
                                        icon = R.drawable.ic_tick_circle_small,
                                        tint = MNTheme.colors.textOnSuccess,
                                        contentDescription = MNString.fromStringRes(R.string.completed),
                                    ),
                                    modifier = Modifier.size(ProgressRingSize)
                                )
                            }
                        }
                        else {
                            // This branch is reached only when isCompleted is false, and the
                            // enclosing check then guarantees currentLessonImageUrl is non-null,
                            // which is why the non-null assertion below holds.
                            val aspectRatio = AspectRatio.HD
                            // The image is cropped to the HD ratio inside the fixed-size box, with
                            // an empty drawable shown until the URL loads.
                            ImageComponent(
                                model = ImageModel(
                                    image = UrlImage(
                                        url = model.currentLessonImageUrl!!,
                                        scale = ImageScale.CROP,
                                        ratio = aspectRatio,
                                        placeholder = ImageResourceId(
                                            R.drawable.mn_empty,
                                            contentDescription = MNString.EMPTY
                                        ),
                                        contentDescription = MNString.fromStringRes(R.string.content_image)
                                    )
                                )
                            )
                            // The play overlay is drawn only on top of an image, never on the
                            // completion badge, because it sits in the non-completed branch.
                            if (model.hasVideo) {
                                Box(
                                    modifier = Modifier
                                        .matchParentSize()
                                        .background(Color.Black.copy(alpha = 0.3f)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // A 30% black scrim under the play icon keeps the icon
                                    // readable on light images; the icon has an empty content
                                    // description.
                                    IconComponent(
                                        model = IconModel(
                                            icon = R.drawable.ic_content_play_large,
                                            tint = MNTheme.colors.icon,
                                            contentDescription = MNString.EMPTY
                                        ),
                                        modifier = Modifier.size(ActionIconSize)
                                    )
                                }
                            }
                        }
                    }
                    // The gap follows the thumbnail inside the same if block, so when there is no
                    // thumbnail the text starts flush at the left padding.
                    Spacer(modifier = Modifier.width(MNTheme.spaces.spacing200))
                }

                // weight(1f) lets the text column take all width left after the thumbnail and
                // spacer. The conditional block runs only when there is no thumbnail; it then adds
                // end padding only if clickable, otherwise it returns the modifier unchanged.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .conditional(!model.isCompleted && model.currentLessonImageUrl == null) {
                            if (clickable) padding(end = MNTheme.spaces.spacing100) else this
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Holds the text column and the trailing icons; the inner weighted column
                    // pushes the lock and disclosure icons to the right edge.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.weight(1f),
                    ) {
                        // weight(1f) here makes the text shrink and ellipsize before the trailing
                        // icons get squeezed.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Completed: the title is the bold heading (up to 2 lines) and the
                            // subtitle is small secondary text. Each line is skipped when its
                            // value is null.
                            if (model.isCompleted) {
                                model.currentLessonTitle?.let { title ->
                                    TextComponent(
                                        model = TextModel(
                                            text = title,
                                            maxLines = 2,
                                            fontWeight = FontWeights.Bold.fontWeight,
                                            color = MNTheme.colors.textPrimary,
                                            overflow = TextOverflow.Ellipsis
                                        ),
                                        style = MNTheme.typography.heading5,
                                    )
                                }
                                model.currentLessonSubtitle?.let { subtitle ->
                                    TextComponent(
                                        model = TextModel(
                                            text = subtitle,
                                            maxLines = 2,
                                            color = secondaryTextColor(MNTheme, currentComposer, 6),
                                            overflow = TextOverflow.Ellipsis
                                        ),
                                        style = MNTheme.typography.labelSmall,
                                    )
                                }
                            }
                            else {
                                // Not completed: the emphasis is reversed, so the title becomes a
                                // single secondary label line and the subtitle becomes the bold
                                // heading of up to 2 lines.
                                model.currentLessonTitle?.let { title ->
                                    TextComponent(
                                        model = TextModel(
                                            text = title,
                                            maxLines = 1,
                                            color = secondaryTextColor(MNTheme, currentComposer, 6),
                                            overflow = TextOverflow.Ellipsis
                                        ),
                                        style = MNTheme.typography.labelMediumBold,
                                    )
                                }
                                model.currentLessonSubtitle?.let { subtitle ->
                                    TextComponent(
                                        model = TextModel(
                                            text = subtitle,
                                            maxLines = 2,
                                            fontWeight = FontWeights.Bold.fontWeight,
                                            color = MNTheme.colors.textPrimary,
                                            overflow = TextOverflow.Ellipsis
                                        ),
                                        style = MNTheme.typography.heading5,
                                    )
                                }
                            }
                        }
                        // The lock icon is independent of completion and clickability, so a locked
                        // item can show both the lock and the disclosure icon side by side.
                        if (model.isLocked) {
                            IconComponent(
                                model = IconModel(
                                    icon = R.drawable.ic_locked,
                                    tint = MNTheme.colors.icon,
                                    contentDescription = MNString.EMPTY
                                ),
                                modifier = Modifier.size(CheckIconSize)
                            )
                        }
                        // The disclosure icon, and the only click handler in the card, appear only
                        // when clickable is true; the rest of the card is not clickable.
                        if (clickable) {
                            // Only the icon itself is the tap target, sized by CheckIconSize; a
                            // tap constructs CourseProgressAction2 with the model and runs it.
                            IconComponent(
                                model = IconModel(
                                    icon = R.drawable.ic_disclosure_down,
                                    tint = MNTheme.colors.icon,
                                    contentDescription = MNString.EMPTY
                                ),
                                modifier = Modifier
                                    .size(CheckIconSize)
                                    .clickable { CourseProgressAction2(model, 1).run() }
                            )
                        }
                    }

                    // The bar needs both the model flag and an incomplete course, so a completed
                    // course never shows it, even with showProgressBar set.
                    if (model.showProgressBar && !model.isCompleted) {
                        // model.progress is a fraction from 0 to 1, so for example 0.4 fills 40%
                        // of the full-width track; the track uses the fill color and the progress
                        // uses the success color with rounded ends.
                        LinearProgressIndicator(
                            progress = model.progress,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(MNTheme.spaces.spacing050)
                                .align(Alignment.End),
                            color = MNTheme.colors.fillSuccess,
                            backgroundColor = MNTheme.colors.fill,
                            strokeCap = StrokeCap.Round
                        )
                    }
                }
            }
        }
    }
}
