/*
 * Runs one UI side effect chosen by the integer tag given at construction: dismissing the
 * full-screen container dialog, navigating to the profile, opening profile editing at a scroll
 * target, closing the loading dialog, opening app settings, logging a share analytics event or
 * showing errors. Several tags share the same effect and some do nothing, while any tag outside 0
 * to 28 falls through to opening app settings. The tag is the only state, so a serialized instance
 * replays the same branch.
 */
package actions

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

class ActionSwitch(val tag: Int) : MNAction, Serializable {
    /**
     * Every branch yields Unit, which lets the when serve as the expression body.
     */
    override fun runThrows(): Unit = when (tag) {
        0 -> {
            FullScreenContainerDialog.forceDismissIfShowing()
        }

        1 -> {
            sendNavigationCommand(NavigateToProfile())
        }

        2 -> {
            sendNavigationCommand(NavigateToProfile())
        }

        3 -> {
            FullScreenContainerDialog.forceDismissIfShowing()
        }

        4 -> {
            ProfileEditFragment.create(ProfileEditScrollTarget.LocationPicker).show()
        }

        5 -> {
            FragmentNavigator.handleBackPressed()
        }

        6 -> {
        }

        7 -> {
            // Tag 7 uses the non-forced dismiss, unlike tags 0, 3 and 14.
            FullScreenContainerDialog.dismissIfShowing()
        }

        8 -> {
        }

        9 -> {
            sendNavigationCommand(NavigateToProfile())
        }

        10 -> {
            // Network.current() is read when the action runs, so the target field belongs to the
            // network active at that moment, not at construction.
            ProfileEditFragment.create(ProfileEditScrollTarget.CustomField(Network.current().primaryCustomField.id)).show()
        }

        11 -> {
            sendNavigationCommand(NavigateToProfile())
        }

        12 -> {
            ProfileEditFragment.create(ProfileEditScrollTarget.CustomField(Network.current().primaryCustomField.id)).show()
        }

        13 -> {
        }

        14 -> {
            FullScreenContainerDialog.forceDismissIfShowing()
        }

        15 -> {
        }

        16 -> {
            LoadingDialog.close()
        }

        17 -> {
            Timber.w("Bundle carousel is empty", *arrayOfNulls<Any>(0))
        }

        18 -> {
            AppUtil.launchAppSettings()
        }

        19 -> {
        }

        20 -> {
            LoadingDialog.close()
        }

        21 -> {
            // The loading dialog is closed before the toast is shown.
            LoadingDialog.close()
            ToastUtil.showNeutral(R.string.comment_save_error_message)
        }

        22 -> {
        }

        23 -> {
        }

        24 -> {
            val event = ShareEvent.MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK
            val type = ObjectType.SHARE
            val parentType = ObjectType.SPACE
            val parentId = Network.current().id.toString()
            // Only the event, both object types and the parent id go through the constructor; the
            // channel and owning space id are assigned afterwards but before logEvent, with
            // parentId in string form and owningSpaceId as the raw id.
            val analyticsEvent = ShareAnalyticsEventModel(event, null, null, type, null, parentType, parentId)
            analyticsEvent.analyticsChannel = "referral link"
            analyticsEvent.owningSpaceId = Network.current().id
            analyticsEvent.logEvent()
        }

        25 -> {
            // Goes through the main activity's back handling, whereas tag 5 uses
            // FragmentNavigator.
            MBApplication.getMainActivity().onBackPressed()
        }

        26 -> {
            DialogUtil.showError()
        }

        27 -> {
        }

        28 -> {
            Timber.d("Player has completed initialization", *arrayOfNulls<Any>(0))
        }

        else -> {
            AppUtil.launchAppSettings()
        }
    }
}
