/*
 * Decides what happens to an incoming launch intent or a deferred deep link, with every decision
 * gated by a small state machine held in one singleton. tryHandlingIntent drops empty intents and
 * logs push-notification analytics from a "link" extra. It then runs the intent through an
 * IntentLaunchTask, first handing it to a Branch session when its data carries link_click_id.
 * handleDeferredIntentOrDeepLink resolves a stored pendingIntent through resolveDeepLink, or hands
 * off to DeepLinkManager when none is stored. The UNINITIALIZED and PARSING states make both entry
 * points turn work away.
 */
package com.syrino.android.app.navigation.deeplink

import android.app.Activity
import android.content.Intent
import androidx.core.net.toUri
import app.clicks.AvatarLayoutAction
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNull
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import app.deeplink.DeepLinkConsumer
import app.deeplink.DispatchingAdapter
import io.branch.referral.Branch
import app.launch.IntentLaunchTask
import app.profile.CallbackConsumer
import timber.log.Timber

object LaunchManager
{
    // Read by both entry points, which return early on UNINITIALIZED or PARSING; writes from this
    // object go through setState so each change is logged.
    var state: State
    // Intent kept for later handling; when null, handleDeferredIntentOrDeepLink delegates to
    // DeepLinkManager instead of resolving anything here.
    var pendingIntent: Intent? = null

    // Query parameter names read from the link extra in tryHandlingIntent to attribute
    // push-notification clicks.
    const val MESSAGE_ID_QUERY_PARAM: String = "chat_id"
    const val ANALYTIC_OBJECT_ID_QUERY_PARAM: String = "analytic_object_id"

    enum class State
    {
        UNINITIALIZED,
        READY,
        PARSING
    }

    init
    {
        Timber.d("Initializing Launch Manager")

        //Make sure DeepLinkManager is also initialized
        DeepLinkManager

        // The property must hold a value before setState runs, because setState reads state.name
        // for its log line; the first logged change is UNINITIALIZED --> READY.
        state = State.UNINITIALIZED
        setState(State.READY)
    }

    // Own JVM name: the public [state] property's setter is setState(State) too.
    @JvmName("changeState")
    private fun setState(newState: State)
    {
        Timber.d("Launch Manager State Change: [${state.name}] --> [${newState.name}]")
        state = newState
    }

    // Resolves the intent's link over the network and reports through callback on both success and
    // error. The request sends the URL-encoded link, while both consumers get the raw link and
    // whether the intent came from an outside source. State becomes PARSING first, so other
    // intents are refused while the request runs.
    fun resolveDeepLink(intent: Intent, callback : (DeepLinkResult) -> Unit)
    {
        val link: String = intent.data.toString()
        val isExternal = !IntentUtil.isFromMNSource(intent)

        setState(State.PARSING)

        Timber.d("Attempting to get deep link for $link")

        NetworkPresenter.getDeepLink(
            MBApplication.mainActivity,
            UrlUtil.ensureUrlEncoded(link),
            onSuccess = DeepLinkConsumer(callback, isExternal, link),
            onError = DeepLinkConsumer(isExternal, callback, link))
    }

    // True while the app is not yet booted or has failed; each other listed AppState lets the link
    // run now. Because the when names every case and the function needs a return, a new AppState
    // value will not compile until it is placed here.
    fun shouldDeferIntent() : Boolean
    {
        when(App.currentState)
        {
            AppState.UNINITIALIZED,
            AppState.PRE_BOOT,
            -> {
                Timber.d("Deferring: Application not ready yet.")
                return true
            }

            AppState.FAILED,
            AppState.ERROR,
            -> {
                Timber.w("Deferring: Application is in an error state (implementation error).")
                return true
            }

            AppState.BOOT,
            AppState.PRE_NORMAL,
            AppState.NORMAL,
            AppState.ONBOARDING,
            AppState.ADVANCED_BOOT -> return false
        }
    }

