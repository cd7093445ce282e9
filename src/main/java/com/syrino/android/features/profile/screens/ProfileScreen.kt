/*
 * Renders a member profile in Compose: a collapsing toolbar whose header shows either the loaded
 * person or a shimmer placeholder, above a scrolling body of action buttons, similarities, a
 * people graph and stacked section cards. ProfileScreen picks the branch from PersonState, asks
 * for the person through onFetchPerson while it is missing, and hands a Success state down to
 * Profile. Profile switches on SupplementalDataState before SupplementalData lays out the cards.
 * The same ScrollState and CollapsingToolbarLayoutState flow through every level so ScrollTarget
 * markers can collapse the toolbar and scroll the body to a chosen section. Visibility rules read
 * the viewer and network from the MNUserScope receiver, so limited viewers and disabled feature
 * flags hide whole sections.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.DebugImageData
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.get
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toPx
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.Previewable
import com.syrino.android.ui.compose.shimmerBrush
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.collapsingtoolbar.ScrollStrategy
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.util.toDp

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Size used for the shimmer's circular avatar placeholder, whose diameter comes from this size's
 * single avatar variant.
 */
@JvmField internal val avatarSize = AvatarSize.GIGANTIC
/**
 * How far the shimmer avatar placeholder reaches up into the header image: its top starts this
 * distance above the image's bottom edge.
 */
internal val avatarOverlap = 60.dp

/**
 * Sample person for previews, built through Person.create rather than the User constructor used by
 * the two fixtures below.
 */
internal val previewPerson = Person.create(
  UserData().apply {
    id = 1L
    avatarUrl = "https://upload.wikimedia.org/wikipedia/commons/c/c0/Nicolas_Cage_Deauville_2013.jpg"
    backgroundImageUrl = DebugImageData.getPlaceholderImage(300)
    firstName = "John"
    lastName = "Doe"
    miniBio = "Mini Bio: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
    introduction = IntroductionData().apply {
      text = "Introduction: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
    }
    location = "San Francisco, CA"
  }
)

/**
 * Preview fixture for a limited member; it matches previewUser field for field except
 * isLimitedMember.
 */
private val previewLimitedUser = User(
  UserData().apply {
    id = 1L
    isLimitedMember = true
    avatarUrl = "https://upload.wikimedia.org/wikipedia/commons/thumb/8/85/Festival_de_cinema_de_Sitges_2018_%2830240292207%29.jpg/500px-Festival_de_cinema_de_Sitges_2018_%2830240292207%29.jpg"
    backgroundImageUrl = DebugImageData.getPlaceholderImage(300)
    firstName = "John"
    lastName = "Doe"
    miniBio = "Mini Bio: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
    introduction = IntroductionData().apply {
      text = "Introduction: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
    }
    location = "San Francisco, CA"
  }
)

/**
 * Preview fixture for a full member, the counterpart of previewLimitedUser.
 */
private val previewUser = User(
  UserData().apply {
    id = 1L
    isLimitedMember = false
    avatarUrl = "https://upload.wikimedia.org/wikipedia/commons/thumb/8/85/Festival_de_cinema_de_Sitges_2018_%2830240292207%29.jpg/500px-Festival_de_cinema_de_Sitges_2018_%2830240292207%29.jpg"
    backgroundImageUrl = DebugImageData.getPlaceholderImage(300)
    firstName = "John"
    lastName = "Doe"
    miniBio = "Mini Bio: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
    introduction = IntroductionData().apply {
      text = "Introduction: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."
    }
    location = "San Francisco, CA"
  }
)

/**
 * Preview network wrapping a freshly constructed NetworkData with no fields set here.
 */
private val previewNetwork = NetworkImpl(NetworkData())

// Height of the header image, derived from the screen width and the ultra wide ratio
internal val headerImageHeight: Int
  /**
   * Reads LocalConfiguration, so the value is recomputed whenever the screen width changes, for
   * instance on rotation, and is rounded to whole dp before callers turn it into a Dp.
   */
  @Composable get() = (LocalConfiguration.current.screenWidthDp / AspectRatio.ULTRA_WIDE.ratio).roundToInt()

