/*
 * Configures the confirmation alert shown before deleting an account. It supplies the screen id, a
 * view analytics event, three localized texts and two buttons to the shared alert base model. The
 * primary button logs a delete click and asks ExternalOnboarding to delete the account through the
 * same subscription handler; the secondary button only navigates back.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertDeleteAccountFragmentModel(handler: SubscriptionHandler) :
    BaseExternalAlertFragmentModel(handler) {

    override val screen = ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT
    override val viewScreenAnalyticsEventModel = ViewScreenAnalyticsEventModel(ViewScreenEvent.DELETE_ACCOUNT, ObjectType.MEMBER_FUNNEL)

    /**
     * All three text getters build a new MNString from a string resource on each read instead of
     * storing one.
     */
    override val title: MNString
        get() = MNString.fromStringRes(R.string.delete_account_alert_title)
    override val sectionTitle: MNString
        get() = MNString.fromStringRes(R.string.delete_account_alert_confirmation_title)
    override val sectionDescription: MNString
        get() = MNString.fromStringRes(R.string.delete_account_alert_confirmation_description)

    /**
     * The constructor's handler is captured by this lambda, so the deletion runs under the same
     * subscription handler that the base model receives.
     */
    override val primaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        title = MNString.fromStringRes(R.string.delete_account_alert_delete_button),
        analyticsEventModel = ClickAnalyticsEventModel(eventName = ClickEvent.DELETE_ACCOUNT, objectType = ObjectType.MEMBER_FUNNEL),
        consumer = { ExternalOnboarding.deleteAccount(handler) }
    )

    /**
     * No analytics model is passed for the cancel button, unlike the delete button.
     */
    override val secondaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        title = MNString.fromStringRes(R.string.external_cancel_button),
        consumer = { ExternalOnboarding.navigator.navigateBack() }
    )
}
