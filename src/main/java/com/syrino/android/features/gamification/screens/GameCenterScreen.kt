/*
 * Renders a game-center screen: a person header followed by gamification data, namely a
 * points-balance card, daily-visit streak cards, a streak strip, progress toward the next
 * milestone and received gifts. GameCenterScreen switches on PersonState and SupplementalDataState
 * separately and shows shimmer placeholders while either is loading or empty. Supplemental content
 * is drawn only once the person state is Success, because SupplementalDataRender needs the Person.
 * An Empty person state triggers onBack, and an Empty supplemental state runs its own action with
 * the loaded person. The model's flags decide which sections appear, and milestone data comes from
 * the enclosing MNNetworkScope's network.
 */
package com.syrino.android.features.gamification.screens

import androidx.annotation.DrawableRes
import com.syrino.android.extensions.get
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.gamification.compose.GameCenterCardContent
import profile.preview.ui.PersonBadgesAction

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNNetworkScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.gamification.components.GiftsCountComponent
import com.syrino.android.features.gamification.components.MilestoneEmojiComponent
import com.syrino.android.features.gamification.components.StreaksComponent
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.GameCenterScreenModel
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel
import com.syrino.android.features.gamification.models.StreaksComponentModel
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.shimmerBrush
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.progressbar.ProgressBarComponent
import com.syrino.android.ui.compose.components.progressbar.ProgressBarModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer150
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import timber.log.Timber

/**
 * LoadingPersonShimmer and PersonRender both use this size, so the placeholder circle has the same
 * diameter as the real avatar.
 */
@JvmField val avatarSize = AvatarSize.MEDIUM

private val giftDefinitionsList = listOf(
    GiftDefinitionData().apply {
        id = 1
        name = "Gift 1"
        avatarUrl = "https://www.example.com/gift1.jpg"
    },
    GiftDefinitionData().apply {
        id = 2
        name = "Gift 2"
        avatarUrl = "https://www.example.com/gift2.jpg"
    },
    GiftDefinitionData().apply {
        id = 3
        name = "Gift 3"
        avatarUrl = "https://www.example.com/gift3.jpg"
    },
    GiftDefinitionData().apply {
        id = 4
        name = "Gift 4"
        avatarUrl = "https://www.example.com/gift4.jpg"
    },
    GiftDefinitionData().apply {
        id = 5
        name = "Gift 5"
        avatarUrl = "https://www.example.com/gift5.jpg"
    }
)

private val giftCountByDefinitionId = mapOf(
    1L to 2,
    2L to 3,
    3L to 1,
    4L to 2,
    5L to 10,
)

/**
 * Both state switches run on every recomposition, so the header and the supplemental area can be
 * in different phases. For example, person Success with supplemental Loading shows the real header
 * above the card shimmer. An Error state in either switch is only logged through Timber and leaves
 * that slot empty.
 */