/**
 * Entry point of the screen. The toolbar slot and body slot each branch on personState: only a
 * Success person gets the real header, title and Profile body, and any other state shows the
 * shimmer and triggers a fetch. Background colour and test tag need both person and supplemental
 * data to be Success, so a loaded person whose supplemental data is still pending keeps the
 * surface colour and the ProfileLoading tag.
 */
@Composable
fun MNUserScope.ProfileScreen(
  headerHeight: Long,
  collapsingToolbarState: CollapsingToolbarLayoutState,
  personState: PersonState,
  supplementalDataState: SupplementalDataState,
  similaritiesState: SimilaritiesState,
  followButtonState: FollowButtonState,
  currentUserGamificationSummaryState: CurrentUserGamificationSummaryState,
  isEditable: Boolean,
  scrollState: ScrollState,
  gamificationMilestoneDataList: List<GamificationMilestoneData> = emptyList(),
  onAction: () -> Unit = {},
  onSelect: (Person) -> Unit = {},
  onFetchPerson: () -> Unit,
) {
  // Owns the coroutine that runs onFetchPerson; it lives as long as ProfileScreen stays in
  // composition.
  val coroutineScope = rememberCoroutineScope()

  val backgroundColor = if (personState is PersonState.Success && supplementalDataState is SupplementalDataState.Success) {
    MNTheme.colors.background
  } else {
    MNTheme.colors.surface
  }

  CollapsingToolbarLayout(
    collapsingToolbarState,
    ScrollStrategy.ExitUntilCollapsed,
    {
      if (personState is PersonState.Success) {
        ProfileHeader(personState.person, gamificationMilestoneDataList)
        Title(collapsingToolbarState.toolbarState, personState, followButtonState)
      } else {
        LoadingPersonShimmer(collapsingToolbarState.toolbarState)
      }
    },
    {
      if (personState is PersonState.Success) {
        Profile(
          scrollState = scrollState,
          personState = personState,
          supplementalDataState = supplementalDataState,
          similaritiesState = similaritiesState,
          followButtonState = followButtonState,
          currentUserGamificationSummaryState = currentUserGamificationSummaryState,
          collapsingToolbarState = collapsingToolbarState,
          isEditable = isEditable,
          onAction = onAction,
          onSelect = onSelect,
        )
      } else {
        // Keyed on headerHeight, so the fetch runs when this branch first composes and again each
        // time headerHeight changes while the person is still not loaded. Launching into the
        // remembered scope rather than the effect's own lets the fetch keep running after Success
        // swaps this branch out of composition.
        LaunchedEffect(headerHeight) {
          coroutineScope.launch { onFetchPerson() }
        }
      }
    },
    Modifier
      .background(backgroundColor)
      .semantics {
        testTag = if (personState is PersonState.Success && supplementalDataState is SupplementalDataState.Success) {
          UiTag.Screen.ProfileLoaded
        } else {
          UiTag.Screen.ProfileLoading
        }
      },
    Modifier.background(MNTheme.colors.surface),
  )
}

/**
 * Scrolling body for a loaded person. Order from top: mini bio, then either an edit button for the
 * current user or the chat, follow and recognize row plus similarities, then the people graph,
 * then whatever SupplementalDataState allows. `user` is the viewer from MNUserScope, while
 * `person` is the profile being shown, and the gating below checks each separately.
 */
