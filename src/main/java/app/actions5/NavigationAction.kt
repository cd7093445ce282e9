/*
 * Runs one navigation or UI step, chosen by actionIndex, when invoked as an MNAction. The steps
 * include opening the notification settings, saved-posts or events screens, going back, closing
 * the loading dialog, and starting an external onboarding strategy. The instance holds only an
 * Int, so it is Serializable and can be stored in dialogs and toasts and run later.
 * PostMoreMenuAction2, for example, attaches NavigationAction(1) to a toast. Nothing is returned:
 * the effect is only on the screens, dialogs or onboarding navigator it drives.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class NavigationAction (
    val actionIndex: Int,
    ) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        // Each index maps to one fixed step. Any value above 28 or below 0 falls to the last
        // branch, so a new index needs its own branch placed before that one.
        when(actionIndex) {
            0 -> {
                // Indexes 0, 2, 3 and 5 all open this same notification settings fragment.
                SettingsNotificationsFragment.create().show()
            }
            1 -> {
                // PostMoreMenuAction2 attaches index 1 to its bookmark toast, so tapping that
                // toast opens the saved posts list.
                SavedPostsFragment.create().show()
            }
            2 -> {
                SettingsNotificationsFragment.create().show()
            }
            3 -> {
                SettingsNotificationsFragment.create().show()
            }
            4 -> {
                // Unlike 0, 2, 3 and 5, this hands notification settings off to AppUtil instead of
                // showing the in-app fragment.
                AppUtil.launchNotificationSettings()
            }
            5 -> {
                SettingsNotificationsFragment.create().show()
            }
            6 -> {
                Timber.d("All Events Selected")
                EventsFragment.create().show()
            }
            7 -> {
                EventInfoComposite.Companion
            }
            8 -> {
                TableOfContentsFragment.Companion
            }
            9 -> {
            }
            10 -> {
            }
            11 -> {
                SolmeBexFragment.Companion
            }
            12 -> {
                QuizFragment.Companion
                FragmentNavigator.handleBackPressed()
            }
            13 -> {
                QuizFragment.Companion
            }
            14 -> {
                CameraFragment.Companion
                FragmentNavigator.handleBackPressed()
            }
            15 -> {
                CameraFragment.Companion
                Timber.d("New Avatar Saved to Server!")
                // Closes the loading dialog first and only then pops the current screen.
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            16 -> {
                NotificationFragment.Companion
                Timber.d("Successfully refreshed current user.")
            }
            17 -> {
                NotificationFragment.Companion
                // The update is broadcast before the loading dialog closes, so listeners are told
                // while the dialog is still showing.
                NotificationManager.broadcastNotificationUpdate()
                LoadingDialog.close()
            }
            18 -> {
                // Returns the back stack to the profile screen, instead of popping one level as
                // 12, 14 and 15 do.
                FragmentNavigator.popToProfileFragment()
            }
            19 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            20 -> {
                // Both session flags are set before any strategy begins, so they are already in
                // place when the navigator starts the flow.
                ExternalOnboarding.userCredentials.directJoin = false
                AppSession.membershipStatus.isSwitchingBundles = true
                // The feature flag and the two network properties read below decide which sign-up
                // strategy starts.
                val network = Network.intermediate(true);
                if (network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    // The four branches cover every combination of isAccessGated and isJoinable,
                    // so exactly one runs. For example, a gated, non-joinable network begins
                    // ACCESSGATED_NONJOINABLE_SIGN_UP. Every branch opens at PLAN_SELECTION.
                    if (network.isAccessGated && network.isJoinable) {
                        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCESSGATED_JOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
                    } else if (network.isAccessGated && !network.isJoinable) {
                        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCESSGATED_NONJOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
                    } else if (!network.isAccessGated && network.isJoinable) {
                        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NONACCESSGATED_JOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
                    } else if (!network.isAccessGated && !network.isJoinable) {
                        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
                    }
                } else {
                    // Without PRIVACY_BREAKDOWN the network properties are not consulted, and the
                    // paid sign-up flow starts at plan selection.
                    ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PAID_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION);
                }
            }
            21 -> {
                // Indexes 19, 21 and 22 begin a strategy with no start screen given, unlike index
                // 20.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT);
            }
            22 -> {
                ExternalOnboardingNavigator.Companion
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }

            23 -> {
                App
            }

            24 -> {
                NetworkImpl.Companion
            }

            25 -> {
                LiveSpace.Companion
            }

            26 -> {
                OwnableSpace.Companion
            }

            27 -> {
                MainActivity.Companion
            }

            28 -> {
                BaseConversationDetailFragment.Companion
                // Shows the keyboard through AppUtil; no view is passed in here.
                AppUtil.showKeyboard()
            }

            else -> {
                BaseConversationDetailFragment.Companion
            }
        }
    }
}
