/*
 * Shows a confirmation popup in which the continue button stays disabled until the member ticks a
 * checkbox. Once enabled, the button either requests a verification email or finalizes imported
 * subscriptions, depending on whether the current network is migrated. The title, checkbox and
 * button are built as fields when the fragment is constructed. onSetupComponents later attaches
 * the title and adds two texts, the checkbox and the button to the body in that order. isMigrated
 * is read once and then drives the button label, the click action and the second description, so
 * all three always agree for one popup.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import solmebex.ButtonModelCallback
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.FillThemeBoldButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Reports itself as popup navigation and implements DisableSpaceContext; create() is only a plain
 * constructor call with no arguments.
 */
class MigrationAuthorizationPopup : FullComponentFragment(), DisableSpaceContext {
    companion object {
        @JvmStatic
        fun create() = MigrationAuthorizationPopup()
    }

    /* Properties */
    val isMigrated by lazy { Network.current().isMigrated }

    /**
     * Built at construction time with the fragment as owner, but placed on screen only later
     * through attachToFragment in onSetupComponents.
     */
    private val title = TitleComponent(TitleModel.createFor(this).apply {
        colorStyle = TitleColorStyle.DEFAULT_LIGHT
        toggleBottomDivider(false)
    })

    /**
     * The listener reads continueButton when the check state changes, not when this initializer
     * runs. So the button field, declared below, is already set by the time a tap happens. Ticking
     * enables the button and unticking disables it again.
     */
    private val checkBox = CheckBoxComponent(CheckBoxModel().apply {
        text = MNString.fromStringRes(R.string.migration_checkBox_description)
        style = CheckBoxModel.Style.CHECK
        colorStyle = CheckBoxModel.ColorStyle.INTERMEDIATE
        textColorStyle = ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        setOnCheckChangedListener { checked ->
            continueButton.model.markEnabled(checked)
        }
    })

    /**
     * Building this model reads isMigrated, so the lazy lookup of the current network happens
     * during construction, not in onSetupComponents.
     */
    val continueButton = ButtonComponent(ButtonModel().apply {
        buttonText = if (isMigrated) { MNString.fromStringRes(R.string.migration_ended_popup_buttonText) } else {
            MNString.fromStringRes(R.string.migration_popup_buttonText)
        }
        componentStyle = FillThemeBoldButtonStyle()
        setThemeContext(Network.current().theme)
        // Starts disabled; only the checkbox listener enables it, so no request can be sent before
        // the box is ticked.
        markEnabled(false)
        // A migrated network gets the verification email, else the imported subscriptions are
        // activated; either way the button is busy until the server answers.
        setOnClickHandler { button ->
            button.markBusy()
            // The popup itself is passed as the owner of the request, and the button model is
            // handed to each success and error callback.
            if (isMigrated) NetworkPresenter.sendImportedSubscriptionsVerificationEmail(
                this@MigrationAuthorizationPopup, ButtonModelCallback(button, 4), ButtonModelCallback(button, 5))
            else NetworkPresenter.finalizeImportedSubscriptions(
                this@MigrationAuthorizationPopup, onSuccess = ButtonModelCallback(button, 6), onError = ButtonModelCallback(button, 7))
        }
    })


    /* Lifecycle */

    override fun isPopupNavigation(): Boolean {
        // Returning true makes the navigator treat this fragment as a popup rather than a full
        // screen.
        return true
    }

    override fun onSetupComponents() {
        withBodyMarginsRes(
            R.dimen.spacing_base,
            R.dimen.spacing_base,
            R.dimen.spacing_tiny,
            R.dimen.spacing_tiny
        )

        // The title uses its own attach path, so it is not part of the body list built by the
        // addBodyComponent calls below.
        title.attachToFragment(this)
        // Body components appear in the order they are added: header text, second description,
        // checkbox, then button.
        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.migration_popup_description)
            styleResourceId = R.style.MNTextModel_Large_Header
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        }).withTopMargin(resolveDimen(R.dimen.spacing_medium_small)))
        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(
                if (isMigrated) R.string.migration_ended_popup_second_description
                else R.string.migration_popup_second_description
            )
            color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            styleResourceId = R.style.MNTextModel_Small_Description_Text
            // Tapping the second description closes the popup through the regular back-press
            // handling, without running either network call.
            setOnClickHandler { FragmentNavigator.handleBackPressed() }
        }).withTopMargin(resolveDimen(R.dimen.spacing_medium_small)))

        addBodyComponent(checkBox.withTopMargin(resolveDimen(R.dimen.spacing_medium_small)))
        // The button gets a larger top margin and an extra bottom margin, so it sits apart from
        // the checkbox and the bottom edge.
        addBodyComponent(continueButton.withTopMargin(resolveDimen(R.dimen.spacing_base_major)).withBottomMargin(resolveDimen(R.dimen.spacing_double_major)))
    }
}