@Composable
fun MNUserScope.Profile(
  scrollState: ScrollState,
  personState: PersonState.Success,
  supplementalDataState: SupplementalDataState,
  similaritiesState: SimilaritiesState,
  followButtonState: FollowButtonState,
  currentUserGamificationSummaryState: CurrentUserGamificationSummaryState,
  collapsingToolbarState: CollapsingToolbarLayoutState,
  isEditable: Boolean,
  onAction: () -> Unit = {},
  onSelect: (Person) -> Unit = {},
) {
  val person = personState.person
  // Passed to SupplementalData so its ScrollTarget markers can launch scroll animations.
  val coroutineScope = rememberCoroutineScope()

  // The surface colour here sits behind everything above the divider; SupplementalData paints its
  // own background colour below it.
  Column(
    modifier = Modifier
      .background(MNTheme.colors.surface)
      .verticalScroll(scrollState),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Blank or whitespace-only bios are skipped entirely, including their padding.
    if (person.miniBio.isNotBlank()) {
      TextComponent(
        model = TextModel(
          text = person.miniBio.toMNString(),
          color = MNTheme.primaryTextColor
        ),
        style = MNTheme.typography.body.copyWithAlignment(TextAlign.Center),
        modifier = Modifier
          .padding(
            start = MNTheme.spaces.spacing200,
            top = MNTheme.spaces.spacing150,
            end = MNTheme.spaces.spacing200,
          )
          .semantics { testTag = UiTag.ProfileScreen.MiniBio },
      )
    }

    // Viewing your own profile shows only the edit button; the similarities container is never
    // composed in this case.
    if (person.isCurrentUser) {
      SimpleButtonComponent(
        model = SimpleButtonModel(
          text = stringResource(R.string.edit_profile),
          onClick = {
            personState.onEditProfile()
          }
        ),
        style = SimpleSecondaryButtonStyle(size = SimpleButtonSize.Medium),
        modifier = Modifier
          .fillMaxWidth()
          .padding(MNTheme.spaces.spacing200)
      )
    } else {
      Row(
        modifier = Modifier
          .padding(
            start = MNTheme.spaces.spacing200,
            top = MNTheme.spaces.spacing200,
            end = MNTheme.spaces.spacing200,
          ),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)
      ) {
        // Profile passes isEditable as isEnabled, so the chat button disappears when editing is
        // off; it and the follow button both take weight 1f and split the width left after the
        // recognize button equally.
        PrivateChatButton(isEnabled = isEditable, person = person, modifier = Modifier.weight(1f))

        // Limited viewers get neither follow nor recognize, leaving at most the chat button in
        // this row.
        if (!user.isLimitedMember) {
          FollowButton(followButtonState = followButtonState, modifier = Modifier.weight(1f))
          RecognizeButton(
            currentUserGamificationSummaryState = currentUserGamificationSummaryState,
            isEnabled = network.isGamificationPointsEnabled,
            person = person,
            onSelect = onSelect
          )
        }
      }

      // Similarities need both sides to be full members: a limited viewer or a limited profile
      // hides the section.
      if (!user.isLimitedMember && !person.isLimitedMember()) {
        SimilaritiesContainer(
          person = person,
          state = similaritiesState,
          modifier = Modifier
            .align(Alignment.Start)
            .padding(
              start = MNTheme.spaces.spacing200,
              top = MNTheme.spaces.spacing200,
              end = MNTheme.spaces.spacing200,
            )
        )
      }
    }
    val isPrivacyBreakdownEnabled = network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
    // Threshold of six: a person with 5 similar members gets no graph, one with 6 does.
    val hasEnoughSimilarMembers = person.similarMembersList.size >= 6

    // The graph needs six or more similar members and at least one of: privacy breakdown flag off,
    // viewer not limited, or an explorable network. For example, a limited viewer in a
    // non-explorable network with the flag on sees no graph, whatever the count.
    if ((!isPrivacyBreakdownEnabled || !user.isLimitedMember || network.isExplorable) && hasEnoughSimilarMembers) {
      Spacer(modifier = Modifier.height(MNTheme.spaces.spacing300))
      // Height follows from the full width and the ultra wide ratio, the same ratio that sizes the
      // header image.
      Previewable(
        "People Graph Preview".toMNString(),
        Modifier
          .fillMaxWidth()
          .aspectRatio(AspectRatio.ULTRA_WIDE.ratio),
      ) {
        PeopleGraph(person)
      }
    }

    when (supplementalDataState) {
      is SupplementalDataState.Empty -> {
        // Called directly while composing, so it runs on every recomposition for as long as the
        // state stays Empty; it receives the person whose supplemental data is wanted.
        supplementalDataState.action(person)
      }

      // Loading shows only a spinner; neither the divider nor any card is composed.
      SupplementalDataState.Loading -> {
        SpinnerComponent(
          size = SpinnerSize.SIZE_24,
          modifier = Modifier.padding(top = MNTheme.spaces.spacing400)
        )
      }

      // The divider marks where the surface-coloured top part ends and the supplemental cards
      // begin.
      SupplementalDataState.Success -> {
        Spacer(modifier = Modifier.height(MNTheme.spaces.spacing300))
        Divider(
          modifier = Modifier.fillMaxWidth(),
          color = MNTheme.colors.border,
          thickness = 1.dp
        )

        SupplementalData(
          personState = personState,
          scrollState = scrollState,
          collapsingToolbarState = collapsingToolbarState,
          coroutineScope = coroutineScope,
          onAction = onAction,
        )
      }

      is SupplementalDataState.Error -> {
        // Retry hands control back to the state's onFetch; the person part above stays visible
        // meanwhile.
        SimpleButtonComponent(
          model = SimpleButtonModel(
            text = stringResource(R.string.retry_button),
            onClick = {
              supplementalDataState.onFetch()
            }
          ),
          style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium),
          modifier = Modifier
            .padding(top = MNTheme.spaces.spacing400)
            .align(Alignment.CenterHorizontally),
        )
      }
    }
  }
}

