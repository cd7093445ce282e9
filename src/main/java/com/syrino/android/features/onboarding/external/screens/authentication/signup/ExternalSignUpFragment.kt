/*
 * Fragment that builds the sign-up form from an ExternalSignUpFragmentModel obtained through the
 * onboarding strategy. After the base creates its components, the fragment notifies the view
 * model; the create flow, for example, hides its sign-in text at that point. Setup stacks the body
 * from top to bottom: a split first/last name row, email, password, terms, the create-account
 * button, the sign-in text, a divider, an "or" label and the social buttons. When the view model
 * supplies informer HTML, a boxed informer is also added, and it hides while the soft keyboard is
 * shown.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater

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
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.annotations.Secure
import com.syrino.android.ui.utils.KeyboardHandler

@Secure
class ExternalSignUpFragment :
    BaseExternalOnboardingComponentFragment<ExternalSignUpFragmentModel>() {

    /**
     * Assigned in onSetupComponents. informerContainerComponent is set only when informer text
     * exists, so reading it otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var firstNameInput: EditComponent
    lateinit var lastNameInput: EditComponent
    lateinit var informerContainerComponent: ContainerComponent

    override fun onCreateComponents(inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onCreateComponents(inflater, savedInstanceState)
        // This runs after super so the view model's hook sees components the base class has
        // already created.
        viewModel.onComponentsCreated()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // A right margin on the first field and a left margin on the second together form the gap
        // between the two name inputs.
        firstNameInput = EditComponent(viewModel.firstName).apply { withRightMarginRes(R.dimen.space_2) }
        lastNameInput = EditComponent(viewModel.lastName).apply { withLeftMarginRes(R.dimen.space_2) }

        val nameLayoutComponent =
            HorizontalSplitContainerComponent(HorizontalSplitContainerModel().also {
                it.columnWidth = 0
            })
        nameLayoutComponent.setLeftComponent(firstNameInput)
        nameLayoutComponent.setRightComponent(lastNameInput)
        nameLayoutComponent.withBottomMarginRes(R.dimen.form_padding)

        addBodyComponent(nameLayoutComponent)
        addBodyComponent(
            EditComponent(viewModel.emailModel).withBottomMarginRes(R.dimen.form_padding)
        )
        addBodyComponent(
            EditComponent(viewModel.passwordModel).withBottomMarginRes(R.dimen.paddingSmall)
        )
        addBodyComponent(
            TextComponent(viewModel.termsTextModel).withBottomMarginRes(R.dimen.paddingSmall)
        )
        addBodyComponent(
            ButtonComponent(viewModel.createAccountButtonModel).withBottomMarginRes(R.dimen.buttonContentSpace)
        )
        addBodyComponent(
            TextComponent(viewModel.signInTextModel)
                .withBottomMarginRes(2131166933)
        )

        addBodyComponent(
            DividerComponent.separator(ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder))
                .withBottomMarginRes(R.dimen.buttons_spacing)
        )

        addBodyComponent(TextComponent(TextModel().also {
            it.styleResourceId = R.style.Regular
            it.color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
            it.text = MNString.fromStringRes(R.string.or_online_social_sign_up)
        }))

        // Only the Google button depends on a support check; the Facebook and LinkedIn buttons are
        // always added.
        if (ExternalGoogleSignInHandler.isGoogleSignInSupported())
            addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.googleSignInButtonModel))
        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.facebookSignInButtonModel))
        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.linkedInSignInButtonModel))

        // An informer equal to MNString.EMPTY becomes null, which skips the whole informer block,
        // including the spacer and the keyboard listener.
        val informerText = viewModel.informerTextHtml.takeUnless { it == MNString.EMPTY }
        if (informerText != null) {
            // A fixed-height empty container acts as a spacer above the informer.
            addBodyComponent(ContainerComponent(ContainerModel().also {
                it.setFixedHeight(resolveDimen(R.dimen.buttonInformerTextSpace))
            }))

            val container = ContainerComponent(viewModel.informerContainerModel)
                .apply { setStyle(ContainerComponent.Style.BOX) }

            container.addChild(TextComponent(TextModel().also {
                it.styleResourceId = R.style.Medium
                it.color = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
                it.horizontalAnchor = HorizontalAlignment.CENTER
                // The informer text is rendered as HTML, so links and markup in informerTextHtml
                // take effect.
                it.htmlText = true
                it.isHtmlLinkUsingThemeContext = false
                it.text = informerText
            }).withHorizontalPaddingRes(R.dimen.paddingSmall)
                .withVerticalPaddingRes(R.dimen.form_padding)
            )

            withInformerHorizontalAlignment(Gravity.CENTER_HORIZONTAL)

            // The field is assigned before the listener is bound, because the listener's lambda
            // reads it.
            informerContainerComponent = container
            addInformerComponent(container)

            // requireView throws IllegalStateException if the fragment's view does not exist yet.
            // The informer's model is marked gone when keyboardVisible is true and restored when
            // it is false.
            KeyboardHandler.bindKeyboardListener(requireView(), this) { keyboardVisible ->
                informerContainerComponent.model.toggleGone(keyboardVisible)
            }
        }
    }

    override fun onSetupViewModel(): ExternalSignUpFragmentModel {
        // The unchecked cast throws ClassCastException if the strategy returns a model of another
        // type for SIGN_UP.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_UP) as ExternalSignUpFragmentModel
    }
}
