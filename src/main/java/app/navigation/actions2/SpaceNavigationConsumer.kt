/*
 * Takes a Space and chooses among four outcomes from its concrete type and the filters stored at
 * construction: open a new screen, reuse the SolmeBexFragment the container already shows, leave
 * work to that fragment as a pending action, or show an about popup. All fields are fixed in the
 * constructor, so an instance carries one navigation request. Timber logs each branch taken.
 */
package app.navigation.actions2

import app.actions2.FunctionAction
import app.bindings.MultiActionLambda as FeatureAction
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Routes to a space. A SolmeBex opens or switches to the requested feature, and a Segment opens a
 * filtered feed. Other types report a deep-link failure through errorConsumer and never touch
 * fallback. On the other paths, fallback is either called directly or handed on as a success
 * handler or FeatureAction.
 */
class SpaceNavigationConsumer(
    val fallback: Function0<*>,
    val errorConsumer: MNConsumer<CommandError>,
    val container: MainContainerFragment,
    val feature: OwnableSpaceFeature,
    val feedType: String?,
    val eventType: String?,
    val memberListType: SpaceMembersFragment.MemberListType?,
    val firstId: Long?,
    val secondId: Long?,
) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(o: Any) {
    // Any value that is not a Space makes this cast throw before any branch runs.
    val space = o as Space
    when (space) {
      is SolmeBex -> {
        // A space the user cannot enter gets its about popup instead. Hosts skip the plan about
        // page, and fallback runs only through the success handler.
        if (!space.canNavigateToSpace) {
          val mightyNetworkService = User.current().isHost
          ContentController.selectSpaceForAboutPopup(space)
              .withForceSkipPlanAboutPage(mightyNetworkService)
              .withSuccessHandler(
                  FunctionAction(
                      fallback as () -> Unit,
                      8
                  )
              )
              .withErrorHandler(errorConsumer)
              .go()
        } else {
          val solmeBexFragment =
              ((container.currentChildFragment) as? SolmeBexFragment)
          // A full-screen dialog is dismissed on both the reuse and the launch path, so the space
          // screen is not left behind it.
          FullScreenContainerDialog.dismissIfShowing()
          // The space is already open: switch its tab instead of opening it again
          if (solmeBexFragment != null && solmeBexFragment.primarySpaceContext.id == space.id) {
            // A disabled feature falls to the else branch, which warns and calls fallback but
            // never switches tabs.
            if (space.isFeatureEnabled(this.feature)) {
              Timber.d("Switching to feature $feature in '${space.name}'", *arrayOfNulls(0))
              // Each filter counts only with its own feature. For example, feature EVENTS with
              // feedType set and eventType null ends in the plain fallback branch.
              if (this.feature == OwnableSpaceFeature.FEED && feedType != null) {
                Timber.d(
                    "'${space.name}' Updating to feed type $feedType",
                    *arrayOfNulls(0)
                )
                // The feed filter is applied at once and fallback is called directly. The events
                // and member list branches pass fallback to the fragment instead.
                MainContainerFragment.applySpaceFeedFilter(space, feedType)
                fallback()
              } else if (this.feature == OwnableSpaceFeature.EVENTS && eventType != null) {
                // Fallback is not called here. It goes into a FeatureAction with the event type
                // and code 8, which the fragment keeps for this feature.
                solmeBexFragment.setPendingAction(
                    this.feature,
                    FeatureAction(
                        space,
                        eventType,
                        8,
                        fallback
                    ) as (MBFragment) -> Unit
                )
              } else if (this.feature == OwnableSpaceFeature.MEMBER_LIST && memberListType != null) {
                // Same as the events branch, but the FeatureAction carries the member list type
                // and code 9.
                solmeBexFragment.setPendingAction(
                    this.feature,
                    FeatureAction(
                        space,
                        memberListType,
                        9,
                        fallback
                    ) as (MBFragment) -> Unit
                )
              } else {
                fallback()
              }
              // Runs after setPendingAction, so the action is registered before the tab switch is
              // asked for. On the feed and plain paths it runs after fallback.
              solmeBexFragment.switchToFeature(this.feature)
            } else {
              // The toast shows only for features isValidFeature accepts; other features are only
              // logged.
              if (OwnableSpaceFeature.isValidFeature(this.feature)) {
                ToastUtil.showWarning(
                    MNString.fromStringRes(2131886803, space.getFeatureName(feature))
                )
              }
              Timber.w(
                  "Feature '$feature' not enabled in '${space.name}', " + "skipping tab switch!",
                  *arrayOfNulls(0)
              )
              fallback()
            }
          } else {
            Timber.d(
                "Launching SolmeBex '${space.name}' with selected feature '${feature}'," + "feed content type: $feedType, event list type: $eventType" + ", member list type: $memberListType",
                *arrayOfNulls(0)
            )
            // On this path the filter is applied even when feedType is null, while the reuse path
            // needs a non-null feedType.
            if (this.feature == OwnableSpaceFeature.FEED) {
              MainContainerFragment.applySpaceFeedFilter(space, feedType)
            }
            // A new screen is built when the shown child is not a SolmeBexFragment or holds
            // another space id. It carries every stored filter and both ids.
            container.showFragment(
                SolmeBexFragment.createForSpace(
                    space.id,
                    feature,
                    eventType,
                    memberListType,
                    firstId,
                    secondId
                )
            )
            fallback()
          }
        }
      }

      is Segment -> {
        // A Segment is cast to NonOwnableSpace and shown in a feed built from both the current
        // network and that segment.
        container.showFragment(
            ContextualFeedFragment.createDoubleFiltered(
                Network.current(),
                space as NonOwnableSpace
            )
        )
        fallback()
      }

      else -> {
        Timber.d(
            "Unsupported navigation for Space type '" + space.type + "': '" + space.name + "'!"
        )
        errorConsumer.accept(CommandError.deepLinkFailure())
      }
    }
  }
}