/**
 * Shows up to 15 badge avatars from the person's badge custom field inside a card, with nothing
 * rendered when the field is null or empty. The bar's third argument is true only when the total
 * exceeds what is shown: 20 badges give 15 avatars and true, exactly 15 give 15 avatars and false.
 */
@Composable
private fun MNUserScope.Badges(person: Person) {
  if (person.badgeCustomField.isNotNullNorEmpty()) {
    // The non-null assertion relies on the isNotNullNorEmpty check just above.
    val badgeCustomField = person.badgeCustomField!!
    // Each badge avatar keeps its segment id, shows the image fitted into a square and has an
    // empty content description.
    val segments = badgeCustomField.items.take(15).map { segment ->
      BadgeBarItemModel(
        segment.id,
        SingleAvatarModel(
          ImageModel(
            UrlImage(
              segment.avatarURL,
              ImageScale.FIT,
              AspectRatio.SQUARE,
              contentDescription = MNString.EMPTY,
            )
          ),
          SingleAvatarIndicator.None,
        )
      )
    }
    // The bar's own text model is given an empty string.
    val model = BadgeBarModel(
      TextModel(text = MNString.EMPTY),
      segments,
      badgeCustomField.totalCount > 15,
    )
    val coroutineScope = rememberCoroutineScope()

    // Top arrangement overrides Card's default spacing so the badge bar sits at the top with no
    // extra gaps.
    Card(
      content = {
        BadgeBarSection(model = model, person = person, coroutineScope = coroutineScope)
      },
      verticalArrangement = Arrangement.Top,
    )
  }
}

/**
 * Shared card container for profile sections: full width, a small top gap, a rounded surface
 * background with a 1 dp border, and inner padding. Modifiers apply in order, so the top padding
 * lands outside the border and the padding parameter lands inside it. Default child spacing is
 * spacing300 and default inner padding is spacing200 on every side.
 */
@Composable
@JvmName("ProfileColumn")
fun Card(
  content: @Composable ColumnScope.() -> Unit,
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(MNTheme.spaces.spacing300),
  padding: PaddingValues = PaddingValues(MNTheme.spaces.spacing200),
) {
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(top = MNTheme.spaces.spacing150)
      .then(modifier)
      .background(
        color = MNTheme.colors.surface,
        shape = RoundedCornerShape(MNTheme.radii.medium)
      )
      .border(
        width = 1.dp,
        color = MNTheme.colors.border,
        shape = RoundedCornerShape(MNTheme.radii.medium)
      ).padding(padding),
    verticalArrangement = verticalArrangement,
    horizontalAlignment = Alignment.Start,
    content = content,
  )
}

/**
 * Renders the person's custom fields one by one according to response type, followed by a
 * view-more row while the paged list has more pages. Each rendered type gets its title and a
 * matching renderer; chips and dropdown entries open the member list for the chosen segment.
 */