    // Checks run in this order: no pending intent, busy state, defer, then resolve. For example,
    // with skipDeferCheck false and isSingleTenant true, skipDefer is true, so in
    // AppState.PRE_BOOT the pending intent is resolved instead of being reported as deferred.
    fun handleDeferredIntentOrDeepLink(onResult : (DeepLinkResult) -> Any?,
                                       showSpinner : Boolean = false,
                                       showError : Boolean = true,
                                       skipDeferCheck: Boolean = false,
                                       isSingleTenant: Boolean = false)
    {
        // A single-tenant launch handles the deferred link for its one network while onboarding,
        // without waiting for the app state that would otherwise defer it again.
        val skipDefer = skipDeferCheck || isSingleTenant

        if(pendingIntent == null)
        {
            Timber.w("There is no pending deferred intent to execute, trying to handle deferred deep link.")
            // This path skips the busy-state check below and passes the combined skipDefer flag
            // on.
            DeepLinkManager.handleDeferredLink(CallbackConsumer({ onResult(it as DeepLinkResult) }, 5), showSpinner, showError, skipDefer)
            return
        }

        Timber.d("Handling Deferred Deep Link: $pendingIntent")

        if(state.isEqualAny(State.UNINITIALIZED, State.PARSING))
        {
            Timber.w("Deep Link Manager blocked from processing deferred links.")

            // Reports busy without queuing anything; this method leaves pendingIntent set for a
            // later call.
            onResult.invoke(DeepLinkResult.busy())
            return
        }

        // If we should still defer, return with deferred result
        if(!skipDefer && shouldDeferIntent())
        {
            onResult.invoke(DeepLinkResult.deferred())
            return
        }

        // Show a loading dialog while the link is resolved
        if (showSpinner)
        {
            LoadingDialog.showDark()
        }

        // The !! is needed because Kotlin cannot smart-cast a mutable object property; the null
        // return above covers this case. resolveDeepLink sets the state to PARSING.
        LaunchManager.resolveDeepLink(pendingIntent!!,
                                      AvatarLayoutAction(
                                                         showError,
                                                         onResult,
                                                         5
                                                        ))
    }

    // Entry point for a newly delivered intent. An intent with no data but a "link" extra passes
    // the first checks and, lacking link_click_id data, is invoked directly.
    fun tryHandlingIntent(activity: Activity, intent: Intent)
    {
        Timber.d("Attempting to handle intent.")

        //If the intent is from AppsFlyer, then just end the process here
        if(intent.data?.host == "")
        {
            Timber.d("AppsFlyer intent detected, ignoring.")
            return
        }
        else if (intent.data.isNull() && !intent.hasExtra("link"))
        {
            Timber.d("Intent Data/Extras Empty. There was no Deep Link to handle.")
            return
        }

        // Log push notification analytics from the query params of the link in the extras
        val linkFromExtra = intent.getStringExtra("link")?.toUri()
        // Analytics are sent before the busy check, so a click is logged even when the intent is
        // then dropped. For example, origin_method=mobile_push&chat_id=42 sends the legacy event
        // with 42; adding analytic_object_id also logs a click event.
        if(linkFromExtra != null) {
            val originMethod = linkFromExtra.getQueryParameter("origin_method")
            val chatMessageId = linkFromExtra.getQueryParameter(MESSAGE_ID_QUERY_PARAM)
            val objectId = linkFromExtra.getQueryParameter(ANALYTIC_OBJECT_ID_QUERY_PARAM)

           if(originMethod == "mobile_push") {
               if (chatMessageId.isNotBlankOrNull()) {
                   LegacyAnalytics.sendEvent(
                       "new space chat message push notification", "click", "chat",
                       chatMessageId
                   )
               }

               if(objectId.isNotBlankOrNull()){
                   ClickAnalyticsEventModel(ClickEvent.PUSH_NOTIFICATION,
                               objectType = ObjectType.PUSH_NOTIFICATION,
                               objectId = objectId
                           ).logEvent()
               }
           }
        }

        // Unlike handleDeferredIntentOrDeepLink, a busy manager drops the intent here without
        // reporting any result.
        if(state.isEqualAny(State.UNINITIALIZED, State.PARSING))
        {
            Timber.d("Launch Manager is currently processing another intent.")
            return
        }

        Timber.d("Trying to handle Intent as Branch IO Link (First).")

        val queuedIntent = IntentLaunchTask(1, intent)

        // Only data with a link_click_id query, matched case-insensitively, goes through Branch,
        // and the state becomes PARSING before the session starts.
        if(intent.data != null && UrlUtil.hasUrlQuery(intent.data.toString(), "link_click_id", ignoreCase = true))
        {
            setState(State.PARSING)

            val branch = Branch.getInstance()
            if (branch != null)
            {
                branch.initSession(DispatchingAdapter(queuedIntent, 0), intent.data, activity)
            }
            else
            {
                Timber.w("Could not get Branch instance")
                // Runs the task directly when Branch is unavailable; the state stays PARSING, as
                // on the Branch path.
                queuedIntent.invoke()
            }
        }
        else
        {
            // Intents without link_click_id, including ones with only a link extra, run
            // immediately and leave the state unchanged.
            queuedIntent.invoke()
        }

    }
}
