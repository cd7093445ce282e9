/*
 * Renders one of several Compose screens or components from two untyped captured values, chosen by
 * the integer stub each time invoke runs. Each branch casts captureA and captureB to the types it
 * expects, reads any view model or state from them, and passes the results to a scaffold, screen
 * or component call. Most branches take a fragment in captureB and a composable slot in captureA.
 * Case 3 reverses these roles, and cases 7 to 10 take data models instead. The two values and stub
 * are fixed at construction and must agree, because a cast to an unrelated class throws
 * ClassCastException.
 */
package app.compose.lambdas

import app.mfa.compose.MFASetupKeyAction
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import bars.ComposeLambda
import app.mfa.compose2.DispatchingCallback
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.badges.models.BadgeListUiState
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.badges.screens.BadgeListTitleComponent
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownScreen
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent
import com.syrino.android.features.gamification.components.GiftsCountComponent
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment
import com.syrino.android.features.mfa.screens.MFASetupKeyScreen
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.profile.components.StreakCalendarComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import com.syrino.android.features.profile.screens.LongTextCustomFieldScreen
import com.syrino.android.features.profile.screens.ProfileActionCallback
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.fragments.compose.FullComposeFragment
import content.CommentCallback
import app.gamification.compose.GiftTransactionsListContent
import app.gamification.compose.GiftTransactionsScreenContent
import notifications.FragmentTopBarLambda
import com.syrino.android.app.scope.MNNetworkScope as NetworkScopeWrapper