@Composable
@JvmName("ProfileBody")
fun MNUserScope.CustomFields(success: PersonState.Success) {
  val person = success.person
  // Shared by the more-segments buttons and the view-more button to run their loading work.
  val coroutineScope = rememberCoroutineScope()

  val onSegmentSelected: (Segment) -> Unit = { segment -> openSegment(segment) }

  person.customFields.forEach { field ->
    when (field.responseType) {
      // These types render nothing here, nor do fields whose response type is null.
      ResponseType.TAG,
      ResponseType.BADGE,
      null,
      -> {}

      // Multi-select answers show as a flow of chips, with a footer button that takes the field
      // and state to load segments beyond those listed.
      ResponseType.DROPDOWN_MULTI_SELECT -> FlowRowWithTitle(
        title = field.title.toMNString(),
        items = field.segments.items,
        renderer = { segment ->
          SegmentChip(segment = segment, onClick = onSegmentSelected)
        },
        footerContent = {
          MoreSegmentsButton(field = field, personState = success, coroutineScope = coroutineScope)
        },
        modifier = Modifier.testTag("Dropdown Custom Field")
      )

      // Single-select answers show under the field title as a dropdown control wired to the same
      // segment handler.
      ResponseType.DROPDOWN_SINGLE_SELECT -> HeaderText(
        text = field.title.toMNString(),
        modifier = Modifier.testTag("Dropdown Custom Field"),
      ) {
        SegmentDropdown(
          customField = field,
          personState = success,
          onSelect = onSegmentSelected,
        )
      }

      // Short and long text share one renderer and differ only in the test tag.
      ResponseType.SHORT_TEXT,
      ResponseType.LONG_TEXT,
      -> HeaderText(
        text = field.title.toMNString(),
        modifier = Modifier.testTag(if (field.responseType == ResponseType.SHORT_TEXT) "Short Text Custom Field" else "Long Text Custom Field")
      ) {
        CustomFieldResponse(field = field, person = person, personState = success)
      }
    }
  }

  // Read once per composition; hasMore decides whether the row shows and isFetching whether its
  // button spins.
  val pageLoadStrategy = person.customFields.nextPageLoadStrategy
  if (pageLoadStrategy.hasMore) {
    // Two weighted 1 dp lines split the leftover width equally, which centres the button between
    // them.
    Row(
      verticalAlignment = Alignment.CenterVertically
    ) {
      Spacer(
        Modifier
          .weight(1f)
          .height(1.dp)
          .background(MNTheme.colors.border)
      )

      SimpleButtonComponent(
        model = SimpleButtonModel(
          text = stringResource(R.string.view_more_button),
          iconRes = R.drawable.icon_chevron_down,
          isLoading = pageLoadStrategy.isFetching,
          onClick = {
            coroutineScope.launch {
              // Runs in the remembered scope so the tap handler returns at once; the button shows
              // its spinner while isFetching is true.
              pageLoadStrategy.fetchMore()
            }
          }
        ),
        style = SimpleTertiaryButtonStyle(size = SimpleButtonSize.Medium)
      )

      Spacer(
        Modifier
          .weight(1f)
          .height(1.dp)
          .background(MNTheme.colors.border)
      )
    }
  }
}

/**
 * Wraps the flex spaces section in a Card tagged for tests, with no emptiness check of its own.
 */
@Composable
private fun MNUserScope.FlexSpaces(person: Person) {
  val coroutineScope = rememberCoroutineScope()
  Card(
    content = {
      FlexSpacesSection(person = person, coroutineScope = coroutineScope)
    },
    modifier = Modifier.semantics { testTag = UiTag.ProfileScreen.Spaces },
  )
}

/**
 * Follow toggle that keeps its label steady during a request. Following and NotFollowing supply
 * both the label and the click handler from the state; Loading reuses the previous label, shows a
 * spinner and ignores taps.
 */
@Composable
fun FollowButton(
  followButtonState: FollowButtonState,
  modifier: Modifier,
) {
  // Keeps the last label so the button text doesn't change while loading
  var lastText by remember { mutableStateOf(String.empty()) }

  // Example: Following yields the following label with its onClick; a switch to Loading keeps that
  // same label with a no-op handler; NotFollowing then gives the follow label.
  val (newText, buttonAction) = when (followButtonState) {
    is FollowButtonState.Following -> {
      stringResource(R.string.following_button) to followButtonState.onClick
    }
    FollowButtonState.Loading -> {
      lastText to {}
    }
    is FollowButtonState.NotFollowing -> {
      stringResource(R.string.follow_button) to followButtonState.onClick
    }
  }
  // Written during each composition so a later Loading state can fall back to this label; under
  // Loading it writes back the value it just read.
  lastText = newText

  val loading = followButtonState is FollowButtonState.Loading

  SimpleButtonComponent(
    model = SimpleButtonModel(
      text = newText,
      isLoading = loading,
      onClick = buttonAction
    ),
    style = SimpleSecondaryButtonStyle(size = SimpleButtonSize.Medium),
    modifier = modifier
  )
}

