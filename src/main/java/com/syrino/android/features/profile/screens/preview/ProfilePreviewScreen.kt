/*
 * Renders a compact profile card: a header with avatar and name, a badge bar, a mini bio and
 * action buttons. ProfilePreviewScreen branches on PersonState and SupplementalDataState, and each
 * section shows a shimmer placeholder until the data it needs reaches Success. An Empty person
 * state calls onPersonLoaded with the model's personId. The caller must do the loading and then
 * pass a new state back in, or the shimmers stay. The preview function feeds states from
 * PersonStateProvider and pairs each one with a matching supplemental state.
 */
package com.syrino.android.features.profile.screens.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Badge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.ProfilePreviewModel
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.shimmerBrush
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarComponent
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer150
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import profile.preview.ui.PersonBadgesAction
import profile.preview.ui.PersonStateProvider

/**
 * Shared by PersonRender and LoadingPersonShimmer, so the placeholder circle has the same diameter
 * as the real avatar and the header does not jump when data arrives.
 */
val avatarSize = AvatarSize.MEDIUM

/**
 * Composes the screen once for each state that PersonStateProvider yields, inside MNTheme(true),
 * with personId 0 and no-op callbacks.
 */
@Preview
@Composable
fun ProfilePreviewScreenPreview(
    @PreviewParameter(PersonStateProvider::class)
    personState: PersonState
) = MNTheme(true) {
    ProfilePreviewScreen(
        model = ProfilePreviewModel(0L),
        personState = personState,
        supplementalDataState = supplementalState(personState),
        onPersonLoaded = {},
        onRecognize = {},
        onChat = {},
        onViewProfile = {},
    )
}

// Derives the supplemental data state shown alongside the given person state
fun supplementalState(personState: PersonState): SupplementalDataState = when (personState) {
    PersonState.Loading -> SupplementalDataState.Loading
    // Empty and Error take a trailing lambda, and here it is passed as a no-op.
    PersonState.Empty -> SupplementalDataState.Empty {}
    is PersonState.Error -> SupplementalDataState.Error(personState.error) {}
    is PersonState.Success -> SupplementalDataState.Success
}

/**
 * Stacks four sections in a fixed order with spacing200 between them: person header, badges, mini
 * bio, actions. Each section picks its own content from the two states, so they can be at
 * different stages at once. For example, the header can be real while the badges still shimmer.
 */
@Composable
fun ProfilePreviewScreen(
    model: ProfilePreviewModel,
    personState: PersonState,
    supplementalDataState: SupplementalDataState,
    modifier: Modifier = Modifier,
    onPersonLoaded: (Long) -> Unit = {},
    onRecognize: (Person) -> Unit = {},
    onChat: (Person) -> Unit = {},
    onViewProfile: (Long) -> Unit = {},
) {
    Column(
        modifier = modifier
            .padding(MNTheme.spaces.spacing300)
            .testTag("Profile Preview Screen"),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
    ) {
        // Binding to state lets the Success branch read state.person through a smart cast. An
        // Error person state draws nothing here, but the later sections only test for Success, so
        // they keep showing their shimmers under an empty header slot.
        when (val state = personState) {
            PersonState.Loading -> {
                LoadingPersonShimmer()
            }

            PersonState.Empty -> {
                LoadingPersonShimmer()
                // Keyed on personId, so the request runs on first composition and again only if
                // personId changes. Recompositions while the state stays Empty do not repeat the
                // call.
                LaunchedEffect(model.personId) {
                    onPersonLoaded(model.personId)
                }
            }

            is PersonState.Error -> {
                // Errors are not shown
            }

            is PersonState.Success -> {
                PersonRender(state.person)
            }
        }

        // Loading and Empty look the same to the user. Only Success draws real badges.
        when (supplementalDataState) {
            SupplementalDataState.Loading -> LoadingBadgesShimmer()
            is SupplementalDataState.Empty -> LoadingBadgesShimmer()
            is SupplementalDataState.Error -> {
                // Errors are not shown
            }

            // Badges also need the person itself. Supplemental Success paired with a person that
            // is still Loading draws nothing in this slot while the header above shimmers.
            SupplementalDataState.Success -> {
                (personState as? PersonState.Success)?.let {
                    BadgesRender(it.person)
                }
            }
        }

        (personState as? PersonState.Success).let { state ->
            if (state == null) {
                // Any person state other than Success, including Error and Empty, keeps the bio
                // placeholder.
                LoadingMiniBioShimmer()
            } else {
                MiniBioRender(state.person.miniBio)
            }
        }

        (personState as? PersonState.Success).let { state ->
            if (state == null) {
                // The action buttons need the Person for their callbacks, so they wait for person
                // Success regardless of the supplemental state.
                LoadingActionsShimmer()
            } else {
                // isGamificationPointsEnabled is read from the model on every recomposition of
                // this branch, not cached.
                ActionsRender(
                    person = state.person,
                    gamificationPointsEnabled = model.isGamificationPointsEnabled(),
                    onRecognize = onRecognize,
                    onChat = onChat,
                    onViewProfile = onViewProfile,
                )
            }
        }
    }
}

