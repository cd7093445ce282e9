/*
 * Shows a consent popup in one of two modes, chosen by the integer type given to create:
 * ONBOARDING or SESSION. create resets the shared companion state to NONE and stores the type.
 * onCreateView reads the type to decide whether navigation is allowed, and onSetupComponents
 * builds a terms checkbox, two email consent checkboxes and a continue button, choosing the
 * network, colours and theme by mode. Ticking the terms box enables continue. Continue sets state
 * to SUCCESS, and then either closes the popup when no one is logged in, or records the policy
 * acceptance on the current user and commits it with the button busy. Session popups also offer an
 * opt-out button.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions8.ActionRunner
import app.settings.plan.ConsumerDispatcher
import app.settings.plan.SwitchedConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.buildActivityEmailConsentText
import com.syrino.android.extensions.buildCommercialEmailConsentText
import com.syrino.android.extensions.buildStrictTermsText
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

@SuppressLint("WrongConstant")
class StrictPrivacyPopup : FullComponentFragment(), DisableSpaceContext
{
    // Holds the two mode constants, but type is a plain Int, so other values can arrive. Such a
    // value logs as "Invalid", is not a session (no opt-out, intermediate network and theme),
    // loses the title's left item, and cannot navigate, because setCanNavigate is passed false.
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
    {
        companion object
        {
            const val ONBOARDING = 1
            const val SESSION = 2

            // Used only for the launch log in onCreateView.
            fun toDebugString(type: Int): String
            {
                return when (type)
                {
                    ONBOARDING -> "Onboarding"
                    SESSION -> "Session"
                    else -> "Invalid"
                }
            }
        }
    }

    /** How the last popup ended. */
    enum class State { NONE, SUCCESS }

    companion object
    {
        /** SUCCESS once the terms were accepted and the user continued; read after the popup closes. */
        @JvmStatic
        var state: State = State.NONE

        @JvmStatic
        fun create(type: Int): StrictPrivacyPopup
        {
            // state is shared by every instance, so it is reset for each new popup; otherwise a
            // SUCCESS left by an earlier popup would be read as this popup's result.
            state = State.NONE
            AppUtil.hideKeyboard()
            val popup = StrictPrivacyPopup()
            val arguments = popup.arguments ?: Bundle()
            // Stored as a Serializable Int and cast back by the lazy type property, so this
            // argument must be present before the fragment's views are created.
            arguments.putSerializable("type", type)
            popup.arguments = arguments
            return popup
        }
    }

    // Mirrors the terms checkbox and is the only thing onContinueClicked checks. It starts false,
    // so continue does nothing until the box has been ticked.
    private var termsAccepted: Boolean = false

    /** True while a sign out started from this popup runs; repeated clicks are ignored meanwhile. */
    var isSigningOut: Boolean = false

    /** True while the terms-accept request runs (cleared when it succeeded, app/actions8/ActionRunner kind 6). */
    var isSubmitting: Boolean = false

    private val type: Int by lazy { requireArguments().getSerializable("type") as Int }

    // Built when the popup is constructed; it is styled and attached only in onSetupComponents.
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    // True for network creators and for hosts or moderators of the popup's network
    private val isAllowedToConsent: Boolean
        get() =
            ExternalOnboarding.navigator.currentPrimeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK ||
                    (type == Type.SESSION && User.current().isHostOrModerator()) ||
                    (type == Type.ONBOARDING && ExternalOnboarding.userCredentials.isInvitedUserHostOrModerator)

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        Timber.d("Popup Launched As Type: ${Type.toDebugString(type)}")
        // Only an onboarding popup allows navigation from the start. Any other type blocks it
        // until goBack turns it back on.
        setCanNavigate(type == Type.ONBOARDING)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents()
    {
        val isSession = type == Type.SESSION
        val network = Network.intermediate(isSession)

        // The intermediate network wins whenever one exists; the current network's colours apply
        // only in a session. For example, an onboarding popup with a current network but no
        // intermediate one uses PRIMARY_BRAND_COLOR.
        val colorStyle = if (Network.hasIntermediate()) {
            CheckBoxModel.ColorStyle.INTERMEDIATE
        } else if (Network.hasCurrent() && type == Type.SESSION) {
            CheckBoxModel.ColorStyle.NETWORK
        } else {
            CheckBoxModel.ColorStyle.PRIMARY_BRAND_COLOR
        }

        titleComponent.model.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .toggleBottomDivider(false)
        // Only onboarding keeps the title's left item. Session popups, and any unknown type, lose
        // it.
        if(type != Type.ONBOARDING)
        {
            titleComponent.model.removePrimaryLeftItem()
        }
        titleComponent.attachToFragment(this)

        addBodyComponent(DividerComponent.spaceDivider20dp())
        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.privacy_policy_consent)
            styleResourceId = R.style.MNTextAppearance_Body_Large_Regular
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        }))
        addBodyComponent(DividerComponent.spaceDivider20dp())

        val termsCheckboxButton = CheckBoxComponent(
            CheckBoxModel()
                .setSupportHyperlinks(true)
                .setTextAsHtml(buildStrictTermsText(network), network.isValid)
                .setStyle(CheckBoxModel.Style.CHECK)
                .setColorStyle(colorStyle)
                .setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1))
        addBodyComponent(termsCheckboxButton)
        addBodyComponent(DividerComponent.spaceDivider10dp())

        val activityCheckboxButton = CheckBoxComponent(
            CheckBoxModel()
                .setSupportHyperlinks(true)
                .setText(buildActivityEmailConsentText(network, isAllowedToConsent))
                .setStyle(CheckBoxModel.Style.CHECK)
                .setColorStyle(colorStyle)
                .setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1))
        addBodyComponent(activityCheckboxButton)
        addBodyComponent(DividerComponent.spaceDivider10dp())

        val marketingCheckboxButton = CheckBoxComponent(
            CheckBoxModel()
                .setSupportHyperlinks(true)
                .setText(buildCommercialEmailConsentText(network, isAllowedToConsent))
                .setStyle(CheckBoxModel.Style.CHECK)
                .setColorStyle(colorStyle)
                .setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1))
        addBodyComponent(marketingCheckboxButton)
        addBodyComponent(DividerComponent.spaceDivider40dp())

        val continueButton = ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.txt_continue_capital)
            componentStyle = FillButtonStyle()
            // In a session the theme comes from the current network; in every other case it comes
            // from the intermediate network.
            setThemeContext(if (isSession) Network.current().theme else Network.intermediate().theme, isSession)
            // Starts disabled. The only place that enables it is the terms checkbox's click
            // handler below.
            markEnabled(false)
            setOnClickHandler {
                onContinueClicked(it, termsCheckboxButton)
            }
        })
        addBodyComponent(continueButton)

        // Continue stays disabled until the terms are accepted
        termsCheckboxButton.model.setOnClickHandler {
            // The checked state is read after the click, so unticking the box disables continue
            // again and clears termsAccepted.
            termsAccepted = termsCheckboxButton.model.isChecked()
            continueButton.model.markEnabled(termsAccepted)
        }

        // Only sessions offer opting out
        if(isSession)
        {
            val optOutButton = LegacyButtonComponent.create(R.string.opt_out_and_continue, LegacyButtonStyle.TEXT_GREY_4)
            // Opting out signs the member out (app/settings/plan/ConsumerDispatcher 11); the two email
            // consent boxes are not read anywhere here.
            optOutButton.model.setOnClickHandler(ConsumerDispatcher(this, 11))
            addBodyComponent(optOutButton)
        }

        withBodyMarginsRes(R.dimen.mn_gutter_margins, R.dimen.mn_gutter_margins, null, null)
    }

    override fun isPopupNavigation(): Boolean
    {
        return true
    }

    // Leaves the popup; a session popup blocks navigation until then.
    private fun goBack()
    {
        // Navigation is enabled before the back press. A session popup blocked navigation in
        // onCreateView, so this order lets the back press leave the popup.
        setCanNavigate(true)
        FragmentNavigator.handleBackPressed()
    }

    private fun onContinueClicked(button: ButtonModel, terms: CheckBoxComponent)
    {
        // Repeats the gate that the disabled button already applies; when the terms are not
        // accepted, the click does nothing.
        if (termsAccepted)
        {
            // state becomes SUCCESS as soon as continue is clicked with the terms accepted,
            // whichever branch runs next.
            state = State.SUCCESS
            // Before a session (a social sign-up's check) there is no member yet to record the consent on.
            if (!AppSession.isLoggedIn) return goBack()
            // The member's consent (a host's as a host's) is saved: app/actions8/ActionRunner 6 closes the popup
            // with the terms accepted, app/settings/plan/SwitchedConsumer 0 keeps it open with the error.
            User.current().run { if (isHost) acceptHostPrivacyPolicy(true) else acceptMemberPrivacyPolicy(true) }
            // The button is marked busy and isSubmitting is set before the commit starts. The same
            // button is passed to both callbacks, and the terms checkbox is passed to the error
            // callback.
            button.markBusy()
            isSubmitting = true
            User.current().commitChanges(this, ActionRunner(button, this, 6), SwitchedConsumer(button, terms, 0, this))
        }
    }
}
