/*
 * Draws the collapsing profile header for one person: a shimmer while the state is empty or
 * loading, nothing on error, and on success a title, a background image and an avatar column with
 * the name and a milestone emoji. The toolbar state drives how it looks: the collapsed flag hides
 * the image, progress scales and then hides the avatar column, and the collapsed amount moves the
 * column behind the image. The image and the avatar each get a click handler that is remembered
 * per person. It must be invoked inside a CollapsingToolbarScope.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toPx
import com.syrino.android.features.gamification.components.MilestoneEmojiComponent
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarScope
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlin.math.roundToInt

/**
 * Content of the profile's collapsing toolbar.
 */
class ProfileToolbarContent(
    val personState: PersonState,
    val userScope: MNUserScope,
    val toolbarLayoutState: CollapsingToolbarLayoutState,
    val followButtonState: FollowButtonState,
    val milestones: List<GamificationMilestoneData>,
) {
    /**
     * An extension operator on CollapsingToolbarScope, so a caller can only run it from inside
     * that scope; all its inputs come from the constructor properties.
     */
    @Composable
    operator fun CollapsingToolbarScope.invoke() {
        // Empty and Loading share the shimmer, so an empty state looks the same as loading, while
        // Error leaves the header blank.
        when (personState) {
            PersonState.Empty -> {
                LoadingPersonShimmer()
            }
            is PersonState.Error -> {
                // nothing
            }
            PersonState.Loading -> {
                LoadingPersonShimmer()
            }
            is PersonState.Success -> {
                val person = personState.person

                // The TitleContent instance is built and invoked at once, so the title is composed
                // before the background image and the avatar each time this runs.
                TitleContent(toolbarLayoutState.toolbarState, personState, userScope, followButtonState)()

                // Background Image
                val imagePath = ImgUtil.generateImagePath(
                    person.backgroundImageUrl,
                    LocalConfiguration.current.screenWidthDp,
                    headerImageHeight,
                    ImageScale.CROP,
                )
                // The image path is sized to the screen width in dp and to headerImageHeight, so
                // a change of either requests a different image.
                ImageComponent(
                    ImageModel(
                        UrlImage(
                            imagePath,
                            ImageScale.CROP,
                            AspectRatio.ULTRA_WIDE,
                            contentDescription = MNString.EMPTY,
                        ),
                    ),
                    Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = remember(person) {
                                // remember(person) keeps the same handler while the person is
                                // unchanged, so the click lambda stays equal across
                                // recompositions; the image passes 1 here and the avatar below
                                // passes 2.
                                ProfileActionHandler(
                                    person,
                                    1
                                )
                            },
                        )
                        .parallax(
                            1.0f,
                            dimensionResource(2131167176).toPx().roundToInt(),
                        )
                        .zIndex(2.0f)
                        .conditional(toolbarLayoutState.toolbarState.isCollapsed) {
                            // Applied while the toolbar is collapsed
                            graphicsLayer {
                                // Alpha 0 only stops drawing: the image keeps its size and place
                                // in the layout, so the content around it doesn't shift when it is
                                // hidden.
                                alpha = 0.0f
                            }
                        }
                        .semantics { }
                )

                // This spacer and the parallax offset above read the same dimension resource, so
                // changing one without the other puts them out of step.
                Spacer(
                    Modifier.height(dimensionResource(2131167176))
                )

                // At 2 the avatar column is not below the background image, which also has z 2;
                // once the collapsed amount minus avatarOverlap exceeds the header height it drops
                // to 1 and the image covers it. For example, with an overlap of 40 dp and a header
                // 200 high, a collapsed amount of 241 gives 1 and 230 gives 2.
                val z = if (toolbarLayoutState.toolbarState.collapsedAmount.dp - avatarOverlap >
                    headerImageHeight.dp
                ) 1f else 2f
                Column(
                    modifier = Modifier
                        .alignment(Alignment.BottomCenter, Alignment.BottomCenter)
                        .zIndex(z)
                        .conditional(toolbarLayoutState.toolbarState.progress < 0.05f) {
                            // Applied once the toolbar is almost fully collapsed
                            graphicsLayer {
                                // The avatar stops shrinking at progress 0.7, so it stays at 70%
                                // size until progress falls below 0.05 and this hides it, keeping
                                // its layout space.
                                alpha = 0.0f
                            }
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,

                ) {
                    // Clamps progress to 0.7..1.0 so the avatar never shrinks below 70%: a
                    // progress of 0.4 gives 0.7, 0.85 gives 0.85, and anything above 1 gives 1.
                    val avatarScalePercent = toolbarLayoutState.toolbarState.progress.coerceIn(0.7f, 1.0f)
                    // A top padding of headerImageHeight minus avatarOverlap makes the avatar
                    // overlap the bottom of the header image; with a header 200 high and an
                    // overlap of 40 dp it starts 160 dp down. Scaling from the bottom centre keeps
                    // the avatar's bottom edge in place as it shrinks, and graphicsLayer scaling
                    // doesn't change layout, so the name row keeps its position.
                    SingleAvatarComponent(
                        model = SingleAvatarModel(
                            avatarImageModel = ImageModel.simpleAvatarImageModel(person.avatarUrl),
                            indicator = when {
                                Presence.isMemberOnline(person.id) -> SingleAvatarIndicator.Online
                                else -> SingleAvatarIndicator.None
                            },
                            borderColor = { selectedColors ->
                                if (selectedColors.isSelected) {
                                    selectedColors.defaultColors.accentForegroundColorAsInt()
                                } else {
                                    selectedColors.defaultColors.defaultForegroundColorAsInt()
                                }
                            }
                        ),
                        style = MemberAvatarStyle(
                            avatarSize = avatarSize
                        ),
                        modifier = Modifier
                            .padding(top = headerImageHeight.dp - avatarOverlap)
                            .graphicsLayer(
                                scaleX = avatarScalePercent,
                                scaleY = avatarScalePercent,
                                transformOrigin = TransformOrigin(0.5f, 1.0f),
                            )
                            .parallax(1.0f)
                            .testTag("Profile Avatar"),
                        onClick = remember(person) {
                            // The avatar's own click handler, rebuilt only when the person
                            // changes.
                            ProfileActionHandler(person, 2)
                        },
                    )

                    Row(
                        modifier = Modifier.padding(
                            start = MNTheme.spaces.spacing200,
                            end = MNTheme.spaces.spacing200,
                            top = MNTheme.spaces.spacing150,
                            bottom = 0.dp,
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextComponent(
                            model = TextModel(
                                text = person.fullName.toMNString(),
                                color = MNTheme.colors.primaryTextColor,
                            ),
                            style = MNTheme.typography.heading2,
                        )
                        // Only a positive milestone day shows the emoji; zero or a negative day
                        // leaves only the name.
                        if (person.gamificationMilestoneDay > 0) {
                            // Takes the first milestone whose day matches; if none does, the emoji
                            // falls back to String.empty(), but the spacer and the component are
                            // still drawn.
                            val emoji = milestones.firstOrNull {
                                it.day == person.gamificationMilestoneDay
                            }?.emoji ?: String.empty()
                            HorizontalSpacer050()
                            MilestoneEmojiComponent(
                                MilestoneEmojiComponentModel(
                                    emoji = emoji,
                                    textStyle = MNTheme.typography.heading5,
                                    size = 24.dp,
                                    color = MNTheme.colors.fillSecondary,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

}
