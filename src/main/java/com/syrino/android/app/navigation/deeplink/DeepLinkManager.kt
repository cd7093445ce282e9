package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.managers.AppUtil
import android.net.Uri
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNumeric
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.KeyedTree
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import app.actions7.EventActionFunction
import app.actions5.DeepLinkResultConsumer
import app.deeplink.DeepLinkEndpointAction
import app.deeplink.LinkNodeEntry
import timber.log.Timber
import java.util.Date

object DeepLinkManager {

    var lastLinkHandled : Long = 0
        private set

    /** The tree of registered deep link routes. */
    private val routeTree = KeyedTree<LinkNodeEntry>("root", null)

    /** The current deep link state. Determines how to handle incoming links. */
    var state = DeepLinkState.UNINITIALIZED

    /** If not-null, our deferred link object that should be executed when it is possible. */
    var deferredLink : DeepLinkContext? = null

    /** (Lazy Static Initializer) Builds the deep link router. */
    init {
        Timber.d("Initializing Deep Link Mapping...")

        val deepLinkRouter = DeepLinkRouter::class.java

        for (method in deepLinkRouter.declaredMethods) {
            bindLoop@ for (annotation in method.getAnnotationsByType(MNDeepLink::class.java)) {
                Timber.d("Binding handler ${method.name}() to path: ${annotation.path}")

                // The signature check only logs. A handler that does not take exactly one
                // DeepLinkContext is still bound.
                if (OsUtil.isOreoOrAbove()) {
                    if (method.parameterTypes.size == 1) {
                        if (method.parameterTypes.first() != DeepLinkContext::class.java) {
                            Timber.e("Invalid link handler method signature!")
                        }
                    }
                    else {
                        Timber.e("Invalid link handler method signature!")
                    }
                }

                var nodePointer = routeTree.root

                for (pathSpec in annotation.path.split("/")) {
                    if (!nodePointer.hasChild(pathSpec)) {
                        // subroutine to check for ambiguous field mapping:
                        // allow the addition of a field if the existing path is an id value, so long
                        // as we aren't trying to add another id field.

                        if (nodePointer.hasAnyChild(*DeepLinkRouter.ALL_ID_FIELDS.filter { it != pathSpec }.toTypedArray())
                            && pathSpec.isEqualAny(*DeepLinkRouter.ALL_ID_FIELDS))
                        {
                            Timber.e("Could not bind route! Ambiguous field segment conflicts with existing value segment!")
                            // Skips only this annotation. Nodes already created for earlier
                            // segments of the rejected path stay in the tree with no handler.
                            continue@bindLoop
                        }

                        // Same rule for string fields: only one string field name may sit under a
                        // given node, because resolving takes the first string field it finds.
                        if (nodePointer.hasAnyChild(*DeepLinkRouter.ALL_STRING_FIELDS.filter { it != pathSpec }.toTypedArray())
                            && pathSpec.isEqualAny(*DeepLinkRouter.ALL_STRING_FIELDS))
                        {
                            Timber.e("Could not bind route! Ambiguous field segment conflicts with existing type segment!")
                            continue@bindLoop
                        }
                        nodePointer.putChild(pathSpec, null)
                    }

                    // Moves into the segment's node whether it was just created or already
                    // existed, so every route that shares a prefix shares the same nodes in the
                    // tree.
                    nodePointer = nodePointer.getChild(pathSpec)!!
                }

                nodePointer.run {
                    // Two handlers bound to the same full path: the first one bound is kept and
                    // the later one is only logged. Which one wins depends on the order of
                    // declaredMethods, which is not fixed.
                    if (value != null) {
                        Timber.e("Could not bind route! Ambiguous path matches with an existing path")
                    }
                    else {
                        value = LinkNodeEntry(method, annotation.requiresUserSession, annotation.canPathSupportWebRedirect)
                    }
                }
            }
        }

        // The manager becomes READY only after the whole tree is built. Until then isBlocked is
        // true because the state is UNINITIALIZED.
        setState(DeepLinkState.READY)
    }

    /** Changes the current deep link state (own JVM name: the [state] setter is setState too). */
    @JvmName("changeState")
    fun setState(newState: DeepLinkState) {
        Timber.d("State Change: [${state.name}] --> [${newState.name}]")
        state = newState
    }