/**
 * Placeholder header shown while the person is not loaded: a shimmer block the height of the real
 * header image, a shimmer circle where the avatar goes and a short shimmer bar for the name,
 * followed by the toolbar title driven with empty person and loading follow states.
 */
@Composable
@JvmName("ProfileCollapsingHeader")
fun MNUserScope.LoadingPersonShimmer(state: CollapsingToolbarState) {
  Column {
    // Children of this Box stack, so the avatar circle is drawn over the bottom of the fake
    // header.
    Box {
      // fake background
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(headerImageHeight.dp)
          .background(shimmerBrush())
      )
      // fake thumbnail
      Box(
        modifier = Modifier
          .align(Alignment.BottomCenter)
          .padding(top = headerImageHeight.dp - avatarOverlap)
          .size(avatarSize.singleAvatarSize.diameter)
          .border(1.dp, MNTheme.colors.fill, CircleShape)
          .background(shimmerBrush(), CircleShape)
      )
    }
    // fake title
    Box(
      modifier = Modifier
        .align(Alignment.CenterHorizontally)
        .padding(vertical = MNTheme.spaces.spacing200)
        .width(150.dp)
        .height((MNTheme.typography.heading1.style.lineHeight / 2).toPx().toDp())
        .background(shimmerBrush(), RoundedCornerShape(MNTheme.radii.small))
    )
  }
  // Drawn after the placeholders so the toolbar title stays present while loading, using the same
  // Title as the loaded state.
  Title(
    toolbarState = state,
    personState = PersonState.Empty,
    followButtonState = FollowButtonState.Loading,
  )
}

/**
 * Lists the person's personal links as large chips under a header; with no links nothing is
 * composed, header included.
 */
@Composable
@JvmName("personalLinks")
fun PersonalLinks(person: Person) {
  if (person.personalLinksList.isNotEmpty()) {
    HeaderText(
      text = MNString.fromStringRes(R.string.profile_screen__personal_links_header),
      modifier = Modifier.semantics { testTag = UiTag.ProfileScreen.PersonalLinks }
    ) {
      person.personalLinksList.forEach { personalLink ->
        // One chip per link: its favicon and provider name (or title), opening the link.
        ChipComponent(
          model = ChipModel(
            size = ChipSize.Large,
            leadingIcon = UrlImage(personalLink.faviconUrl, ImageScale.FIT, AspectRatio.SQUARE, contentDescription = MNString.EMPTY),
            label = personalLink.providerName.ifBlank { personalLink.title }.toMNString(),
          ),
          onClick = LinkChipClickHandler(personalLink, 1),
        )
      }
    }
  }
}

/**
 * Message button opening a one-to-one conversation with the person; when isEnabled is false
 * nothing is composed, so the caller's row has one fewer weighted child.
 */
@Composable
@JvmName("privateChatButton")
fun MNUserScope.PrivateChatButton(
  isEnabled: Boolean,
  person: Person,
  modifier: Modifier
) {
  if (isEnabled) {
    SimpleButtonComponent(
      model = SimpleButtonModel(
        text = stringResource(R.string.messages_button),
        onClick = {
          PairConversationDetailFragment.launchForMember(person)
        }
      ),
      style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium),
      modifier = modifier.semantics { testTag = UiTag.ProfileScreen.MessageButton },
    )
  }
}

/**
 * Icon button that hands the person to onSelect for recognition; it is composed only when
 * isEnabled, which Profile ties to the network's gamification points setting.
 */