/**
 * Mirrors PersonRender's layout: a circle the size of the avatar, a spacer, then two stacked bars
 * standing in for the name and the role badge.
 */
@Composable
@JvmName("loadingPersonShimmer")
fun LoadingPersonShimmer() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(avatarSize.singleAvatarSize.diameter)
                .background(
                    brush = shimmerBrush(),
                    shape = CircleShape,
                )
        )

        HorizontalSpacer150()

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {

            // The bar height takes the text style's font size number and reuses it as dp. A 20.sp
            // heading gives a 20.dp bar, so the bar follows the type scale but ignores line height
            // and the user's font scaling.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        MNTheme.typography
                            .heading3
                            .style
                            .fontSize
                            .value
                            .dp,
                    ).background(
                        brush = shimmerBrush(),
                        shape = MNTheme.shapes.small,
                    )
            )
            VerticalSpacer050()

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        MNTheme.typography
                            .labelMedium
                            .style
                            .fontSize
                            .value
                            .dp,
                    ).background(
                        brush = shimmerBrush(),
                        shape = MNTheme.shapes.small,
                    )
            )
        }
    }
}

/**
 * Shows the avatar with an online dot, the full name, and, when present, a role badge underneath.
 */
@Composable
@JvmName("renderPerson")
fun PersonRender(
    person: Person,
) = Row(
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start
) {
    SingleAvatarComponent(
        model = SingleAvatarModel(
            image = ImageModel.simpleAvatarImageModel(
                imageUrl = person.avatarUrl
            ),
            indicator = if (Presence.isMemberOnline(person.id)) {
                SingleAvatarIndicator.Online
            } else {
                SingleAvatarIndicator.None
            },
        ),
        style = MemberAvatarStyle(
            avatarSize = avatarSize,
        ),
    )

    HorizontalSpacer150()

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        TextComponent(
            model = TextModel(
                value = person.fullName.toMNString(),
                color = MNTheme.colors.textPrimary,
            ),
            style = MNTheme.typography.heading2,
        )
        VerticalSpacer050()
        val roleSiloName = person.roleSiloName
        // When the role silo name is blank, no Badge is emitted and only the name and spacer
        // remain.
        if (roleSiloName.isNotBlank) {
            Badge(
                backgroundColor = MNTheme.colors.fillSecondary,
            ) {
                TextComponent(
                    model = TextModel(
                        value = roleSiloName,
                        color = MNTheme.colors.textSecondary,
                    ),
                    style = MNTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
@JvmName("renderMiniBio")
fun MiniBioRender(
    miniBio: String,
) {
    // Whitespace-only bios count as blank, so nothing is emitted for them.
    if (miniBio.isBlank()) return

    TextComponent(
        model = TextModel(
            value = miniBio.toMNString(),
            color = MNTheme.colors.textSecondary,
        ),
        style = MNTheme.typography.bodySmall,
    )

}

/**
 * A fixed 48.dp block stands in for the bio whatever its eventual length, so the layout may shift
 * once the real text appears.
 */
@Composable
@JvmName("loadingMiniBioShimmer")
fun LoadingMiniBioShimmer() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                brush = shimmerBrush(),
                shape = MNTheme.shapes.small,
            )
    )
}

@Composable
@JvmName("renderBadges")
fun BadgesRender(
    person: Person,
) {
    // When the check fails, nothing is drawn for the badge section.
    if (person.badgeCustomField.isNotNullNorEmpty()) {
        val badgeCustomField = person.badgeCustomField!!
        // At most five badges are shown, in the order the items list provides.
        val badgeItems = badgeCustomField.items.take(5).map {
            BadgeBarItemModel(
                id = it.id,
                singleAvatarModel = SingleAvatarModel(
                    image = ImageModel(
                        image = UrlImage(
                            url = it.avatarURL,
                            scale = ImageScale.FIT,
                            ratio = AspectRatio.SQUARE,
                            contentDescription = MNString.EMPTY,
                        ),
                    ),
                    indicator = SingleAvatarIndicator.None,
                ),
            )
        }

        val model = BadgeBarModel(
            title = TextModel(value = MNString.EMPTY),
            items = badgeItems,
            showSeeMore = badgeCustomField.totalCount > 5,
        )

        // Tapping a single badge does nothing. Tapping the bar itself runs PersonBadgesAction for
        // this person.
        BadgeBarComponent(
            model = model.copy(title = model.title),
            onItemClick = {},
            onClick = { PersonBadgesAction(person).execute() },
        )
    }
}

@Composable
@JvmName("loadingBadgesShimmer")
fun LoadingBadgesShimmer() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                brush = shimmerBrush(),
                shape = MNTheme.shapes.small,
            )
    )
}

