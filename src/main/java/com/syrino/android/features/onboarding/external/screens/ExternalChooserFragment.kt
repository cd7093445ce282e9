/*
 * Builds the first onboarding choice screen: a background image sized to the whole screen, then a
 * centered body with a tappable text and two outline buttons. The fragment only lays out
 * components. The view model made in onSetupViewModel owns the texts and the click handlers. Setup
 * runs once in onSetupComponents, after the base setup. It ends by hiding the keyboard and calling
 * LaunchManager.handleDeferredIntentOrDeepLink with an empty callback.
 */
package com.syrino.android.features.onboarding.external.screens

import android.widget.ImageView
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

class ExternalChooserFragment : BaseExternalOnboardingComponentFragment<ExternalChooserFragmentModel>() {
    init {
        getArgumentSafe(ARG_FROM_DRAWER, false)
    }

    override fun onSetupViewModel(): ExternalChooserFragmentModel = ExternalChooserFragmentModel(this)

    /**
     * Left empty and without a super call, so this screen runs no margin setup of its own here.
     */
    override fun onSetupMargins() {}

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        // The base setup runs first, before this screen adds its background and body components.
        super.onSetupComponents()
        // The background view gets the screen width and height reported by Config.
        setCustomBackground(
            ImageView(requireContext()).apply {
                setBackgroundResource(2131231731)
            },
            Config.getScreenWidthDeprecated(),
            Config.getScreenHeightDeprecated(),
        )
        withBodyCenterGravity()

        // Body components are added in this order: the text first, then the create button, then
        // the search button.
        addBodyComponent(
            TextComponent(viewModel.findYoursTextModel).apply {
                withTopPaddingRes(2131166375)
                withRightPaddingRes(2131166264)
            }
        )
        addBodyComponent(
            ButtonComponent(viewModel.createNetworkButtonModel).apply {
                withMarginsRes(
                    2131166397,
                    2131166397,
                    2131166239,
                    2131166239,
                )
            }
        )
        addBodyComponent(
            ButtonComponent(viewModel.searchNetworkButtonModel).apply {
                withMarginsRes(
                    2131166397,
                    2131166397,
                    2131166206,
                    2131166352,
                )
            }
        )

        // These two calls come last, after every component is in place.
        AppUtil.hideKeyboard()
        LaunchManager.handleDeferredIntentOrDeepLink({ }, true, true, true)
    }

    companion object {
        const val ARG_FROM_DRAWER = "from_drawer"
    }
}
