/*
 * Runs one of several profile actions, chosen by an integer id, against an untyped target object.
 * Each branch casts target to the type that id expects, so a mismatched pair throws
 * ClassCastException when invoked. Because it is a function of no arguments, it can be passed
 * wherever a no-argument click handler is taken.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.utils.sendNavigationCommand

import java.util.ArrayList

class ProfileActionCallback(
    private val target: Any,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        // Ids 0 to 10 have fixed meanings. Any other id, negative ones included, falls to the
        // final branch and is treated as an ActionWithTitle.
        when (actionId) {
            0 -> sendNavigationCommand(NavigateToProfile((target as MemberData).id))
            1 -> {
                val event = target as Event
                ContentController.selectPostId(event.id)
                    .withInstanceIndex(event.currentInstance.index)
                    .go()
            }
            // The links are saved to the current user before leaving the screen, so the navigation
            // back happens only after setPersonalLinks has been called.
            2 -> {
                val user = User.current()
                val links = ArrayList<EmbeddedLinkData>()
                // Collect the links currently held by the list creator
                (target as PersonalLinksEditFragment).listCreator.iterateOnItems { links.add(it.model.resolvedLink) }
                user.setPersonalLinks(links)
                FragmentNavigator.handleBackPressed()
            }
            3 -> {
                MNCallback.safeInvoke(target as MNAction)
            }
            4 -> {
                val fragment = target as ProfileEditFragment
                // Going back is passed as the callback, so the screen is left only if
                // onSaveProfile invokes it.
                fragment.viewModel.onSaveProfile(fragment) { FragmentNavigator.handleBackPressed() }
            }
            5 -> {
                val fragment = target as ProfileFragment
                // The flag on the view model limits the analytics event to the first call per view
                // model; later calls do nothing.
                if (!fragment.viewModel.streakCalendarSeen) {
                    ViewScreenAnalyticsEventModel(
                        viewScreenEvent = ViewScreenEvent.PROFILE_STREAK_CALENDAR,
                        objectType = ObjectType.STREAK_CALENDAR,
                        objectName = "daily_visit_streak_calendar"
                    ).logEvent()
                    fragment.viewModel.streakCalendarSeen = true
                }
            }
            6 -> (target as SupplementalDataState.Error).onRetry()
            7 -> (target as SimilaritiesState.Error).onRetry()
            8 -> InviteFragment.createForSpace((target as MNUserScope).network.id).show()
            9 -> sendNavigationCommand(NavigateToProfile((target as PersonThinData).id))
            10 -> (target as PersonState.Success).onEditClick(ProfileEditScrollTarget.None)
            else -> (target as ActionWithTitle).action.run()
        }
    }
}
