/*
 * Supplies the creator-category screen with its title and subtitle text, a pass-through to the
 * shared category fetch, and the category list held on the shared network registration. Its
 * overrides tell the onboarding base which screen this is. They also say the screen has no network
 * in context and no header, and how the footer's buttons behave. The fragment reads titleViewModel
 * and subTitleViewModel when it builds its body, and calls getCreatorCategories once.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

class ExternalNetworkCategoryFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    /**
     * Returns Network.EMPTY on every read, so this screen is tied to no particular network.
     */
    override val contextualNetwork: Network get() = Network.EMPTY

    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.NETWORK_CATEGORY

    /**
     * Both text models are built once with the view model. Only their style, color and string
     * differ.
     */
    val titleViewModel: TextModel = TextModel().apply {
        styleResourceId = 2131952270
        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
        horizontalAnchor = HorizontalAlignment.CENTER
        text = MNString.fromStringRes(2131886566)
    }

    val subTitleViewModel: TextModel = TextModel().apply {
        styleResourceId = 2131952272
        color = ifDarkLight(MNColor.white, MNColor.textTertiaryColor)
        horizontalAnchor = HorizontalAlignment.CENTER
        text = MNString.fromStringRes(2131887947)
    }

    /**
     * Passes both callbacks unchanged to ExternalOnboarding.fetchCreatorCategories. This model
     * keeps no state about the request.
     */
    fun getCreatorCategories(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        ExternalOnboarding.fetchCreatorCategories(onSuccess, onError)
    }

    /**
     * Read from ExternalOnboarding.networkRegistration on each access, so it follows whatever list
     * the registration holds at that moment.
     */
    val categories: MutableList<SelectableCategory>
        get() = ExternalOnboarding.networkRegistration.creatorCategories

    /**
     * Null, so this screen shows no header.
     */
    override val headerModel: ExternalOnboardingHeaderModel? get() = null

    /**
     * Reuses the base footer when one exists. The next button becomes a skip, the back button is
     * shown and enabled, and next clicks go on to the next screen.
     */
    override val footerModel: ExternalOnboardingFooterModel? get() = super.footerModel?.apply {
        // The getter runs on each read, so every read applies these settings again to whatever the
        // base returns. A null base footer stays null and nothing is set.
        setNextButtonAsSkip()
        nextButtonVisible = true
        setOnNextClickHandler { goForward() }
        backButtonVisible = true
        backButtonEnabled = true
    }
}