/**
 * Lays out up to three buttons: a full-width Recognize button on its own row, then a row holding
 * Chat and View Profile.
 */
@Composable
@JvmName("actions")
fun ActionsRender(
    person: Person,
    gamificationPointsEnabled: Boolean,
    onRecognize: (Person) -> Unit,
    onChat: (Person) -> Unit,
    onViewProfile: (Long) -> Unit,
) {
    // Compared by id, so a preview of the signed-in user's own profile hides Recognize and Chat.
    val isSelf = User.current().id == person.id

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Recognize appears only when all three hold: the viewer is not a limited member,
        // gamification points are enabled, and the person is someone else.
        if (!User.current().isLimitedMember && gamificationPointsEnabled && !isSelf) {
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = resolveString(R.string.space_feed_action_recognize),
                    iconRes = R.drawable.star_filled_bright,
                    action = { onRecognize(person) },
                ),
                style = SimplePrimaryButtonStyle(
                    size = SimpleButtonSize.Medium,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("Recognize Button"),
            )
            VerticalSpacer100()
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        ) {
            // Chat needs both the person's chat permission and a different user. Without it, the
            // row holds only View Profile.
            if (person.canChatWithCurrentUser() && !isSelf) {
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = resolveString(R.string.chat),
                        iconRes = R.drawable.chat,
                        action = { onChat(person) },
                    ),
                    style = SimpleSecondaryButtonStyle(
                        size = SimpleButtonSize.Medium,
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .testTag("Chat Button"),
                )
            }
            // View Profile is always shown. Each button has weight 1f, so with Chat present the
            // two split the row evenly; alone, View Profile fills the full width.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = resolveString(R.string.view_profile),
                    action = { onViewProfile(person.id) },
                ),
                style = SimpleSecondaryButtonStyle(
                    size = SimpleButtonSize.Medium,
                ),
                modifier = Modifier
                    .weight(1f)
                    .testTag("View Profile Button"),
            )
        }
    }
}

@Composable
@JvmName("loadingActionsShimmer")
fun LoadingActionsShimmer() {
    // A single 32.dp bar stands in for the whole actions section, even though the real section can
    // be two rows of buttons tall.
    Box(
        modifier = Modifier
            .height(32.dp)
            .fillMaxWidth()
            .background(
                brush = shimmerBrush(),
                shape = MNTheme.shapes.small,
            )
    )
}
