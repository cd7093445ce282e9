/*
 * Builds the root settings screen: a column of navigation buttons, some shown only when the
 * current user or network qualifies, then a body with the network's avatar, name and subtitle, an
 * optional invite button and a logout button. Everything is built in onSetupComponents, in the
 * order the components are added. The private chat button is the one item this class updates after
 * setup. Its component is kept in a field, and updatePrivateChatVisibility re-checks two feature
 * flags, both during setup and whenever TogglePrivateChatHandler's event fires.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import app.settings.plan.ButtonClickHandler
import callbacks.FragmentClickHandler
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.FillThemeBoldButtonStyle
import com.syrino.android.app.component.button.style.text.WarningTextButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.views.StackedAvatarView

@SuppressLint("WrongConstant")
class SettingsRootFragment : BaseSettingsFragment<SettingsRootFragment>() {

    /**
     * Null until onSetupComponents stores the added button, so updatePrivateChatVisibility changes
     * nothing when it runs before then.
     */
    private var privateChatButton: NavigationButtonComponent? = null

    /**
     * Passes true only when the current network has both PRIVATE_CHAT and
     * INDIVIDUAL_PRIVATE_CHAT_CONTROL enabled; e.g. with the first flag on and the second off, it
     * passes false.
     */
    fun updatePrivateChatVisibility() {
        val isVisible = Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) &&
                        Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)

        privateChatButton?.model?.toggleVisible(isVisible)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The subscription is made before the button exists. An event arriving earlier finds
        // privateChatButton null and does nothing, which is why the button's visibility is checked
        // again once it is added.
        TogglePrivateChatHandler().subscribeToEvent(this) { updatePrivateChatVisibility() }

        setTitle(R.string.settings)

        // The purchases entry is added only for users with purchases or subscriptions, or with
        // pending bundles.
        if (User.current().hasPurchasesOrSubscriptions() || User.current().hasPendingBundles()) {
            addButton(MNString.fromStringRes(R.string.title_purchases), onClick = ButtonClickHandler(10))
        }

        addButton(MNString.fromStringRes(R.string.settings_systemsection_account), onClick = ButtonClickHandler(11))
        addButton(MNString.fromStringRes(R.string.profile_info), onClick = ButtonClickHandler(12))

        // The custom fields entry is added only when the network has private custom fields.
        if (Network.current().hasPrivateCustomFields) {
            addButton(MNString.fromStringRes(R.string.custom_fields), onClick = ButtonClickHandler(13))
        }

        addButton(MNString.fromStringRes(R.string.notifications), onClick = ButtonClickHandler(14))
        addButton(MNString.fromStringRes(R.string.space_feed_settings_appearance), onClick = ButtonClickHandler(15))

        // The returned component is kept so that its visibility can be changed later.
        privateChatButton = addButton(
            MNString.fromStringRes(R.string.private_chat_button),
            onClick = ButtonClickHandler(16)
        )

        // Must come after the assignment above; before that, the field is still null and the call
        // would have no effect.
        updatePrivateChatVisibility()

        addButton(MNString.fromStringRes(R.string.settings_submenu_title_feedback_and_info), onClick = ButtonClickHandler(17))

        // The helper returns either a component or null; when it returns a component, that
        // component gets a 16dp top margin.
        val infoBox = addPastDueSubscriptionWarningBoxIfNecessary(this)

        // The space above the avatar shrinks when the warning box is shown: 16dp with the box,
        // 32dp without it.
        val top = if (infoBox != null) {
            infoBox.withTopMarginRes(R.dimen.spacing_16dp)
            R.dimen.spacing_16dp
        } else {
            R.dimen.spacing_32dp
        }

        val topDivider = DividerComponent.spaceDivider(top)

        val avatar = Network.current().lightAvatarUrl

        val stackedAvatar = StackedAvatarModel()
            .addAvatar(avatar, StackedAvatarView.BorderStyle.NONE)
            .setSize(StackedAvatarView.Size.LARGE)

        val avatarComponent = StackedAvatarComponent(stackedAvatar)
            .setHorizontalAlignment(1)
            .withBottomMarginRes(R.dimen.spacing_20dp)

        val titleComponent = TextComponent(TextModel().apply {
            text = MNString.fromString(Network.current().name)
            styleResourceId = R.style.Block
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
        })

        val descriptionComponent = TextComponent(TextModel().apply {
            text = MNString.fromString(Network.current().subtitle)
            styleResourceId = R.style.Preview
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
        }).withDefaultHorizontalMargins()

        // Added in this order: spacer, avatar, network name, subtitle.
        listOf(topDivider, avatarComponent, titleComponent, descriptionComponent).forEach { addBodyComponent(it) }

        // Only users who can invite to the network get the invite button.
        if (User.current().canNetworkInvite()) {
            addBodyComponent(
                ButtonComponent(ButtonModel().apply {
                    componentStyle = FillThemeBoldButtonStyle()
                    buttonText = MNString.fromStringRes(R.string.invite_members)
                    horizontalAnchor = HorizontalAlignment.CENTER
                    setOnClickHandler(ButtonClickHandler(8))
                }).withTopMarginRes(R.dimen.spacing_24dp)
            .withDefaultHorizontalMargins()
            )
        }

        // Logout uses a FragmentClickHandler bound to this fragment instead of a
        // ButtonClickHandler. Its top spacing is one of two values, chosen by the same
        // canNetworkInvite check that decides whether the invite button is added.
        addBodyComponent(
            ButtonComponent(ButtonModel().apply {
                componentStyle = WarningTextButtonStyle()
                buttonText = MNString.fromStringRes(R.string.logout)
                horizontalAnchor = HorizontalAlignment.CENTER
                onClickHandler = FragmentClickHandler(this@SettingsRootFragment, 9)
            }).withTopMarginRes(
                iff(User.current().canNetworkInvite(), R.dimen.spacing_28dp, R.dimen.spacing_12dp)
            ).withDefaultHorizontalMargins()
        )

        addBodyComponent(DividerComponent.spaceDivider40dp())
        // Sends the "Settings" screen name every time the components are set up.
        LegacyAnalytics.sendGAScreen("Settings")
    }
}
