/*
 * Maps an event value to a result, and an index fixed at construction picks the behaviour, so one
 * class can serve as many differently typed callbacks. Each branch casts the argument to the type
 * it expects, so a value of another type, or null, throws at the cast. Depending on the branch,
 * the result is Unit, a number, a Boolean or a String.
 */
package app.reactions

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.fragment.app.FragmentContainerView
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import app.onboarding.OnboardingScreen
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.fragments.MBFragment

// Several small callbacks sharing one class; [actionIndex] selects which one runs.
internal class MultiActionLambda(private val actionIndex: Int) : (Any?) -> Any {
    override fun invoke(eventData: Any?): Any =
        when (actionIndex) {
            // Branches that only cast and then return Unit do nothing except check the argument's
            // type.
            0 -> {
                eventData as EmojiReactionData
                Unit
            }
            // Negates an Int, so 12 gives -12.
            1 ->
                -(eventData as Int)
            2 ->
                -(eventData as Int)
            3 -> {
                eventData as BottomNavigationTab
                Unit
            }
            4 -> {
                eventData as BottomNavigationTab
                // Records that the profile tab coachmark was shown, then returns Unit.
                CoachmarksModel.markCoachmarkShown("pref_bottom_bar_profile_tab_pulse")
                Unit
            }
            5 -> {
                eventData as BottomNavigationTab
                // Opens search for the current space only when search is not already the shown
                // fragment, so repeated taps do not open it again.
                if (FragmentNavigator.currentFragment !is SearchFragment) {
                    SearchFragment.create(Spaces.currentSpace.value.id).show()
                }
                Unit
            }
            6 -> {
                eventData as QuickCreateItemType
                Unit
            }
            7 -> {
                eventData as FragmentContainerView
                Unit
            }
            8 -> {
                eventData as FragmentContainerView
                Unit
            }
            9 -> {
                eventData as FragmentContainerView
                Unit
            }
            10 ->
                (eventData as SemanticsPropertyReceiver).testTag = "SolmeBex Navigation Drawer"
            11 ->
                (eventData as SemanticsPropertyReceiver).testTag = "See Network Details Item"
            12 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Personal Settings Item"
            13 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Admin Item"
            14 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Go Live in the Network Item"
            15 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Overlay Top Indicator"
            16 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Overlay Bottom Indicator"
            17 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Network Name"
            18 -> {
                val animationState = eventData as OnboardingScreen
                // The result is true only when the screen is Chooser.
                animationState == OnboardingScreen.Chooser
            }
            19 -> {
                eventData as MBFragment
                Unit
            }
            20 ->
                (eventData as Feature<*>).toOwnableSpaceFeature()?.name ?: String.empty()
            21 ->
                (eventData as ChatSelectableMemberModel).memberData.id == User.current().id
            22 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Mini Event Card Component Date Tile"
            // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
            23 ->
                (eventData as Int) / 2
            24 ->
                (eventData as Int) / 2
            25 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Mini Event Card Component"
            26 ->
                (eventData as SemanticsPropertyReceiver).testTag = "Mini Event Card Component Time"
            27 -> {
                eventData as Network
                Unit
            }
            28 -> {
                eventData as Network
                Unit
            }
            else -> {
                eventData as CustomField
                Unit
            }
        }
}