@Composable
fun MNNetworkScope.GameCenterScreen(
    model: GameCenterScreenModel,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    personState: PersonState,
    supplementalDataState: SupplementalDataState,
    onBack: () -> Unit = {},
    showStreakCalendar: Boolean = false,
    onRefresh: () -> Unit = { },
) {
    // contentPadding is applied first, and the theme's horizontal spacing is added inside it.
    Column(
        Modifier
            .padding(contentPadding)
            .padding(horizontal = MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // region person
        when (personState) {
            // Shows a placeholder with the same layout as the loaded header.
            PersonState.Loading -> {
                LoadingPersonShimmer()
            }

            // The shimmer stays on screen while leaving. The effect is keyed on model.personId, so
            // onBack fires once per person id while the state stays Empty, not on each
            // recomposition.
            PersonState.Empty -> {
                LoadingPersonShimmer()
                LaunchedEffect(model.personId) {
                    onBack.invoke()
                }
            }

            is PersonState.Error -> {
                // Nothing is drawn for the person in this case; the error is only logged.
                Timber.e(personState.error)
            }

            is PersonState.Success -> {
                val person = personState.person
                PersonRender(person)
            }
        }
        when (supplementalDataState) {
            SupplementalDataState.Loading -> {
                // The second placeholder box appears only when the model enables streaks.
                LoadingSupplementalDataShimmer(model.shouldShowStreaks)
            }

            is SupplementalDataState.Empty -> {
                LoadingSupplementalDataShimmer(model.shouldShowStreaks)
                // Keyed on the loaded person so that the fetch runs once per person while the
                // state stays Empty, and not on every recomposition.
                val loadedPerson = (personState as? PersonState.Success)?.person
                // If the person is not loaded yet, no fetch starts. It begins on a later
                // recomposition that sees PersonState.Success while this state is still Empty.
                if (loadedPerson != null) {
                    LaunchedEffect(loadedPerson) {
                        supplementalDataState.action(loadedPerson)
                    }
                }
            }

            is SupplementalDataState.Error -> {
                Timber.e(supplementalDataState.error)
            }

            SupplementalDataState.Success -> {
                // Supplemental data is read from the Person, so unless the person state is Success
                // this branch draws nothing, not even the spacer.
                val person = (personState as? PersonState.Success)?.person
                if (person != null) {
                    VerticalSpacer200()
                    SupplementalDataRender(
                        person = person,
                        showGifts = model.shouldShowGifts,
                        showStreaks = model.shouldShowStreaks,
                        showStreakDetails = showStreakCalendar,
                        giftDefinitions = model.giftDefinitionList,
                        onRefresh = onRefresh
                    )
                }
            }
        }
    }
}

@Composable
@JvmName("GameCenterCard")
fun RowScope.GameCenterCard(
    value: MNString,
    label: MNString,
    @DrawableRes icon: Int,
    iconTint: Color,
) {
    Card(
        modifier = Modifier
            .weight(1f),
        shape = MNTheme.shapes.large,
        backgroundColor = MNTheme.colors.fill,
        border = BorderStroke(1.dp, MNTheme.colors.border)
    ) {
        // GameCenterCardContent lays out the icon, tint, value and label. This wrapper only
        // supplies the card's shape, fill colour and 1dp border.
        GameCenterCardContent(icon, iconTint, value, label)
    }
}

private fun supplementalState(personState: PersonState): SupplementalDataState =
    when (personState) {
        PersonState.Loading -> SupplementalDataState.Loading
        PersonState.Empty -> SupplementalDataState.Empty {}
        is PersonState.Error -> SupplementalDataState.Error(personState.error) {}
        is PersonState.Success -> SupplementalDataState.Success
    }

/**
 * Follows PersonRender's row: the same vertical padding, a circle the size of the avatar, the same
 * 150 spacer, and two bars in place of the name and subtitle.
 */
@Composable
fun LoadingPersonShimmer() {
    Row(
        modifier = Modifier
            .padding(vertical = MNTheme.spaces.spacing150),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(avatarSize.singleAvatarSize.diameter)
                .background(shimmerBrush(), CircleShape),
        )
        HorizontalSpacer150()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The bar height reuses the number of heading3's font size as dp, so a 20sp size gives
            // a 20dp bar. This approximates one line of the name text without measuring it.
            Box(
                Modifier
                    .height(MNTheme.typography.heading3.style.fontSize.value.dp)
                    .fillMaxWidth()
                    .background(shimmerBrush())
            )
            VerticalSpacer050()
            // The same approach with labelMedium's font size stands in for the one-line stats
            // title.
            Box(
                Modifier
                    .height(MNTheme.typography.labelMedium.style.fontSize.value.dp)
                    .fillMaxWidth()
                    .background(shimmerBrush())
            )
        }
    }
}

/**
 * Draws one 62dp placeholder box and, when showStreaks is true, a second one. Each has weight(1f),
 * so one box fills the row and two split it equally.
 */
@Composable
fun LoadingSupplementalDataShimmer(showStreaks: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            Modifier
                .height(62.dp)
                .weight(1f)
                .background(
                    shimmerBrush(),
                    shape = MNTheme.shapes.large
                )
        )
        if (showStreaks) {
            Box(
                Modifier
                    .height(62.dp)
                    .weight(1f)
                    .background(
                        shimmerBrush(),
                        shape = MNTheme.shapes.large
                    )
            )
        }
    }
}

/**
 * Shows the avatar, the full name and a fixed stats title below it. Both texts are limited to one
 * line, so a long name does not make the row taller.
 */
