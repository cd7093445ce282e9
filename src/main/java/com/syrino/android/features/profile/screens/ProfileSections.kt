/*
 * Draws the sections of a loaded profile. Each section is a composable that takes the Person, plus
 * a state object or coroutine scope where it acts, and reads the person's data directly. Taps open
 * profiles through openProfile, or launch suspend work such as space navigation or answer paging
 * in the caller's scope, or call the handlers the caller passes in. Only CustomFieldResponse
 * remembers state of its own, an expanded flag keyed by the field id. SimilaritiesLoader starts
 * its load from composition, through the profile fragment it finds from the current view.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager

import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.gamification.components.GiftsCountComponent
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.features.profile.components.StreakCalendarComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.ui.compose.shimmerBrush
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarScope
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.utils.sendNavigationCommand

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The sections of the profile screen (ProfileScreen.kt): each draws one part of a loaded person.

// Number of weeks the streak calendar shows; older weeks scroll into view.
private const val STREAK_CALENDAR_WEEKS = 52

// The people graph places at most this many similar members around the person.
private const val PEOPLE_GRAPH_MAX_MEMBERS = 8

/**
 * Sends a NavigateToProfile command for the id with bypassPreview set to false. The people graph,
 * the referred-by chip and the referred members chips all open profiles through it.
 */
private fun openProfile(userId: Long) = sendNavigationCommand(NavigateToProfile(userId, bypassPreview = false))

/**
 * The expanded toolbar: the header image, the person's avatar overlapping it, and the name with
 * the milestone emoji of the person's current milestone day. Never skipped: a save changes the person in place
 * (ProfileFragmentModel.onUserUpdated), so the same instance carries the saved values.
 */
@Composable
@NonSkippableComposable
fun CollapsingToolbarScope.ProfileHeader(person: Person, gamificationMilestoneDataList: List<GamificationMilestoneData>) {
  // Keeps the ULTRA_WIDE ratio at full screen width: the height is the width divided by the ratio,
  // rounded to whole dp. For example, a 360 dp screen with a ratio of 3 gives a 120 dp header.
  val headerHeight = (LocalConfiguration.current.screenWidthDp / AspectRatio.ULTRA_WIDE.ratio).roundToInt()
  Column(horizontalAlignment = Alignment.CenterHorizontally) {
    Box {
      ImageComponent(
        ImageModel(UrlImage(person.backgroundImageUrl, ImageScale.CROP, AspectRatio.ULTRA_WIDE, contentDescription = MNString.EMPTY)),
        Modifier
          .fillMaxWidth()
          .height(headerHeight.dp)
          .parallax(),
      )
      // The avatar is aligned to the box's bottom and padded from the top by the header height
      // less 60 dp. Its top therefore starts 60 dp above the image's lower edge, so it overlaps
      // the image by up to 60 dp; in the 120 dp example its top sits 60 dp down.
      SingleAvatarComponent(
        model = SingleAvatarModel(ImageModel.simpleAvatarImageModel(person.avatarUrl)),
        style = com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle(AvatarSize.GIGANTIC),
        modifier = Modifier
          .align(Alignment.BottomCenter)
          .padding(top = headerHeight.dp - 60.dp),
      )
    }
    Row(
      modifier = Modifier.padding(top = MNTheme.spaces.spacing150),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      TextComponent(
        model = TextModel(text = person.fullName.toMNString(), color = MNTheme.colors.primaryTextColor),
        style = MNTheme.typography.heading2,
      )
      // Looks up the milestone whose day equals the person's day. The emoji shows only when that
      // day is above zero and a matching milestone exists, so a day of 0 or an unknown day draws
      // just the name.
      val emoji = gamificationMilestoneDataList.firstOrNull { it.day == person.gamificationMilestoneDay }?.emoji
      if (person.gamificationMilestoneDay > 0 && emoji != null) {
        TextComponent(
          model = TextModel(text = emoji.toMNString()),
          style = MNTheme.typography.heading5,
          modifier = Modifier.padding(start = MNTheme.spaces.spacing050),
        )
      }
    }
  }
}

/**
 * The collapsed toolbar's title: the small avatar and name slide in once the toolbar has
 * collapsed.
 */
