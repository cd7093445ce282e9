/*
 * Runs one of a fixed set of app actions, chosen by the integer index given at construction, so
 * one Serializable MNAction class can stand for many callbacks. runThrows switches on that index
 * to open the support messenger, a store page, an invite flow, onboarding strategies or a
 * calendar-sync link in the browser. Any index outside the listed cases does nothing.
 */
package actions2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder

import io.intercom.android.sdk.Intercom

import java.io.Serializable

import timber.log.Timber

class ActionDispatcher(private val actionIndex : Int) : MNAction, Serializable {
        override fun runThrows() {
            when (actionIndex) {
    0 ->     {
                IntercomUtil.getClient().present()
                LoadingDialog.close()
              }
    1 ->     {
                AppUtil.launchPlayStorePage("us.zoom.videomeetings")
              }
    2 ->     {
                ExternalServiceHelper.invite()
              }
    3 ->     {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
              }
    4 ->     {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
              }
    5 ->     {
              }
    6 ->     {
              }
    7 ->     {
              }
    8 ->     {
                Timber.d("Entering Network (Completion)...")
                InternalOnboarding.navigator.beginCompletion()
              }
    9 ->     {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
              }
    10 ->    {
              }
    11 ->    {
                // The argument true picks the link for the current user, and false, at index 12,
                // picks the link for others, matching the two dialog labels built at index 13.
                AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(true))
              }
    12 ->    {
                AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(false))
              }
    13 ->    {
                val builder = SmallDialogBuilder()
                // Each choice holds a new dispatcher for index 11 or 12, so picking it later
                // re-enters runThrows and opens the matching browser link.
                builder.addAction(ActionWithTitle(R.string.choice_sync_calendar_for_me, ActionDispatcher(11)))
                builder.addAction(ActionWithTitle(R.string.choice_sync_calendar_for_others, ActionDispatcher(12)))
                builder.show()
              }
    }
        }
      }
