/*
 * Holds the chooser screen's state: one text model and two button models, plus the analytics event
 * and the screen identity that the onboarding base reads. Each click handler sends one Action
 * through callback(). callback() maps each action to a step of the flow. Finding a network starts
 * the REQUEST_NETWORKS strategy on the shared navigator. Creating one either opens a web page or
 * starts CREATE_NETWORK, and searching moves the current strategy forward. The screen has no
 * header and no footer.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.ChooserOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

class ExternalChooserFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    val findYoursTextModel: TextModel = TextModel().apply {
        horizontalAnchor = HorizontalAlignment.RIGHT
        styleResourceId = 2131952272
        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
        text = MNString.fromStringRes(2131886817)
        // Each click calls callback() and invokes the returned function at once, so the action is
        // routed at the moment of the click.
        setOnClickHandler { callback()(Action.FindYourNetwork) }
    }

    val createNetworkButtonModel: ButtonModel = ButtonModel().apply {
        componentStyle = ChooserOutlineButtonStyle()
        buttonText = MNString.fromStringRes(2131886456)
        setOnClickHandler { callback()(Action.CreateNetwork) }
    }

    val searchNetworkButtonModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(2131886457)
        componentStyle = ChooserOutlineButtonStyle()
        setOnClickHandler { callback()(Action.FindMyNetwork) }
    }

    /**
     * Built once, when the model is created. Every read of viewScreenAnalyticsEventModel returns
     * this same instance.
     */
    private val viewScreenEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.CHOOSER, ObjectType.MEMBER_FUNNEL)

    override val screen get() = ExternalOnboardingScreen.CHOOSER

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel get() = viewScreenEventModel

    /**
     * Null here, as is footerModel below, so the chooser supplies neither a header nor a footer.
     */
    override val headerModel: ExternalOnboardingHeaderModel? get() = null

    override val footerModel: ExternalOnboardingFooterModel? get() = null

    /** What the chooser's text and buttons send. */
    enum class Action { FindYourNetwork, CreateNetwork, FindMyNetwork }

    /** Runs an [Action] as the compose chooser does. */
    fun callback(): (Action) -> Unit = { action ->
        when (action) {
            // FindYourNetwork goes through the shared ExternalOnboarding.navigator, while
            // CreateNetwork falls back to this model's own beginStrategy.
            Action.FindYourNetwork -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
            // A non-blank AppConfig.createNetworkLink wins: any visible link text sends the user
            // to the web UI, and no strategy starts. A blank or whitespace-only link starts
            // CREATE_NETWORK instead.
            Action.CreateNetwork ->
                if (AppConfig.createNetworkLink.isNotBlank()) WebUiNavigator.createNetwork().show()
                else beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
            // Unlike the other two actions, this one starts no new strategy; it advances whichever
            // strategy the model already holds.
            Action.FindMyNetwork -> strategy.goForward()
        }
    }
}