@Composable
fun ProfileToolbarTitle(
  state: CollapsingToolbarState,
  personState: PersonState,
  followButtonState: FollowButtonState,
) {
  if (personState is PersonState.Success) {
    // Nothing is drawn until the person has loaded. After that, the small title animates in and
    // out as the toolbar collapses and expands.
    AnimatedVisibility(visible = state.isCollapsed) {
      ProfileTitleContent(personState = personState, collapsingToolbarState = state)
    }
  }
}

@Composable
fun MNUserScope.BadgeBarSection(model: BadgeBarModel, person: Person, coroutineScope: CoroutineScope) {
  // BadgeBarContent builds a composable from the model, the scope, the person and this user scope,
  // and invoking it at once draws it here.
  BadgeBarContent(model, coroutineScope, person, this)()
}

/**
 * The person in the middle and the similar members on a ring around them, in a band as wide as the
 * screen (the ratio Previewable gives its preview); tapping a member opens their profile preview.
 */
@Composable
fun MNUserScope.PeopleGraph(person: Person) {
  // Keeps at most eight similar members; any beyond that are dropped, in list order.
  val members = person.similarMembersList.take(PEOPLE_GRAPH_MAX_MEMBERS)
  BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(AspectRatio.ULTRA_WIDE.ratio), contentAlignment = Alignment.Center) {
    // Half the band's size less a margin (32 dp across, 24 dp down) gives the ellipse the avatars
    // sit on, so avatar centres stay that far within the band's edges.
    val radiusX = maxWidth / 2 - 32.dp
    val radiusY = maxHeight / 2 - 24.dp
    // Members are spread evenly by angle. With 4 members the angles are 0, 90, 180 and 270
    // degrees, which places them right, below, left and above the centre, since a positive y
    // offset moves down. An empty list places nothing, and the division by members.size is then
    // never reached.
    members.forEachIndexed { index, member ->
      val angle = 2 * Math.PI * index / members.size
      SingleAvatarComponent(
        model = SingleAvatarModel(ImageModel.simpleAvatarImageModel(member.avatarUrl)),
        style = com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle(AvatarSize.SMALL),
        modifier = Modifier.offset(x = radiusX * cos(angle).toFloat(), y = radiusY * sin(angle).toFloat()),
        onClick = { openProfile(member.id) },
      )
    }
    // This avatar is drawn after the ring, so the person's larger avatar lies above any member
    // avatar that reaches the centre.
    SingleAvatarComponent(
      model = SingleAvatarModel(ImageModel.simpleAvatarImageModel(person.avatarUrl)),
      style = com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle(AvatarSize.LARGE),
    )
  }
}

/**
 * Placeholder lines while the similarities load. An Empty state starts their load for the person of
 * the profile screen it is on, from composition, as the supplemental data's Empty state does.
 */
@Composable
fun SimilaritiesLoader(state: SimilaritiesState) {
  // While the state is Empty, every composition of this loader finds the ProfileFragment that owns
  // the current view. If that fragment's view model has a person, the person is passed to the
  // state's action; with no person, nothing starts.
  if (state is SimilaritiesState.Empty) FragmentManager.findFragment<ProfileFragment>(LocalView.current).viewModel.person?.let(state.action)
  Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050)) {
    // Two shimmering 16 dp bars stand in for the text until it arrives.
    repeat(2) {
      Box(
        Modifier
          .fillMaxWidth()
          .height(16.dp)
          .background(shimmerBrush(), RoundedCornerShape(MNTheme.radii.small))
      )
    }
  }
}

/** The loaded similarities text, or the error with a retry. */
@Composable
fun MightLikeTheseSection(state: SimilaritiesState) {
  // Only Success and Error draw something here; Empty and any other state leave the section blank.
  when (state) {
    is SimilaritiesState.Success -> BodyText(text = state.similarities.toMNString())
    is SimilaritiesState.Error -> Column {
      BodyText(text = MNString.fromStringRes(R.string.profile_data_update_failed))
      SimpleButtonComponent(
        model = SimpleButtonModel(text = stringResource(R.string.retry_button), onClick = state.onRetry),
        style = SimpleTertiaryButtonStyle(SimpleButtonSize.Small),
      )
    }
    else -> Unit
  }
}

