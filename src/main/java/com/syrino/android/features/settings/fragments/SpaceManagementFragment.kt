/*
 * Builds the settings page for one space, which arrives as a serialized argument: a title, a
 * description, a notifications switch and, for spaces with more than one member, a footer. create
 * stores the space in the fragment's arguments and the lazy space property reads it back on first
 * use, so the fragment must be made through create (or otherwise given a "space" argument) before
 * onSetupComponents runs. The footer holds either a leave button, which opens a confirmation
 * dialog that starts LeaveSpaceAction, or a subscription button, depending on whether the space is
 * open and whether the user has subscribed to it.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import app.settings.plan.LeaveSpaceAction
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class SpaceManagementFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Read once, on first access, from the arguments bundle under "space"; requireArguments throws
     * if the fragment has no arguments, and the cast fails if the stored value is not a SolmeBex.
     */
    val space: SolmeBex by lazy { requireArguments().getSerializable("space") as SolmeBex }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(2131100694, 2131100642))

        val titleModel = TitleModel.createFor(this)
        titleModel.setTitle(R.string.settings_space_management_title)
        titleModel.setCornerStyle(1)
        titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        TitleComponent(titleModel).attachToFragment(this)
        addBodyComponent(DividerComponent.spaceDivider40dp())

        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.settings_space_management_description)
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            styleResourceId = R.style.MNTextAppearance_Body_Small_Regular
        }))

        addToggleReceiveNotificationsComponent()

        // With the privacy breakdown flag, access gating decides whether the space is open; otherwise payment does
        val isOpenSpace = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            !space.isAccessGated
        } else {
            !space.isPaid
        }

        // A space with one member, or none, gets no footer at all, so it shows neither the leave
        // button nor the subscription button.
        if (space.memberCount > 1) {
            // The subscription button appears only for a space that is not open and that the user
            // has subscribed to. For example, with the flag off, a paid space the user subscribed
            // to gets the subscription button, while a paid space the user never subscribed to
            // gets the leave footer.
            if (isOpenSpace || !User.current().hasSubscribedSpace(space.id)) {
                addLeaveSpaceFooter()
            } else {
                addFooterComponent(DividerComponent.lineDividerLightBg())
                val subscriptionButton = LegacyButtonComponent(LegacyButtonModel())
                subscriptionButton.model.setTitle(2131887574)
                subscriptionButton.model.setOnClickHandler { }
                subscriptionButton.setStyle(LegacyButtonStyle.FILL_WHITE_G4)
                addFooterComponent(subscriptionButton)
                addFooterComponent(DividerComponent.spaceDivider20dp())
            }
        }

        withBodyMarginsRes(R.dimen.mn_gutter_margins, R.dimen.mn_gutter_margins, null, null)
    }

    override fun isPopupNavigation() = true

    private fun addToggleReceiveNotificationsComponent() {
        val switchModel = SwitchModel()
        switchModel.setTitle(resolveString(R.string.settings_space_management_receive_notifications, space.name))
        switchModel.setToggled(space.receiveNotifications)
        switchModel.setOnClickHandler {
            // The switch's new state is sent to the server; if that fails it flips back.
            val isToggled = switchModel.isToggled
            // isToggled is captured before the request is sent, so the error callback restores the
            // state from before the click. The success action is empty because the switch already
            // shows the new state.
            NetworkPresenter.updateSpaceNotificationSetting(this, space.id, isToggled, MNAction { }) { error ->
                switchModel.setToggled(!isToggled).markDirty()
                DialogUtil.showError(error)
            }
        }
        addBodyComponent(SwitchComponent(switchModel))
    }

    private fun addLeaveSpaceFooter() {
        // Limited members cannot leave the only space they have joined
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            val user = User.current()
            // With the flag on, a limited member whose joinedFlexSpacesCount is 1 or 0 returns
            // here, so the page has no footer even though memberCount is above 1. With the flag
            // off this check is skipped and every caller gets the button.
            if (user.isLimitedMember && user.joinedFlexSpacesCount <= 1) {
                return
            }
        }

        addFooterComponent(DividerComponent.lineDividerLightBg())
        val leaveButton = LegacyButtonComponent(LegacyButtonModel())
        leaveButton.model.setTitle(MNString.fromStringRes(R.string.settings_space_management_leave_space, space.siloName))
        // The clicked button's model is handed through the dialog to unsubscribeSpace, so the
        // leave action can work on that same button.
        leaveButton.model.setOnClickHandler { warnUserLeaving(it) }
        leaveButton.setStyle(LegacyButtonStyle.FILL_WHITE_C17)
        addFooterComponent(leaveButton)

        addFooterComponent(DividerComponent.spaceDivider20dp())
    }

    /**
     * Leaving happens only if the user confirms. Only the second gutter action carries an action;
     * the cancel entry has none.
     */
    private fun warnUserLeaving(button: LegacyButtonModel) {
        val siloName = space.siloName

        val title = resolveString(R.string.space_management_are_you_sure_you_want_to_leave_this_space)
        val left = resolveString(R.string.alert_title_unsubscribe_left)
        val right = resolveString(R.string.alert_title_unsubscribe_right)
        val body = resolveString(R.string.space_management_popup_description, siloName)
        val buttonText = resolveString(R.string.space_management_leave_space)

        SmallDialogBuilder()
            .withTitle(MNString.fromString(title))
            .withSubtitle(MNString.fromString(body))
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(buttonText, MNAction { unsubscribeSpace(button) }))
            .show()
    }

    // The button is busy while the space is left; on success the page redirects (LeaveSpaceAction).
    private fun unsubscribeSpace(button: LegacyButtonModel) = LeaveSpaceAction(button, this, 0).run()

    /** The space this page manages (the name the settings callbacks read it by). */
    val managedSpace: SolmeBex get() = space

    companion object {
        @JvmStatic
        fun create(space: SolmeBex): SpaceManagementFragment {
            val fragment = SpaceManagementFragment()
            // A fresh fragment normally has no arguments, so a new Bundle is made. An existing
            // bundle is reused, so other arguments already in it are kept.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("space", space)
            fragment.arguments = arguments
            return fragment
        }
    }
}
