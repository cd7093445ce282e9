package com.syrino.android.features.settings.fragments

import app.network.callbacks.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.features.webui.WebUiNavigator
import androidx.annotation.StringRes

internal class SettingsInfoFragment: BaseSettingsFragment<SettingsInfoFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.settings_submenu_title_feedback_and_info)

        addHeaderText(R.string.general_feedback_and_knowledge_base)
                .withTopMarginRes(R.dimen.default_margin)
                .withBottomMarginRes(R.dimen.tiny_margin)

        // The title and the action come from one call, so the button's label and what it runs stay
        // paired.
        val support = IntercomUtil.getSupportActionAndTitle(this)
        addButton(support.title) {
            support.action.run()
        }
                .model.setShowChevron(false)

        addHeaderText(R.string.settings_feedback_legal_title)
                .withTopMarginRes(R.dimen.large_margin)
                .withBottomMarginRes(R.dimen.tiny_margin)

        // Network.current() is read once here, so the external terms name and address both come
        // from the same value.
        Network.current().let { network ->
            if (network.hasExternalTerms()) {
                addButton(MNString.fromString(network.externalTermsName)) {
                    openUrl(network.externalTermsUrl)
                }.apply {
                    // Allows the terms name up to four lines, because it comes from network data
                    // rather than from a fixed string resource.
                    model.titleMaxLines = 4
                    model.setShowChevron(false)
                }
            }
        }

        addButton(MNString.fromStringRes(R.string.privacy_policy)) {
            openUrl(R.string.url_syrino_privacy_policy)
        }.model.setShowChevron(false)

        addButton(MNString.fromStringRes(R.string.terms_of_service)) {
            openUrl(R.string.url_syrino_terms_of_service)
        }.model.setShowChevron(false)

        // This version string from AppUtil becomes the right-hand text of the split row below.
        val version = AppUtil.getFullVersionInfo()
        val splitContainerModel = HorizontalSplitContainerModel().apply {
            setColumnWidth(311)
        }
        val spaceVersionContainer = HorizontalSplitContainerComponent(splitContainerModel).apply {
            setVerticalAlignment(1)

            withHorizontalPaddingRes(R.dimen.medium_margin)
            withVerticalPaddingRes(R.dimen.contextual_margin)

            // Changelog on the left and version on the right, each centered and with its own click
            // handler; the two handlers differ only in the first CallbackConsumer argument.
            val changelogText = TextModel().apply {
                text = MNString.fromStringRes(R.string.change_log)
                horizontalAnchor = HorizontalAlignment.CENTER
                color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                styleResourceId = R.style.Body_Primary
                setOnClickHandler(CallbackConsumer(13, null))
            }
            leftComponent = TextComponent(changelogText)

            val versionText = TextModel().apply {
                text = version.toMNString()
                horizontalAnchor = HorizontalAlignment.CENTER
                color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                styleResourceId = R.style.Body_Secondary
                setOnClickHandler(CallbackConsumer(14, null))
            }
            rightComponent = TextComponent(versionText)
        }

        addBodyComponent(spaceVersionContainer)

        addDivider()

        // A spacing-only divider, sized by a dimension resource, placed after the line drawn by
        // addDivider.
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.default_margin_plus_quarter))

        val copyrightContainerModel = ContainerModel().apply {
            backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
            // The corner radius is given as a dimension resource id, the same one used for the
            // padding below.
            cornerRadius = R.dimen.contextual_margin
        }
        val copyrightContainer = ContainerComponent(copyrightContainerModel).apply {
            style = ContainerComponent.Style.CUSTOM
            withPaddingRes(R.dimen.contextual_margin)
            setAsWrapContent()
            setHorizontalAnchor(1)
        }

        val copyrightText = TextModel().apply {
            text = AppUtil.buildCopyright().toMNString()
            styleResourceId = R.style.Caption_Primary_HighEm
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
        }
        copyrightContainer.addChild(TextComponent(copyrightText))

        addBodyComponent(copyrightContainer)

        // Runs on every call of onSetupComponents, so rebuilding the screen reports it again.
        LegacyAnalytics.sendGAScreen("Settings Feedback and Info")
    }

    // Terms and policies open in the in-app web page, themed for the network.
    private fun openUrl(url: String) {
        WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, url).show()
    }

    /**
     * Resolves the string resource to text first, then delegates to the String overload.
     */
    private fun openUrl(@StringRes urlRes: Int) = openUrl(resolveString(urlRes))
}