@Composable
fun SegmentChip(segment: Segment, onClick: (Segment) -> Unit) {
  ChipComponent(
    model = ChipModel(size = ChipSize.Large, label = segment.title.toMNString()),
    onClick = { onClick(segment) },
  )
}

/** Loads the next page of a multi-select field's answers while there are more. */
@Composable
fun MoreSegmentsButton(field: CustomField, personState: PersonState.Success, coroutineScope: CoroutineScope) {
  // Without a paging strategy, or once hasMore is false, no chip is drawn.
  val strategy = field.segments.nextPageLoadStrategy ?: return
  if (strategy.hasMore) {
    // The chip shows a spinner while a fetch runs. Each tap launches fetchMore in the given scope,
    // so the work follows that scope's lifetime.
    ChipComponent(
      model = ChipModel(
        size = ChipSize.Large,
        label = MNString.fromStringRes(R.string.view_more_button),
        showSpinner = strategy.isFetching,
      ),
      onClick = { coroutineScope.launch { strategy.fetchMore() } },
    )
  }
}

/** A single-select field shows its one chosen answer. */
@Composable
fun SegmentDropdown(customField: CustomField, personState: PersonState.Success, onSelect: (Segment) -> Unit) {
  // Only the first answer is shown; a field with no answers draws nothing.
  customField.segments.items.firstOrNull()?.let { SegmentChip(segment = it, onClick = onSelect) }
}

/**
 * A text field's answer. Long answers are cut at [COLLAPSED_LONG_TEXT_MAX_LINES] lines until
 * tapped.
 */
@Composable
fun CustomFieldResponse(field: CustomField, person: Person, personState: PersonState.Success) {
  // Starts expanded for every response type except LONG_TEXT. The flag is remembered per field id,
  // so a different field in the same place starts over. A tap only expands the answer, and nothing
  // collapses it again.
  var expanded by remember(field.id) { mutableStateOf(field.responseType != ResponseType.LONG_TEXT) }
  TextComponent(
    model = TextModel(
      text = field.textAnswer.toMNString(),
      color = MNTheme.colors.textSecondary,
      maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LONG_TEXT_MAX_LINES,
    ),
    style = MNTheme.typography.body,
    onClick = { expanded = true },
  )
}

/** Introduction, membership badge and location of the person; never skipped, as [ProfileHeader]. */
@Composable
@NonSkippableComposable
fun MNUserScope.AboutSection(person: Person, showBadge: Boolean, showLocation: Boolean) {
  // A blank introduction skips the about-me block. The badge and the location depend only on the
  // caller's flags, not on whether those values are empty.
  if (person.introduction.isNotBlank()) {
    HeaderText(text = MNString.fromStringRes(R.string.pm_about_me)) {
      BodyText(text = person.introduction.toMNString())
    }
  }
  if (showBadge) {
    ChipComponent(model = ChipModel(size = ChipSize.Large, label = person.badge.toMNString()))
  }
  if (showLocation) {
    HeaderText(text = MNString.fromStringRes(R.string.location)) {
      BodyText(text = person.location.toMNString())
    }
  }
}

/** The gifts the person received, counted per gift definition of the network. */
@Composable
fun Gifting(person: Person) {
  // The counts come from the person, and the gift definitions they refer to come from the current
  // network, both read when this composes.
  HeaderText(text = MNString.fromStringRes(R.string.game_center_received_gifts_title)) {
    GiftsCountComponent(
      model = GiftsCountModel(
        giftCountByDefinitionId = person.gamificationSummary.giftCountByDefinitionId,
        giftDefinitions = Network.current().giftDefinitions,
      )
    )
  }
}

/** The streaks header (with its privacy note) and the calendar of the person's streaks. */
@Composable
fun ColumnScope.StreakCalendar(person: Person, onAction: () -> Unit) {
  // SupplementalDataStreaksContent returns a ColumnScope composable. It is invoked with this
  // scope, so the header lays out in the same column, followed by the calendar with 52 week
  // columns.
  SupplementalDataStreaksContent(person, onAction)(this)
  StreakCalendarComponent(
    model = StreakCalendarModel(columnCount = STREAK_CALENDAR_WEEKS, streaks = person.gamificationStreaks),
  )
}

/**
 * The ambassador program: the person's level, who referred them, and the members they referred.
 */
