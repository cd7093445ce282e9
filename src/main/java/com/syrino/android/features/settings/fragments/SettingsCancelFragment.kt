/*
 * Cancellation screen for one subscription bundle, which is passed through the fragment arguments
 * under the key "bundle". create refuses any bundle that is not a subscription by returning null.
 * onSetupComponents takes one of two paths. External bundles get a description, warning bullets,
 * an optional Apple warning and confirm box, an auto-renew box, a gated cancel button and a second
 * cancel button. Other bundles get body text, product rows, an optional see-more row and a simple
 * cancel button. Every cancel action presents RemoveUserBundleDialog for the bundle.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import timber.log.Timber
import java.io.Serializable

class SettingsCancelFragment : BaseSettingsFragment<SettingsCancelFragment>() {
    companion object {
        /**
         * Returns null for non-subscription bundles, so callers must handle the null case before
         * showing the screen.
         */
        fun create(bundle: PurchasedBundleData): SettingsCancelFragment? {
            if (!bundle.isSubscription()) {
                Timber.d("Supplied bundle was not a subscription: %s", bundle.id)
                return null
            }

            val fragment = SettingsCancelFragment()
            // Reuses any arguments already on the fragment, or starts a new Bundle. Each value is
            // cast to Serializable, so the bundle data must implement it or the cast throws.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>("bundle" to bundle).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Set only in the external-bundle path. Elsewhere it stays null, and the confirm handler's
     * safe call changes nothing.
     */
    private var cancelButtonModel: ButtonModel? = null

    /**
     * The string resource is rendered as HTML.
     */
    private val confirmCheckBoxModel: CheckBoxModel = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.remove_admin_bundle_alert_cancel_message_html), true)
    }
    private val autoRenewCheckBoxModel: CheckBoxModel = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.dont_want_to_lose_your_space_alert_message_html), true);
        // A tap only marks the model dirty so the checkbox redraws; the tick state is not read
        // anywhere on this screen.
        setOnClickHandler { autoRenewCheckBoxModel.markDirty() }
    }

    /**
     * Adds an outline button between two spacers. It reads the bundle from the arguments again,
     * falling back to an empty PurchasedBundleData when the key is missing.
     */
    fun addCancelButton() {
        addSpacer()
        addBodyComponent(ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.no_thanks_cancel_my_subscription)
            componentStyle = OnLightOutlineButtonStyle()
            setThemeContext(Network.current().theme)
            markEnabled(true)
            setOnClickHandler { presentDialog(RemoveUserBundleDialog.create(getArgumentSafe("bundle", PurchasedBundleData()))) }
        }).withDefaultHorizontalMargins())
        addSpacer()
    }

    /* Lifecycle */

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The empty default keeps setup from failing when the arguments lack a bundle; the screen
        // is then built from that blank data.
        val bundle = getArgumentSafe("bundle", PurchasedBundleData())

        // Set Default Values
        confirmCheckBoxModel.setOnClickHandler {
            // Runs after the tick changes, so the button's enabled state follows the new value of
            // the checkbox.
            cancelButtonModel?.markEnabled(confirmCheckBoxModel.isChecked())
            confirmCheckBoxModel.markDirty()
        }

        // Build UI
        setTitle(R.string.cancel_subscription_fragment_title)
        addSpacer()

        // External bundles and all other bundles get entirely different layouts.
        if (bundle.isExternalBundle) {
            val subscription = bundle.getSubscription()

            // Trialing or past-due subscriptions get the fixed trial text. Otherwise the text
            // names the days left and the date on which the current period ends.
            val descriptionText = if (bundle.isTrialingSubscription() || subscription.isPastDue) {
                resolveString(R.string.cancellation_trial_descripton)
            } else {
                resolveString(
                    R.string.cancellation_current_plan_generic_description,
                    TimeKeeper.getDaysFromNow(subscription.currentPeriodEnd),
                    TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)
                )
            }
            addText(descriptionText).withBottomMarginRes(R.dimen.spacing_base_major).model.apply {
                styleResourceId = R.style.MNTextModel_Small_Description_Text
                color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            }

            // Bullets; the first one depends on whether the subscription is trialing
            addWarningBullets(
                if (getArgumentSafe("bundle", PurchasedBundleData()).isTrialingSubscription()) {
                    // For a trial, the first bullet names the days left until currentPeriodEnd;
                    // any other subscription gets the fixed expired-plan blurb instead.
                    resolveString(
                        R.string.cancellation_plan_bullet_1_description,
                        TimeKeeper.getDaysFromNow(
                            getArgumentSafe("bundle", PurchasedBundleData()).getSubscription().currentPeriodEnd
                        )
                    )
                } else {
                    resolveString(R.string.cancellation_expired_plan_blurb)
                },
                resolveString(R.string.cancellation_plan_bullet_2_description),
                resolveString(R.string.cancellation_plan_bullet_3_description)
            )

            // User has Apple Sub
            if (User.current().hasActiveAppleSubscription) {
                // The Apple warning box and the confirm checkbox below share the same condition.
                addSpacer()
                addWarningBox(true, R.string.cancel_apple_warning_message)
            }

            addSpacer()

            if (User.current().hasActiveAppleSubscription) {
                // Setup checkbox
                confirmCheckBoxModel.apply {
                    style = CheckBoxModel.Style.CHECK
                    colorStyle = CheckBoxModel.ColorStyle.NETWORK
                    textColorStyle = ifDarkLight(
                        CheckBoxModel.TextColorStyle.GREY_1,
                        CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                    )
                }
                addBodyComponent(
                    CheckBoxComponent(confirmCheckBoxModel).withDefaultHorizontalMargins()
                )
            }

            //add AutoRenew Toggle
            autoRenewCheckBoxModel.apply {
                style = CheckBoxModel.Style.CHECK
                textColorStyle = CheckBoxModel.TextColorStyle.GREY_1
                colorStyle = CheckBoxModel.ColorStyle.NETWORK
            }
            addBodyComponent(CheckBoxComponent(autoRenewCheckBoxModel).withDefaultHorizontalMargins())

            // The model is kept in a field so the confirm checkbox handler can toggle it later.
            cancelButtonModel = ButtonModel().apply {
                buttonText = MNString.fromStringRes(R.string.cancel_subscription_fragment_title)
                componentStyle = FillButtonStyle()
                setThemeContext(Network.current().theme)
                // Enabled only while the confirm checkbox is ticked.
                markEnabled(confirmCheckBoxModel.isChecked())
                setOnClickHandler { presentDialog(RemoveUserBundleDialog.create(bundle)) }
            }


            // Cancellation button
            addBodyComponent(ButtonComponent(cancelButtonModel!!).withDefaultHorizontalMargins())
            // The outline cancel button is added after the filled one, so both open the same
            // removal dialog.
            addCancelButton()
            } else {
                val subscription = bundle.getSubscription()

                // Imported subscriptions get an extra header and their own body text when they are
                // neither trialing nor past due.
                if (subscription.isImported) {
                    addHeaderText(R.string.cancel_subscription_fragment_imported_body_header)
                        .withBottomMarginRes(R.dimen.spacing_base)
                }
                // Days left and end date are passed as format arguments to whichever string is
                // chosen.
                addText(
                    resolveString(
                        if (bundle.isTrialingSubscription() || subscription.isPastDue) {
                            R.string.cancel_subscription_fragment_trial_body
                        } else {
                            if (subscription.isImported)
                                R.string.cancel_subscription_fragment_imported_currentplan_generic_body
                            else
                                R.string.cancel_subscription_fragment_body
                        },
                        TimeKeeper.getDaysFromNow(subscription.currentPeriodEnd),
                        TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)
                    )
                )
                addDivider().withTopMarginRes(R.dimen.spacing_base_major)

                // One row per loaded product, showing its light avatar; a tap navigates to that
                // product's space.
                for (product in bundle.products) {
                    addButton(
                        MNString.fromString(product.name),
                        arrayListOf(product.lightAvatarUrl)
                    ) {
                        sendNavigationCommand(NavigateToSpace(product.id))
                    }
                }

                val productsLoaded = bundle.productCount
                val totalProducts = bundle.totalProductCount

                // If not all product are loaded add a more button
                if (productsLoaded < totalProducts) {
                    // The row appears only while fewer products are loaded than exist; for
                    // example, 3 loaded of 5 shows it, and 5 of 5 hides it.
                    addButton(MNString.fromStringRes(R.string.see_more), onClick = {
                        FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(bundle))
                    })
                }

                // This simple button opens the same removal dialog as the filled button on the
                // external path.
                addSimpleButton(
                    true,
                    R.string.cancel_subscription_fragment_title,
                    { presentDialog(RemoveUserBundleDialog.create(bundle)) }
                ).withTopMarginRes(R.dimen.spacing_base_major)

                addCancelButton()

            }
        }
    }