@Composable
@JvmName("recognizeButton")
fun MNUserScope.RecognizeButton(
  currentUserGamificationSummaryState: CurrentUserGamificationSummaryState,
  isEnabled: Boolean,
  person: Person,
  onSelect: (Person) -> Unit,
) {
  if (isEnabled) {
    // While the viewer's gamification summary is loading, the button is disabled and shows a
    // spinner instead of accepting taps.
    val isLoading = currentUserGamificationSummaryState is CurrentUserGamificationSummaryState.Loading
    IconButtonComponent(
      model = IconButtonModel(
        iconRes = R.drawable.icon_recognize,
        contentDescription = MNString.fromStringRes(R.string.recognize_person, person.firstName, MNString.EMPTY),
        size = IconButtonSize.Medium,
        style = IconButtonStyle.OnTheme,
        onClick = {
          onSelect(person)
        },
        isEnabled = !isLoading,
        showSpinner = isLoading
      ),
      modifier = Modifier.semantics { testTag = UiTag.ProfileScreen.RecognizeButton }
    )
  }
}

/**
 * Invisible marker that scrolls the profile to itself when the requested target matches. Callers
 * place one after the section it belongs to; when state is null or names another target it
 * composes nothing.
 */
@Composable
fun ScrollTarget(
  scrollState: ScrollState,
  collapsingToolbarState: CollapsingToolbarLayoutState,
  target: ProfileScrollTarget,
  state: ProfileScrollTargetState?,
  coroutineScope: CoroutineScope,
) {
  if (state == null || state.scrollTarget != target) return
  // The spacer has no size and serves only to report its position once laid out.
  Spacer(
    modifier = Modifier.onGloballyPositioned { coordinates ->
      coroutineScope.launch {
        // Collapsing first gives the body the full height before the scroll animation runs.
        collapsingToolbarState.toolbarState.collapse()
        // Uses the spacer's y offset within its immediate parent layout, rounded to whole pixels.
        scrollState.animateScrollTo(coordinates.positionInParent().y.roundToInt())
      }
      // Called in the callback itself rather than inside the launched coroutine, so it runs right
      // away, before the collapse and scroll have finished.
      state.onScrolled()
    }
  )
}

/**
 * Similarities section for another member, shown only when the network enables the similarities
 * flag. Every state is wrapped in the same header, so the heading stays in place while loading, on
 * success and on error.
 */
@Composable
@JvmName("similaritiesContainer")
fun MNUserScope.SimilaritiesContainer(
  person: Person,
  state: SimilaritiesState,
  modifier: Modifier,
) {
  if (!network.isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES)) return

  // SimilaritiesHeaderContent is called with the modifier and person and returns a composable that
  // takes the content; this lambda applies it to each branch's content.
  val header: @Composable (@Composable () -> Unit) -> Unit = { content ->
    SimilaritiesHeaderContent(
      modifier = modifier,
      person = person,
    )(content)
  }

  // Empty and Loading both show the loader; Success and Error both go to MightLikeTheseSection,
  // which receives the state to tell them apart.
  when (state) {
    is SimilaritiesState.Empty,
    SimilaritiesState.Loading,
    -> header { SimilaritiesLoader(state) }

    is SimilaritiesState.Success -> header { MightLikeTheseSection(state) }
    is SimilaritiesState.Error -> header { MightLikeTheseSection(state) }
  }
}

/**
 * Stacks the supplemental cards in a fixed order: badges, about with custom fields and links,
 * gifting, streak calendar, leaderboard, follow counts, spaces and events. Each card has its own
 * visibility rule, and ScrollTarget markers for badges, custom fields, streaks and events sit
 * after their sections so a pending scroll request can land on them.
 */