@Composable
fun Leaderboard(
  hasLeaderboard: Boolean,
  referredByUser: PersonThinData?,
  referredMembersList: List<MemberData>,
  person: Person,
) {
  // The three parts are independent of each other. The level chip needs hasLeaderboard, the
  // referrer chip needs a non-null, non-empty referrer, and the referred list needs at least one
  // member, so any mix of them may show.
  if (hasLeaderboard) {
    HeaderText(text = MNString.fromStringRes(R.string.ambassador_referrals_title)) {
      ChipComponent(
        model = ChipModel(
          size = ChipSize.Large,
          leadingIcon = UrlImage(person.ambassadorLevel.imageUrl, ImageScale.FIT, AspectRatio.SQUARE, contentDescription = MNString.EMPTY),
          label = person.ambassadorLevel.name.toMNString(),
        )
      )
    }
  }
  if (referredByUser != null && !referredByUser.isEmpty()) {
    ChipComponent(
      model = ChipModel(
        size = ChipSize.Large,
        leadingIcon = UrlImage(referredByUser.avatarUrl, ImageScale.CROP, AspectRatio.SQUARE, contentDescription = MNString.EMPTY),
        label = referredByUser.fullName.toMNString(),
      ),
      onClick = { openProfile(referredByUser.id) },
    )
  }
  if (referredMembersList.isNotEmpty()) {
    // Each referred member becomes a chip that opens that member's profile.
    FlowRowWithTitle(
      title = MNString.fromStringRes(R.string.ambassador_referrals),
      items = referredMembersList,
      renderer = { member ->
        ChipComponent(
          model = ChipModel(
            size = ChipSize.Large,
            leadingIcon = UrlImage(member.avatarUrl, ImageScale.CROP, AspectRatio.SQUARE, contentDescription = MNString.EMPTY),
            label = member.fullName.toMNString(),
          ),
          onClick = { openProfile(member.id) },
        )
      },
    )
  }
}

@Composable
fun ColumnScope.FollowContainer(person: Person) {
  // FollowerCountsRow makes a ColumnScope composable for the person, which runs here in the
  // caller's column.
  FollowerCountsRow(person)(this)
}

/** The spaces the person belongs to; tapping one opens it. */
@Composable
fun MNUserScope.FlexSpacesSection(person: Person, coroutineScope: CoroutineScope) {
  // Gathers the spaces from all of the map's groups and removes duplicates by id, keeping each
  // space's first occurrence in map order.
  val spaces = person.flexSpacesMap.values.flatten().distinctBy { it.id }
  // With no spaces, the header still shows, together with the empty-state text.
  if (spaces.isEmpty()) {
    HeaderText(text = MNString.fromStringRes(R.string.spaces_label)) {
      BodyText(text = MNString.fromStringRes(R.string.empty_state_no_spaces))
    }
  } else {
    // Tapping a chip launches the space's navigateTo in the given scope. The chips leave the space
    // avatars unclipped instead of cutting them to a circle.
    FlowRowWithTitle(
      title = MNString.fromStringRes(R.string.spaces_label),
      items = spaces,
      renderer = { space ->
        ChipComponent(
          model = ChipModel(
            size = ChipSize.Large,
            leadingIcon = UrlImage(space.avatarUrl, ImageScale.CROP, AspectRatio.SQUARE, contentDescription = MNString.EMPTY),
            clipLeadingUrlImageToCircle = false,
            label = space.name.toMNString(),
          ),
          onClick = { coroutineScope.launch { space.navigateTo() } },
        )
      },
    )
  }
}

/** The first three upcoming events; "see all" opens the events tab when there are more. */
@Composable
fun UpcomingEvents(person: Person) {
  // Only the first three events get chips, and each chip opens its post by postId.
  // EventsChipContent then receives the whole person, not only the three events shown.
  FlowRowWithTitle(
    title = MNString.fromStringRes(R.string.member_event_label),
    items = person.eventsList.take(3),
    renderer = { event ->
      ChipComponent(
        model = ChipModel(size = ChipSize.Large, label = event.title.toMNString()),
        onClick = { PostNavigationBuilder().withPostId(event.postId).go() },
      )
    },
  )
  EventsChipContent(person = person)
}