@Composable
fun PersonRender(person: Person) {
    Row(
        modifier = Modifier
            .padding(vertical = MNTheme.spaces.spacing150),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SingleAvatarComponent(
            model = SingleAvatarModel(
                imageModel = ImageModel.simpleAvatarImageModel(
                    person.avatarUrl
                )
            ),
            style = MemberAvatarStyle(
                avatarSize
            ),
            modifier = Modifier
        )
        HorizontalSpacer150()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextComponent(
                model = TextModel(
                    text = MNString.fromString(person.fullName),
                    color = MNTheme.colors.textPrimary,
                    maxLines = 1,
                ),
                style = MNTheme.typography.heading3
            )
            VerticalSpacer050()
            TextComponent(
                model = TextModel(
                    text = MNString.fromStringRes(R.string.game_center_stats_title),
                    color = MNTheme.colors.accentText,
                    maxLines = 1,
                ),
                onClick = {},
                style = MNTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Lays out up to three sections from the person's gamification data. The points-balance card
 * appears when showGifts is set, and the streak block with milestone progress when showStreaks is
 * set. The received-gifts list needs showGifts and at least one gift count. Milestones are read
 * from network, and a null network yields an empty list, so the strip gets no milestones and the
 * progress row is skipped.
 */
@Composable
fun MNNetworkScope.SupplementalDataRender(
    person: Person,
    showGifts: Boolean,
    showStreaks: Boolean,
    showStreakDetails: Boolean, // controls collapsed/expanded styles StreaksComponent
    giftDefinitions: List<GiftDefinitionData>,
    onRefresh: () -> Unit,
) {
    if (showGifts) {
        // The Row holds a single weighted card, so the points-balance card spans the full width.
        Row(
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
            verticalAlignment = Alignment.Top
        ) {
            GameCenterCard(
                person.gamificationSummary.pointsBalance.toString().toMNString(),
                MNString.fromStringRes(R.string.game_center_sakura_title),
                R.drawable.ic_sakura,
                MNTheme.colors.theme.buttonColor.get()
            )
        }
        VerticalSpacer100()
    }
    // spacedBy puts spacing300 only between children that are actually emitted, so a hidden
    // section leaves no extra gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing300),
        horizontalAlignment = Alignment.Start,
    ) {
        if (showStreaks) {
            val streak = person.gamificationSummary.dailyVisitsStreak
            // region Streaks
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
                    verticalAlignment = Alignment.Top
                ) {
                    // The count chooses the plural form of the resource, and the same count as a
                    // string fills in the text.
                    GameCenterCard(
                        MNString.fromPluralStringRes(
                            R.plurals.game_center_streak_day_string,
                            person.gamificationSummary.dailyVisitsStreak.currentStreakCount,
                            person.gamificationSummary.dailyVisitsStreak.currentStreakCount.toString()
                        ),
                        MNString.fromStringRes(R.string.game_center_current_streak_title),
                        R.drawable.ic_streak,
                        MNTheme.colors.theme.buttonColor.get()
                    )
                    // The longest streak uses the muted icon tint and the current streak uses the
                    // theme button colour, which sets the two cards apart.
                    GameCenterCard(
                        MNString.fromPluralStringRes(
                            R.plurals.game_center_streak_day_string,
                            person.gamificationSummary.dailyVisitsStreak.longestStreakCount,
                            person.gamificationSummary.dailyVisitsStreak.longestStreakCount.toString()
                        ),
                        MNString.fromStringRes(R.string.game_center_longest_streak_title),
                        R.drawable.ic_streak,
                        MNTheme.colors.iconMuted
                    )
                }
                VerticalSpacer300()
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    TextComponent(
                        model = TextModel(
                            text = MNString.fromStringRes(R.string.game_center_streaks_title),
                            color = MNTheme.colors.textPrimary,
                        ),
                        style = MNTheme.typography.heading5,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The full-calendar link appears only when the calendar is enabled for the
                    // person and there are streak entries. Tapping it executes PersonBadgesAction
                    // for this person.
                    if (person.isStreakCalendarEnabled()) {
                        if (person.gamificationStreaks.isNotEmpty()) {
                            TextComponent(
                                model = TextModel(
                                    text = MNString.fromStringRes(R.string.game_center_full_calendar_link),
                                    color = MNTheme.colors.textSecondary,
                                ),
                                onClick = {
                                    PersonBadgesAction(person)
                                        .execute()
                                },
                                style = MNTheme.typography.labelMedium,
                            )
                        }
                    }
                }
                VerticalSpacer100()
                // showStreakDetails is passed as isAnimated, and onRefresh runs when
                // StreaksComponent reports that its animation has finished.
                StreaksComponent(
                    model = StreaksComponentModel(
                        days = streak.days,
                        milestones = network?.gamificationMilestones.orEmpty(),
                    ),
                    isAnimated = showStreakDetails,
                    onAnimationFinished = onRefresh
                )
            }
            // endregion Streaks
            // region Streaks Progress
            if (!streak.days.any { it.milestoneDay > 0 }) {
                // The progress row is built only when no day in the strip has a milestoneDay above
                // zero. The next milestone is the first, in list order, whose day is beyond the
                // current count. The previous one is the last whose day is at or below it, so both
                // results depend on the list being ordered by day.
                val nextMilestone = network?.gamificationMilestones.orEmpty().firstOrNull { it.day > streak.currentStreakCount }
                // When the count has reached or passed every milestone, there is no next one and
                // the row is left out.
                if (nextMilestone != null) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val previousMilestone = network?.gamificationMilestones.orEmpty().lastOrNull { it.day <= streak.currentStreakCount }
                        // Progress is the share of the gap between the two milestones already
                        // covered, using 0 when no milestone has been passed. With milestones at
                        // days 3, 7 and 14 and a count of 5, previous is 3 and next is 7, giving 2
                        // over 4 days needed, or 0.5. With a count of 1 there is no previous one,
                        // giving 1 over 3.
                        val progress = (streak.currentStreakCount - (previousMilestone?.day ?: 0)).toFloat()
                        val numDaysNeeded = nextMilestone.day - (previousMilestone?.day ?: 0)
                        ProgressBarComponent(
                            model = ProgressBarModel(
                                progress = progress / numDaysNeeded
                            ),
                            modifier = Modifier.weight(1f)
                        )
                        HorizontalSpacer100()
                        // Shows the current count against the next milestone's day, such as 5 and
                        // 7 in the example above.
                        TextComponent(
                            model = TextModel(
                                text = MNString.fromStringRes(
                                    R.string.game_center_streak_milestone_count,
                                    streak.currentStreakCount,
                                    nextMilestone.day,
                                ),
                                color = MNTheme.colors.accentText,
                            ),
                            style = MNTheme.typography.labelMedium,
                        )
                        HorizontalSpacer100()
                        // Shows the emoji of the milestone being worked toward, on the secondary
                        // fill colour.
                        MilestoneEmojiComponent(
                            MilestoneEmojiComponentModel(
                                emoji = nextMilestone.emoji,
                                style = MNTheme.typography.labelMedium,
                                imageSize = 24.dp,
                                backgroundColor = MNTheme.colors.fillSecondary,
                            )
                        )
                    }
                }
            }
            // endregion Streaks Progress
        }
        // region Gifts
        if (showGifts && person.gamificationSummary.giftCountByDefinitionId.isNotEmpty()) {
            // Drawn only when gifts are enabled and the person has at least one entry in
            // giftCountByDefinitionId. An empty map hides the heading as well as the list.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    TextComponent(
                        model = TextModel(
                            text = MNString.fromStringRes(R.string.game_center_received_gifts_title),
                            color = MNTheme.colors.textPrimary,
                        ),
                        style = MNTheme.typography.heading5,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    TextComponent(
                        model = TextModel(
                            text = MNString.fromStringRes(R.string.game_center_view_all_link),
                            color = MNTheme.colors.textSecondary,
                        ),
                        onClick = {},
                        style = MNTheme.typography.labelMedium,
                    )
                }
                VerticalSpacer100()
                // The component receives the person's counts keyed by gift definition id together
                // with the definition list passed in from the screen model.
                GiftsCountComponent(
                    model = GiftsCountModel(
                        giftCountByDefinitionId = person.gamificationSummary.giftCountByDefinitionId,
                        giftDefinitions = giftDefinitions,
                    )
                )
            }
        }
        // endregion Gifts
    }
}
