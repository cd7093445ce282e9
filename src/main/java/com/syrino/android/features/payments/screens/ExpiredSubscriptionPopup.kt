/*
 * Shows a full-screen popup telling the current user that their access to a space has expired,
 * with buttons to choose a subscription, cancel, or switch users. The space comes in through
 * create as a serializable argument and is read lazily by solmeBex the first time
 * onSetupComponents uses it. onCreate turns off dismissal on the shared FullScreenContainerDialog,
 * and onBackPressed returns true to report back presses as handled. Each button hands its click to
 * ExpiredSubscriptionActions.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Silences Android lint's WrongConstant check for every member of this class.
 */
@SuppressLint("WrongConstant")
class ExpiredSubscriptionPopup: FullComponentFragment(),
    DisableSpaceContext,
    OnBackInterceptListener
{
    // Reads the "space" argument that create stores. If that argument is absent, requireArguments
    // throws, or the cast of a null value fails, on first access.
    val solmeBex: SolmeBex by lazy { requireArguments().getSerializable("space") as SolmeBex }

    companion object
    {
        @JvmStatic
        fun create(solmeBex: SolmeBex): ExpiredSubscriptionPopup {
            return ExpiredSubscriptionPopup().applyParams(
                    "space" to solmeBex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The ?. call skips this when getInstance returns null. Doing it in onCreate means the
        // container is told not to dismiss before any component is set up.
        FullScreenContainerDialog.getInstance()?.enableDismiss(false)
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onBackPressed(): Boolean {
        // This popup should not be dismissible.
        return true
    }

    override fun onSetupComponents()
    {
        val headerComponent = TitleComponent(TitleModel.createFor(this))
        // Works on the header's own model before attachToFragment, so the left item is removed and
        // the title and styles are set before the header is attached.
        headerComponent.model.run {
            removePrimaryLeftItem()
            setTitle(R.string.space_access_expired)
            setCornerStyle(1)
            setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        }
        headerComponent.attachToFragment(this)

        addBodyComponent(
            AttributionComponent(AttributionModel()
                .setStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
                .setImageUrl(solmeBex.lightAvatarUrl)
                .setTitleText(solmeBex.name)
            )
        )

        addBodyComponent(DividerComponent.spaceDivider20dp())

        val firstNameText = TextModel().apply {
            // User.current().firstName is evaluated once here, at setup, and passed into the
            // formatted string.
            text = MNString.fromStringRes(R.string.welcome_with_subscript, User.current().firstName)
            styleResourceId = R.style.Header_2
            color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
        }
        addBodyComponent(TextComponent(firstNameText))

        addBodyComponent(DividerComponent.spaceDivider10dp())

        val subtitleText = TextModel().apply {
            text = MNString.fromStringRes(R.string.current_space_access_has_expired, solmeBex.name)
            styleResourceId = R.style.Text_2
            color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
        }
        addBodyComponent(TextComponent(subtitleText))

        val selectButton = LegacyButtonComponent.create(R.string.select_subscription, LegacyButtonStyle.FILL_SPACE)
        // The button itself is passed to the action along with the fragment, and both space
        // buttons are themed by the space. The switch-users button below is not themed by the
        // space and receives no arguments.
        selectButton.model.setThemeContext(solmeBex).setOnClickHandler {
            ExpiredSubscriptionActions.selectSubscription(this, selectButton)
        }
        addFooterComponent(selectButton)

        val cancelButton = LegacyButtonComponent.create(R.string.cancel, LegacyButtonStyle.OUTLINE_SPACE)
        cancelButton.model.setThemeContext(solmeBex).setOnClickHandler {
            ExpiredSubscriptionActions.cancel(this, cancelButton)
        }
        addFooterComponent(cancelButton)

        val switchUsersButton = LegacyButtonComponent.create(R.string.login_button_title_switch_users, LegacyButtonStyle.TRANSPARENT_GREY_5)
        switchUsersButton.model.setOnClickHandler {
            ExpiredSubscriptionActions.switchUsers()
        }
        addFooterComponent(switchUsersButton)

        // Body and footer each use 20dp on three sides and 10dp on one, but the 10dp side is in a
        // different argument position for each.
        withBodyMarginsRes(R.dimen.spacing_20dp, R.dimen.spacing_20dp, R.dimen.spacing_20dp, R.dimen.spacing_10dp)
        withFooterMarginsRes(R.dimen.spacing_20dp, R.dimen.spacing_20dp, R.dimen.spacing_10dp, R.dimen.spacing_20dp)
    }

}
