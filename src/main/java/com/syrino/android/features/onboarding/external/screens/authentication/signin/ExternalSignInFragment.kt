/*
 * Lays out the sign-in screen from models owned by its view model, which the onboarding strategy
 * creates for SIGN_IN. The body holds credential fields, the sign-in button, the create-account
 * text, a divider, a prompt and the social sign-in buttons. A boxed informer is appended only when
 * the model's informer text is non-blank. Typed text, enabled state and click handling all live in
 * the model. The fragment only builds components around those models and finally binds a keyboard
 * listener.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.annotations.Secure
import com.syrino.android.ui.utils.KeyboardHandler

@Secure
class ExternalSignInFragment : BaseExternalOnboardingComponentFragment<ExternalSignInFragmentModel>() {

    /**
     * Holds the boxed informer container once it is built. It stays null when the informer text is
     * blank and the block below is skipped.
     */
    var informerComponent: ContainerComponent? = null

    override fun onSetupViewModel(): ExternalSignInFragmentModel {
        // The cast accepts ExternalSignInFragmentModel or any subclass, such as the secret
        // variant. Anything else the strategy returns for SIGN_IN throws ClassCastException here.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_IN) as ExternalSignInFragmentModel
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(
            EditComponent(viewModel.emailModel)
        )

        addBodyComponent(
            EditComponent(viewModel.passwordModel).withBottomMarginRes(R.dimen.margin_std)
        )

        addBodyComponent(
            ButtonComponent(viewModel.signInButtonModel).withBottomMarginRes(R.dimen.margin_sm)
        )

        addBodyComponent(
            TextComponent(viewModel.createAccountButtonModel).withBottomMarginRes(R.dimen.margin_4)
        )

        // The divider colour is picked per theme through ifDarkLight, matching the light or dark
        // variants used by the text models.
        addBodyComponent(
            DividerComponent.separator(
                ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
            ).withBottomMarginRes(R.dimen.margin_2)
        )

        // Built locally rather than held by the view model, so this prompt model is recreated each
        // time components are set up.
        val dontUseSocialModel = TextModel().apply {
            setStyleResourceId(2131952272)
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            text = MNString.fromStringRes(R.string.sign_in_question)
        }

        addBodyComponent(TextComponent(dontUseSocialModel))

        // The Google model always exists on the view model, but its button is added only when
        // Google sign-in is supported. The Facebook and LinkedIn buttons are added
        // unconditionally.
        if(ExternalGoogleSignInHandler.isGoogleSignInSupported()) {
            addBodyComponent(
                ExternalSocialSignInButtonComponent(viewModel.googleSignInButtonModel)
            )
        }

        addBodyComponent(
            ExternalSocialSignInButtonComponent(viewModel.facebookSignInButtonModel),
        )

        addBodyComponent(
            ExternalSocialSignInButtonComponent(viewModel.linkedInSignInButtonModel),
        )

        // takeIf turns blank text into null, which skips the whole informer block and leaves
        // informerComponent null.
        val informerText = viewModel.informerTextHtml.takeIf { it.isNotBlank }

        if (informerText != null) {
            // Fixed-height spacer whose height comes from the informer_edge_padding_vertical
            // dimension, set above the informer box.
            addBodyComponent(
                ContainerComponent(ContainerModel().apply {
                    setFixedHeight(resolveDimen(R.dimen.informer_edge_padding_vertical))
                })
            )

            // Wraps the view model's container model, which already carries the informer colour,
            // and draws it with the BOX style.
            val informerContainer = ContainerComponent(viewModel.informerContainerModel)
                .apply {
                    setStyle(ContainerComponent.Style.BOX)
                }
            informerComponent = informerContainer

            val informerTextModel = TextModel().apply {
                setStyleResourceId(R.style.Caption3)
                setColor(ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor))
                setHorizontalAnchor(HorizontalAlignment.CENTER)
                setHtmlText(true)
                setHtmlLinkUsingThemeContext(false)
                // Unlike the create-account text, link clicks are not disabled here, so links in
                // the informer HTML stay clickable.
                setText(informerText)
            }

            informerContainer.addChild(
                TextComponent(informerTextModel)
                    .withHorizontalPaddingRes(R.dimen.margin)
                    .withVerticalPaddingRes(R.dimen.margin_xs)
            )

            withInformerHorizontalAlignment(1)

            // Goes through addInformerComponent rather than addBodyComponent, so the box is placed
            // in the informer slot instead of the body list.
            addInformerComponent(informerContainer)
        }

        // requireView throws IllegalStateException if the fragment view does not exist yet, so
        // this call must come after the view is created.
        bindKeyboardListener()
    }

    private fun bindKeyboardListener() {
        KeyboardHandler.bindKeyboardListener(requireView(), this) { isVisible ->

        }
    }
}