    /**
     * Runs the handler of a resolved link, first switching to or authenticating into the link's
     * network when needed.
     */
    fun invokeLink(link: DeepLinkContext) {
        lastLinkHandled = Date().time

        if (link.hasBundleTokenParam()) {
            DeepLinkContext.bundleToken = link.bundleTokenParam
        }

        val onSessionActivated = { _: AppSessionResult ->
            link.invokeHandler()
            clearDeferredLink()
        }

        if (link.hasNetworkId) {
            // This single-tenant build accepts links only for its primary network. A deferred link
            // that also targets another network is dropped as well, so it cannot run later.
            if (AppConfig.primaryNetwork.id != link.networkId) {
                Timber.d("Deep Link is for network ${link.networkId} but this single tenant app is for network "
                    + "${AppConfig.primaryNetwork.id}, halting invokeLink for this link.")
                link.signalError()
                val pending = deferredLink
                // A deferred link for the primary network is kept, so a bad incoming link does not
                // discard it.
                if (pending != null && AppConfig.primaryNetwork.id != pending.networkId) {
                    clearDeferredLink()
                }
                return
            }

            if (link.hasMuatParam()) {
                Timber.d("Deep Link has an Mobile User Access Token. Deferring and attempting authentication...")
                // BUSY_SESSION blocks new links while the token sign-in runs. The link is kept as
                // deferred: signed in, the member completes onboarding and the link runs from the
                // app's core (EventActionFunction 27, which also handles a refused token).
                setState(DeepLinkState.BUSY_SESSION)
                deferredLink = link
                AppSession.activateSessionWithMuat(
                    MBApplication.mainActivity,
                    link.networkId,
                    link.muatParam!!) { result -> EventActionFunction(link, 27).invoke(result) }
                return
            }

            // Even on the current network, an active external onboarding forces a session
            // activation before the handler runs.
            if (!Network.isCurrent(link.networkId)
                || Network.isCurrent(link.networkId) && ExternalOnboarding.isActive)
            {
                Timber.d("Deep Link targets a different network. Deferring and attempting switch...")
                setState(DeepLinkState.BUSY_DEFERRED)
                deferredLink = link
                AppSession.activateSession(MBApplication.mainActivity, link.networkId, onSessionActivated)
                return
            }
        }
        else if (link.hasMuatParam()) {
            Timber.w("Deep Link came has a Mobile User Access Token, but no network ID!")
            // A token without a network ID cannot be used to sign in, so it is dropped and the
            // link goes on without it.
            link.clearMuat()
        }

        if (link.hasNotificationIdParam()) {
            Timber.d("Deep Link came with a Notification ID.")
            NotificationManager.markNotificationAsRead(link.notificationIdParam, link.originMethodParam)
        }

        Timber.d("Invoking Link Handler...")
        link.invokeHandler()
        // Resets the state to READY, but only when a deferred link was held. After a direct link
        // in BUSY, state stays BUSY here unless something else resets it.
        clearDeferredLink()
    }

    /**
     * Checks if a given link should be deferred or allowed to execute immediately.
     *
     * @param context the context for the link being checked.
     */
    private fun shouldDeferLink(context: DeepLinkContext) : Boolean {
        return when (App.currentState)
        {
            AppState.UNINITIALIZED,

            AppState.PRE_BOOT,

            AppState.BOOT -> {
                Timber.d("Deferring: Application not ready yet.")
                true
            }

            AppState.ADVANCED_BOOT,

            AppState.ONBOARDING,

            AppState.PRE_NORMAL,

            AppState.NORMAL -> {
                // Links that carry a MUAT, invite token or referral token are never deferred once
                // the app is past BOOT, because they set up the session or onboarding themselves.
                when {
                    context.hasMuatParam()       -> {
                        Timber.d("No Deferral: Link has a MUAT Available...")
                        false
                    }

                    context.hasInviteTokenParam() -> {
                        Timber.d("No Deferral: Link has an Invite Token Available...")
                        false
                    }

                    context.hasReferralTokenParam() -> {
                        Timber.d("No Deferral: Link has a Referral Token Available...")
                        false
                    }

                    ExternalOnboarding.shouldDeferDeepLink(context) -> {
                        Timber.d("Deferring: External Onboarding")
                        true
                    }

                    else                         -> {
                        Timber.d("No Deferral: All checks passed. Link allowed to run right now.")
                        false
                    }
                }
            }

            AppState.ERROR,
            AppState.FAILED -> {
                Timber.w("Deferring: Application is in an error state (implementation error).")
                true
            }
        }
    }

