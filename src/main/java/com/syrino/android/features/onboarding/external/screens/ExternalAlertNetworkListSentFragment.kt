/*
 * Renders the alert shown after a network list has been sent. It is the base alert layout with its
 * header hidden, three bulleted status lines in the body and an HTML informer text in the footer.
 * The texts come from ExternalAlertNetworkListSentFragmentModel, which onSetupViewModel obtains
 * from the strategy. The footer casts viewModel to that type, so it depends on that method's
 * result.
 */
package com.syrino.android.features.onboarding.external.screens

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class ExternalAlertNetworkListSentFragment : BaseExternalAlertFragment() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Both ?. calls make this a no-op when there is no header component or header model.
        headerComponent?.model?.invisible()

        // Each row pairs a resource text with a bullet resolved to a plain string against
        // viewContext. The three rows are added in this order, and all of them use the same style
        // value.
        addBodyComponent(
            BulletTextComponent(
                BulletTextModel().setText(R.string.email_approved)
                    .setBullet(MNString.fromStringRes(R.string.network_list_sent_bullet_1).get(viewContext))
            ).setStyle(6)
        )
        addBodyComponent(
            BulletTextComponent(
                BulletTextModel().setText(R.string.email_in_queue)
                    .setBullet(MNString.fromStringRes(R.string.network_list_sent_bullet_2).get(viewContext))
            ).setStyle(6)
        )
        addBodyComponent(
            BulletTextComponent(
                BulletTextModel().setText(R.string.email_check_inbox)
                    .setBullet(MNString.fromStringRes(R.string.network_list_sent_bullet_3).get(viewContext))
            ).setStyle(6)
        )
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()

        val informerModel = createTextModel(R.style.external_informer_text).apply {
            // The informer colour switches between two values depending on whether the theme is
            // dark or light.
            color = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
            isHtmlLinkUsingThemeContext = false
            isHtmlText = true
            // Reads the HTML informer text, which carries the report-problem link; isHtmlText
            // above makes it render as HTML.
            text = (viewModel as ExternalAlertNetworkListSentFragmentModel).informerTextHtml
        }

        TextComponent(informerModel).apply {
            withBottomMarginRes(R.dimen.vertical_size_base)
            // Adding the component to the footer inside apply means it joins the footer after the
            // bottom margin has been applied.
            addFooterComponent(this)
        }
    }

    override fun onSetupViewModel(): ExternalAlertNetworkListSentFragmentModel {
        // The cast throws ClassCastException if the strategy returns any other model type for
        // ALERT_NETWORK_LIST.
        return strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_NETWORK_LIST) as ExternalAlertNetworkListSentFragmentModel
    }

}
