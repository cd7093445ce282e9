/*
 * Base model for alert-style external onboarding screens. A subclass supplies the title, the
 * section texts and up to two call-to-action models, and the getters here turn them into themed
 * text and button models. The inherited header shows the title as its subtitle, and the inherited
 * footer is reused with its next button hidden.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import app.compose.theme.createTextModel

abstract class BaseExternalAlertFragmentModel(handler: SubscriptionHandler)
    : BaseExternalOnboardingComponentFragmentModel(handler)
{
    abstract val title: MNString
    abstract val sectionTitle: MNString
    abstract val sectionDescription: MNString
    abstract val primaryCallToActionModel: ExternalCallToActionModel?
    abstract val secondaryCallToActionModel: ExternalCallToActionModel?

    // Alerts never show the footer's next button
    private val alertFooterModel = super.footerModel?.apply { this.isNextButtonVisible = false }

    /**
     * Returns the footer instance the base class built, changed in place above, so both classes
     * share one object. It is null only when the base getter returns null.
     */
    override val footerModel: ExternalOnboardingFooterModel? get() = alertFooterModel

    /**
     * The base class calls this while its own constructor runs, before subclass properties are
     * initialized. A subclass must therefore be able to provide title at that moment, for example
     * from a getter.
     */
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        model.subTitle = title
    }

    /**
     * A new TextModel is built on every read, so edits to one returned earlier are lost.
     * ifDarkLight chooses between white and textPrimaryColor.
     */
    val sectionTitleTextModel: TextModel
        get() = createTextModel(R.style.Heading6).apply {
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            text = sectionTitle
        }

    val sectionDescriptionTextModel: TextModel
        get() = createTextModel(R.style.Body2).apply {
            setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
            text = sectionDescription
        }

    /**
     * Without a primary call to action the button is still built, with MNString.EMPTY as its text
     * and a null click handler and analytics model. Only an override can return null.
     */
    open val primaryButtonModel: ButtonModel?
        get()
        {
            val callToAction = primaryCallToActionModel
            val title = callToAction?.title ?: MNString.EMPTY
            val model = createPrimaryActionButtonModel(title)

            model.componentStyle = FillButtonStyle()
            model.setOnClickHandler(callToAction?.listener)
            model.setClickAnalyticsEventModel(callToAction?.clickAnalyticsEventModel)
            return model
        }

    val secondaryButtonModel: ButtonModel?
        get()
        {
            // Unlike the primary button, a missing secondary call to action gives no button at
            // all. No click analytics model is ever attached here.
            val callToAction = secondaryCallToActionModel ?: return null
            val model = createSecondaryActionButtonModel(callToAction.title)

            model.componentStyle = OnDarkOutlineButtonStyle()
            model.setOnClickHandler(callToAction.listener)
            return model
        }
}