    /** Clears any deferred deep link. */
    @JvmStatic
    fun clearDeferredLink() {
        // Clearing is refused while the route tree is not yet built or a link is being parsed, so
        // the deferred slot is not changed mid-parse.
        if (state.isEqualAny(DeepLinkState.UNINITIALIZED, DeepLinkState.PARSING)) {
            Timber.w("Clear Blocked: Invalid Manager State: ${state.name}")
            return
        }

        if (deferredLink != null) {
            Timber.d("Clearing deferred link: %s", deferredLink?.originalUri)
            deferredLink = null
            setState(DeepLinkState.READY)
        }
    }

    /**
     * Handles a previously deferred link. Can be called at any time; If no link is currently
     * deferred nothing will happen. Note: Callers should remember that a deep link might be
     * recursive. If you are going to reset the application or clear any local deep link state,
     * it is highly advised to always supply your own [MNConsumer] because otherwise you could
     * lose state if a link resumes but then immediately defers again.
     *
     * @param onResult called when the deep link module completes handling the link.
     * @param showSpinner if true, a dark loading spinner is shown while we process the link.
     * @param showError if false, the manager will not show an error alert for failed links.
     * @param skipDeferCheck if false (default) we will check again if the link can be executed yet.
     */
    @JvmStatic
    fun handleDeferredLink(
        onResult        : MNConsumer<DeepLinkResult>,
        showSpinner     : Boolean = false,
        showError       : Boolean = true,
        skipDeferCheck  : Boolean = false)
    {
        if (deferredLink == null) {
            Timber.w("There is no pending deferred link to execute.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.nothingDeferred())
            return
        }

        Timber.d("Handling Deferred Deep Link: %s", deferredLink?.originalUri)

        if (isBlocked) {
            Timber.w("Deep Link Manager blocked from processing deferred links.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
            return
        }

        // Deferring again stores the state BUSY_DEFERRED, which does not count as blocked, so the
        // same link can be retried later.
        if (!skipDeferCheck && shouldDeferLink(deferredLink!!)) {
            setState(DeepLinkState.BUSY_DEFERRED)
            MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
            return
        }

        lastLinkHandled = Date().time

        if (showSpinner) {
            LoadingDialog.showDark()
        }

        // Swaps the link's callbacks for the new caller's consumer. Any consumer passed with the
        // original handleLink call is no longer notified.
        @Suppress("UNCHECKED_CAST")
        deferredLink!!.replaceCallbacks(
            // sets the manager READY again, closes the spinner and reports success
            DeepLinkEndpointAction(1, onResult as MNConsumer<Any?>),
            { error ->
                if (!showError) {
                    Timber.w("Deep link failed: \"%s\", but user errors are suppressed.", error.message)
                }
                MNCallback.safeInvoke(DeepLinkResultConsumer(showError, 1) as MNConsumer<DeepLinkResult>, DeepLinkResult.endpointError(error))
                MNCallback.safeInvoke(onResult, DeepLinkResult.endpointError(error))
            }
        )

        // Reads deferredLink again when the fetch completes. If it was cleared in the meantime,
        // the handler is not invoked.
        deferredLink?.fetchRelevantData { deferredLink?.let { invokeLink(it) } }
    }

    /**
     * Handles the deferred link, [onOpenCallback] getting the result. A link that cannot run yet
     * (busy, or deferred again) stays stored only with [storeIfUnhandled]; [logIfHandled] logs a
     * link that ran.
     */
    @JvmStatic
    fun handleDeferredLink(onOpenCallback: MNConsumer<DeepLinkResult>, storeIfUnhandled: Boolean, logIfHandled: Boolean) {
        val link = deferredLink?.originalUri
        handleDeferredLink({ result ->
            if (!storeIfUnhandled && (result.isDeferred || result.errorCode == DeepLinkResult.Code.BUSY)) clearDeferredLink()
            if (logIfHandled && result.errorCode == DeepLinkResult.Code.SUCCESS) Timber.d("Deferred deep link handled: %s", link)
            MNCallback.safeInvoke(onOpenCallback, result)
        })
    }

    /** Returns true if new deep links cannot be handled at this time because we are busy. */
    @JvmStatic
    val isBlocked : Boolean
        get() = state.isEqualAny(
            DeepLinkState.UNINITIALIZED,
            DeepLinkState.PARSING,
            DeepLinkState.BUSY,
            DeepLinkState.BUSY_SESSION)

    /** Returns true if a deep link was executed recently and we're on a cool down period. */
    @JvmStatic
    val isCoolDownActive : Boolean
        get() = (Date().time - lastLinkHandled) <= 5000

    /**
     * Stops any pending deep links and resets the [DeepLinkManager] back to its default state.
     */
    fun clearAndReset() {
        LoadingDialog.close()
        // The state is set to READY first because clearDeferredLink refuses to run while
        // UNINITIALIZED or PARSING.
        setState(DeepLinkState.READY)
        clearDeferredLink()
    }

    /**
     * @see handleLink.
     */
    @JvmStatic
    @JvmOverloads
    fun handleLink(
        uri              : String?,
        showSpinner      : Boolean = false,
        showError        : Boolean = true,
        clearDeferred    : Boolean = true,
        isSourceExternal : Boolean = false,
        forceBrowser     : Boolean = false,
        isBranchLink     : Boolean = false): Boolean
    {
        lastLinkHandled = Date().time

        // Links the app must not route itself are opened in the browser.
        if (forceBrowser) {
            if (uri.isNullOrBlank()) return false
            AppUtil.launchBrowser(uri)
            return true
        }

        if (showSpinner) {
            LoadingDialog.showDark()
        }

        // This overload's consumer closes the loading dialog on any result (a deferred link counts
        // as a success), logs, and shows a failure's error when showError is set.
        @Suppress("UNCHECKED_CAST")
        return handleLink(uri, clearDeferred, onResult = DeepLinkResultConsumer(showError, 1) as MNConsumer<DeepLinkResult>,
            isSourceExternal = isSourceExternal || isBranchLink)
    }

    /**
     * Handles a new incoming deep link URI, encoded as a string.
     *
     * @param uri           the URI of the incoming link to process.
     * @param clearDeferred if true, this call will override any pending deferred link.
     * @param onResult      invoked when the deep link module finished handling the link. Can be
     *                      called immediately or at any point asynchronously.
     *
     * Warning:         If this link is deferred, it is stored globally in the [DeepLinkManager]
     *                  singleton module. Callers should remember that a deep link might be
     *                  recursive. If you are going to reset the application or clear any local deep
     *                  link state, it is highly advised to always supply your own
     *                  [MNConsumer] because otherwise you could lose state if a link resumes but
     *                  then immediately defers again.
     *
     * @return true if a link was started
     */
    @JvmStatic
    @JvmOverloads
    fun handleLink(
        uri             : String?,
        clearDeferred   : Boolean,
        onResult        : MNConsumer<DeepLinkResult>,
        isSourceExternal: Boolean = false,
        originalWebDomainLink : String = String.empty()): Boolean
    {
        lastLinkHandled = Date().time

        Timber.d("Handling Deep Link URI: %s", uri)

        if (App.isErrorState || App.isFailedState) {
            Timber.w("Unable to process any deep links when the application is in an error state.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.appError())
            return false
        }

        // Clearing happens before the blocked check, so a rejected call can still have discarded
        // the pending link.
        if (deferredLink != null && clearDeferred) {
            Timber.d("Caller Clearing Deferred Link!")
            clearDeferredLink()
        }

        if (isBlocked) {
            Timber.w("Deep Link Manager blocked from processing any new links, state = ${state.name}")
            MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
            return false
        }

        /** Our current 'parsed' mobile link. */
        val parsedLink : DeepLinkContext? = resolveLink(uri)?.apply {
            // sets the manager READY again and reports success
            @Suppress("UNCHECKED_CAST")
            setSuccessHandler(DeepLinkEndpointAction(0, onResult as MNConsumer<Any?>))
            setErrorHandler { error -> setState(DeepLinkState.READY); MNCallback.safeInvoke(onResult, DeepLinkResult.endpointError(error)) }
            setIsSourceExternal(isSourceExternal)
            setOriginalWebDomainLink(originalWebDomainLink)
        }?.build()

        if (parsedLink == null) {
            Timber.w("Deep Link could not be resolved.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.unresolved())
            return false
        }

        // A deferred link replaces any earlier deferred one, because there is only one slot.
        if (shouldDeferLink(parsedLink)) {
            deferredLink = parsedLink
            setState(DeepLinkState.BUSY_DEFERRED)
            MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
            return true
        }

        // BUSY blocks further links until the link succeeds or fails.
        setState(DeepLinkState.BUSY)

        parsedLink.fetchRelevantData { invokeLink(parsedLink) }

        return true
    }

    /**
     * Matches the given URI against the route tree. Returns a builder targeting the matched
     * handler, or null if the link does not resolve to one.
     */
    private fun resolveLink(uri: String?): DeepLinkContext.Builder? {
        Timber.d("Resolving Deep Link: $uri")

        if (uri == null) {
            return null
        }

        val url         = Uri.parse(uri)
        val builder     = DeepLinkContext.Builder(uri)
        val queryFields = HashMap<String, List<String>>()
        val wcBuffer    = mutableListOf<String>()

        for (key in url.queryParameterNames) {
            queryFields[key] = url.getQueryParameters(key)
        }

        builder.setQueryFields(queryFields)

        val path = ArrayList(url.pathSegments)

        Timber.d("Path segments before web link/hosts check: $path")

        when {
            // Web links carry a fixed prefix before the route. The old style drops two leading
            // segments ("app" and the number) and the new style drops one. For example,
            // "/app/33753/posts/5" becomes ["posts", "5"].
            url.path!!.startsWith("/app/33753/") -> {
                Timber.d("Removing App Link Prefix (Old Style)")
                path.removeAt(0)
                path.removeAt(0)
            }
            url.path!!.startsWith("/33753/") -> {
                Timber.d("Removing App Link Prefix (New Style)")
                path.removeAt(0)
            }
            !url.host.isNullOrBlank() -> {
                Timber.d("Not a web link, adding host: ${url.host}")
                path.add(0, url.host)
            }
        }

        Timber.d("Parsed Path Segments: $path")

        var captureWildcard = false
        var nodePointer     = routeTree.root

        for (segment in path)
        {
            // Once a wildcard has matched, every later segment goes into the buffer and the tree
            // is no longer walked.
            if (captureWildcard) {
                wcBuffer.add(segment)
                continue
            }

            when {
                // if we see the next segment in the path tree, traverse it regardless of type.

                nodePointer.hasChild(segment) -> {
                    nodePointer = nodePointer.getChild(segment)!!
                    continue
                }

                // otherwise, if the current node has no id field or the segment is not numeric,
                // try a string field, then a wildcard.

                !nodePointer.hasAnyChild(*DeepLinkRouter.ALL_ID_FIELDS) ||
                !segment.isNumeric()                                    -> {
                    when {
                        nodePointer.hasAnyChild(*DeepLinkRouter.ALL_STRING_FIELDS) -> {
                            val field = nodePointer.findAnyChildrenKeys(*DeepLinkRouter.ALL_STRING_FIELDS).first()
                            builder.setPathField(field, segment)
                            nodePointer = nodePointer.getChild(field)!!
                            continue
                        }

                        nodePointer.hasChild("*") -> {
                            wcBuffer.add(segment)
                            captureWildcard = true
                            nodePointer = nodePointer.getChild("*")!!
                            continue
                        }

                        else -> {
                            Timber.w("Deep Link segment \"${segment}\" did not match any known path node")
                            return null
                        }
                    }
                }

                // otherwise, we have a numeric segment and can parse a field.

                else -> {
                    val field = nodePointer.findAnyChildrenKeys(*DeepLinkRouter.ALL_ID_FIELDS).first()
                    // isNumeric may accept text that does not fit in a Long, such as a very long
                    // digit string, so this parse can still fail and reject the link.
                    val value = segment.toLongOrNull()
                    if (value == null) {
                        Timber.w("Path segment \"$segment\" expected numeric value but could not be parsed")
                        return null
                    }
                    builder.setPathField(field, value)
                    nodePointer = nodePointer.getChild(field)!!
                    continue
                }
            }
        }

        // if the node we are at is not a target node but contains optional fields, try them.

        if (nodePointer.value == null) {
            val fieldNames = nodePointer.findAnyChildrenKeys(*DeepLinkRouter.ALL_OPTIONAL_FIELDS)

            if (fieldNames.isNotEmpty()) {
                val field = fieldNames.first()
                Timber.d("Found node \"${nodePointer.key}\" with optional field \"${field}\"")
                nodePointer = nodePointer.getChild(field)!!
            }
            else if (nodePointer.hasChild("*")) {
                Timber.d("Found node \"${nodePointer.key}\" with wildcard field")
                nodePointer = nodePointer.getChild("*")!!
            }
            else {
                Timber.w("Deep Link path did not resolve to an actionable handler")
                return null
            }
        }

        // Reaching here means nodePointer.value is set, either at the last matched node or through
        // the optional/wildcard fallback above. A fallback child whose own value is null would
        // throw here.
        builder.setTargetMethod(nodePointer.value!!.method)
        builder.setAppReadyState(nodePointer.value!!.requireSession)
        builder.setCanPathSupportWebRedirect(nodePointer.value!!.canPathSupportWebRedirect)

        if (captureWildcard) {
            builder.setWildcardCapture(ArrayList(wcBuffer))
        }

        return builder
    }
}