@Composable
private fun MNUserScope.SupplementalData(
  personState: PersonState.Success,
  scrollState: ScrollState,
  collapsingToolbarState: CollapsingToolbarLayoutState,
  coroutineScope: CoroutineScope,
  onAction: () -> Unit,
) {
  val person = personState.person

  // This background colour differs from the surface colour above the divider; the large bottom
  // padding leaves room below the last card.
  val modifier = Modifier
    .fillMaxWidth()
    .background(MNTheme.colors.background)
    .padding(
      start = MNTheme.spaces.spacing200,
      top = MNTheme.spaces.spacing050,
      end = MNTheme.spaces.spacing200,
      bottom = MNTheme.spaces.spacing500,
    )

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = modifier
  ) {
    Badges(person)
    ScrollTarget(
      scrollState = scrollState,
      collapsingToolbarState = collapsingToolbarState,
      target = ProfileScrollTarget.BADGES,
      state = personState.scrollTargetState,
      coroutineScope = coroutineScope
    )

    // Location counts only when the LOCATION flag is on and the text is not blank.
    val hasAbout = network.isFeatureFlagEnabled(FeatureFlag.LOCATION) && person.location.isNotBlank()
    val hasCustomFields = !person.customFields.isSourceEmpty
    val hasBadge = person.badge.isNotBlank()

    // The about card appears if any one of introduction, location, links, custom fields or badge
    // is present; the custom fields marker lives inside this card and so exists only when the card
    // does.
    if (person.introduction.isNotBlank() || hasAbout || person.personalLinksList.isNotEmpty() || hasCustomFields || hasBadge) {
      Card(
        content = {
          AboutSection(person = person, showBadge = hasBadge, showLocation = hasAbout)
          CustomFields(personState)
          ScrollTarget(
            scrollState = scrollState,
            collapsingToolbarState = collapsingToolbarState,
            target = ProfileScrollTarget.CUSTOM_FIELDS,
            state = personState.scrollTargetState,
            coroutineScope = coroutineScope
          )
          PersonalLinks(person)
        }
      )
    }

    // Gifting needs a full-member viewer, at least one gift count and gamification points on the
    // current network.
    if (!user.isLimitedMember && person.gamificationSummary.giftCountByDefinitionId.isNotEmpty() && Network.current().isGamificationPointsEnabled) {
      Card(content = { Gifting(person) })
    }

    // The streaks marker is composed only together with the calendar, so a streaks scroll request
    // finds a marker only when there are streaks and the calendar is enabled.
    if (person.gamificationStreaks.isNotEmpty() && person.isStreakCalendarEnabled()) {
      Card(content = { StreakCalendar(person, onAction) })
      ScrollTarget(
        scrollState = scrollState,
        collapsingToolbarState = collapsingToolbarState,
        target = ProfileScrollTarget.STREAKS_CALENDAR,
        state = personState.scrollTargetState,
        coroutineScope = coroutineScope
      )
    }

    val hasLeaderboard = person.ambassadorLevel.isNotEmpty()
    val referredByUser = person.referredByUser
    val referredMembersList = person.referredMembersList

    // Leaderboard card needs a full-member viewer and any one of an ambassador level, a referring
    // user or referred members.
    if (!user.isLimitedMember && (hasLeaderboard || referredByUser.isNotNullNorEmpty() || referredMembersList.isNotEmpty())) {
      Card(content = { Leaderboard(hasLeaderboard, referredByUser, referredMembersList, person) })
    }

    // Shown when either count is positive; zero followers and zero following hide the card.
    if (person.followers > 0 || person.following > 0) {
      Card(content = { FollowContainer(person) })
    }

    // The spaces card is composed for every person, between the follow card and the events card.
    FlexSpaces(person)

    if (person.eventsList.isNotEmpty()) {
      Card(
        content = { UpcomingEvents(person) },
        modifier = Modifier.semantics { testTag = UiTag.ProfileScreen.Events }
      )
      ScrollTarget(
        scrollState = scrollState,
        collapsingToolbarState = collapsingToolbarState,
        target = ProfileScrollTarget.EVENTS,
        state = personState.scrollTargetState,
        coroutineScope = coroutineScope
      )
    }
  }
}

/**
 * Toolbar title for both loaded and loading states, rendered through ProfileToolbarTitle inside
 * MNTheme called with true.
 */
@Composable
@JvmName("title")
fun MNUserScope.Title(
  toolbarState: CollapsingToolbarState,
  personState: PersonState,
  followButtonState: FollowButtonState,
) {
  MNTheme(true) {
    ProfileToolbarTitle(
      state = toolbarState,
      personState = personState,
      followButtonState = followButtonState,
    )
  }
}

// A segment chip opens the members who share that answer.
private fun openSegment(segment: Segment) {
  // Navigates to a member list built from the segment's name and id.
  FragmentNavigator.showFragment(GeneralMembersListFragment.forSegmentMembers(segment.name, segment.id))
}