/** Composable content shared by several screens; [stub] selects which one is rendered. */
@Suppress("OPT_IN_USAGE")
public class ComposeScreenLambda2(
  @JvmField public val captureA: Any?,
  @JvmField public val captureB: Any?,
  @JvmField public val stub: Int,
) : @Composable () -> Unit {
  /**
   * Runs on every composition. The when is evaluated each time, but stub is a val, so one instance
   * always renders the same branch.
   */
  @Composable
  public override fun invoke() {
    when (stub) {
      0 -> {
        // captureA is the screen content, and ScreenContent builds the top bar from it and the
        // fragment. The bottom bar and body lambdas are built from the fragment alone.
        val fragment = captureB as FullComposeFragment<*>
        val content = captureA as @Composable () -> Unit
        Scaffold(
          topBar = { ScreenContent(content, fragment).Content() },
          bottomBar = ComposeLambda(fragment, 4),
          content = CommentCallback(fragment, 2),
        )
      }
      1 -> {
        val fragment = captureB as MFASetupKeyFragment
        // Every argument except header and the authenticator callback comes from the fragment's
        // view model. The authenticator click builds an MFASetupKeyAction with code 1 and invokes
        // it when clicked, not during composition.
        val model = fragment.viewModel
        MFASetupKeyScreen(
          scrollState = model.scrollState,
          mfaSetupPayload = model.mfaSetupPayload,
          onCopyKeyClicked = model::onCopyKeyClicked,
          mfaInputState = model.mfaInputState,
          enableAuthenticatorEnabled = model.isAuthenticatorAppButtonLoading,
          onEnableAuthenticatorAppClicked = { MFASetupKeyAction(fragment, 1)() },
          onSignOutClicked = model::onSignOutClicked,
          onNeedHelpClicked = model::onNeedHelpClicked,
          header = captureA as @Composable () -> Unit,
        )
      }
      2 -> {
        // captureA fills the function slot, and a segment selection is forwarded to the view
        // model's onSegmentSelected.
        val fragment = captureB as CustomFieldsDrilldownFragment
        val model = fragment.viewModel
        CustomFieldsDrilldownScreen(
          drilldownSelectionModel = model.drilldownSelectionModel,
          onItemSelected = model::onSegmentSelected,
          function = captureA as @Composable () -> Unit,
        )
      }
      3 -> {
        // Unlike the other fragment cases, the fragment is in captureA and captureB holds the UI
        // state. Reading State.value during composition subscribes this branch to that state, so a
        // changed first name recomposes the title.
        val fragment = captureA as BadgeListFragment
        BadgeListTitleComponent(
          firstName = (captureB as State<BadgeListUiState>).value.usersFirstName,
          isPeekContent = fragment.isPopupNavigation(),
          handleEvent = (DispatchingCallback(2) as () -> Unit),
        )
      }
      4 -> {
        // captureA may be null here, in which case the safe call leaves the top bar empty. The
        // body passes the scaffold's padding values to the FragmentTopBarLambda built from the
        // fragment.
        val fragment = captureB as NotificationFragment
        Scaffold(
          topBar = { (captureA as (@Composable () -> Unit)?)?.invoke() },
          backgroundColor = MNTheme.colors.background,
          contentColor = MNTheme.colors.textPrimary,
          content = { padding -> FragmentTopBarLambda(fragment)(padding) },
        )
      }
      5 -> {
        // The scaffold's padding reaches GiftTransactionsListContent as it. Background and content
        // colors come from MNTheme, as in case 4.
        val fragment = captureB as GiftTransactionsFragment
        Scaffold(
          topBar = { GiftTransactionsScreenContent(captureA as @Composable () -> Unit, fragment) },
          backgroundColor = MNTheme.colors.background,
          contentColor = MNTheme.colors.textPrimary,
          content = { GiftTransactionsListContent(fragment, it) },
        )
      }
      6 -> {
        // This case has the same shape as case 1: scroll, field and input state come from the view
        // model, and captureA fills the action bar slot.
        val fragment = captureB as LongTextCustomFieldFragment
        val model = fragment.viewModel
        LongTextCustomFieldScreen(
          scrollState = model.scrollState,
          customField = model.customField,
          inputText = model.inputText,
          actionbarContent = captureA as @Composable () -> Unit,
        )
      }
      7 -> {
        // This case takes only data. The person's gift counts are paired with the gift definitions
        // of the network held by the user scope in captureB.
        val giftSummary = (captureA as Person).gamificationSummary.giftCountByDefinitionId
        val giftDefinitions = (captureB as MNUserScope).network.giftDefinitions
        GiftsCountComponent(
          model = GiftsCountModel(
            giftCountByDefinitionId = giftSummary,
            giftDefinitions = giftDefinitions,
          ),
        )
      }
      8 -> {
        // The column count is read from AppConfig on every composition, and captureB is passed
        // unchanged as the scroll callback.
        val streakCalendarColumnCount = AppConfig.streakCalendarColumnCount
        val gamificationStreaks = (captureA as Person).gamificationStreaks
        StreakCalendarComponent(
          model = StreakCalendarModel(
            columnCount = streakCalendarColumnCount,
            streaks = gamificationStreaks,
          ),
          onScroll = captureB as () -> Unit,
        )
      }
      9 -> {
        // captureA supplies both the avatar, shown as a square fit-scaled leading icon, and the
        // data for the click callback. The label comes instead from the referring user of the
        // Person in captureB.
        val image = UrlImage(
          url = (captureA as PersonThinData).avatarUrl,
          scale = ImageScale.FIT,
          ratio = AspectRatio.SQUARE,
          contentDescription = MNString.EMPTY,
        )
        // Precondition: the Person must have a referredByUser, since the !! throws
        // NullPointerException when it is null.
        val referredByUser = (captureB as Person).referredByUser!!
        val model = ChipModel(
          size = ChipSize.Large,
          leadingIcon = image,
          label = referredByUser.fullName.toMNString(),
        )
        ChipComponent(model = model, onClick = ProfileActionCallback(captureA as PersonThinData, 9))
      }
      10 -> {
        // captureB carries the caller's Modifier. Every other argument is read from the Event, and
        // shouldShowTimezone is called on each composition.
        val event = captureA as Event
        MiniEventCardComponent(
          eventDate = event.eventStart,
          rsvpResponse = event.response,
          eventTitle = event.title,
          showTimezone = event.shouldShowTimezone(),
          modifier = captureB as Modifier,
        )
      }
      else -> {
        // Any stub outside 0 to 10, including negative values, lands here. The Network is wrapped
        // in a new NetworkScopeWrapper on each composition and passed as the argument of the
        // composable in captureA.
        val network = captureB as Network
        val options = NetworkScopeWrapper(network)
        (captureA as @Composable (NetworkScopeWrapper) -> Unit)(options)
      }
    }
  }
}
