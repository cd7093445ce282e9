/*
 * Keeps the sign-in state for the whole process. This state covers the current, intermediate and
 * previous network, the current and previous user, a numeric session state, and a map from network
 * id to user token that is saved as JSON in shared preferences. initialize restores that map and
 * picks a starting state from the primary network. A sign-in or sign-up on the intermediate
 * network promotes it to current and stores the returned token. activateSession then fetches the
 * network and user in parallel, and finalizeSession resets the global models and restarts
 * realtime. refresh and restore re-read an existing session, and terminateSession signs out and
 * tears the models down again, returning the state to 10.
 */
package com.syrino.android.app.managers

import app.actions4.DispatchAction
import app.actions5.SsoDismissListener
import com.syrino.android.features.mfa.constants.MFAEnabledType
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import android.annotation.SuppressLint

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.DatadogTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.data.MFATotpSetup
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookPresenter
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.quiz.data.QuizQuestions
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * All members live on this one object, so a write made by one flow, such as
 * promoteIntermediateNetwork, is seen at once by every screen that reads currentNetwork,
 * currentUser or userToken.
 */
object AppSession {
    /**
     * One instance is held for the whole process. cleanUpTerminatedSession calls clear() on it
     * rather than replacing it, so anyone holding this reference keeps the same object.
     */
    val membershipStatus = ExternalMembershipStatus()

    // 0 = not initialized, 1 = user token found, 10 = no primary network, 11 = no user, 100 = session ready
    @JvmStatic
    var currentState: Int = 0
        /**
         * Only changeState writes this value, so every transition is logged with the names of both
         * the old and the new state.
         */
        private set
    /**
     * Network.EMPTY stands for no network. The has* getters below test isValid rather than
     * comparing with EMPTY.
     */
    @JvmStatic
    var currentNetwork: Network = Network.EMPTY
    @JvmStatic
    var currentUser: User = User.empty()
    // The setter has its own JVM name: setIntermediateNetwork(Network) is the validating function below.
    @JvmStatic
    @set:JvmName("assignIntermediateNetwork")
    var intermediateNetwork: Network = Network.EMPTY
    /**
     * Written together with previousUser by promoteIntermediateNetwork, and also by
     * demoteCurrentNetwork. finalizeSession reads both to copy the unread counts of the network
     * being left into its switcher indicator.
     */
    @JvmStatic
    var previousNetwork: Network = Network.EMPTY
    @JvmStatic
    var previousUser: User = User.empty()
    /**
     * Maps a network id to its user token. initialize replaces it with the map read from the
     * pref_user_token_v2 preference, and storeUserToken writes the whole map back after each call.
     * An empty token is never added here, because storeUserToken removes the entry instead.
     */
    private var userTokens = mutableMapOf<Long, String>()

    /**
     * Looked up for whichever network is current at the moment of reading. Callers treat an empty
     * string as no token, which is what the hasUserToken property tests.
     */
    @JvmStatic
    val userToken: String
        get() = getUserToken(currentNetwork.id)

    @JvmStatic
    fun getUserToken(networkId: Long): String {
        return HackUtil.getOrDefault(userTokens, networkId, "")
    }

    fun changeState(state: Int) {
        // The display strings are used only for the log line; the state itself stays a plain Int.
        val to = AppSessionState.getDisplayString(state)
        val from = AppSessionState.getDisplayString(currentState)
        Timber.d("State Change: [$from] --> [$to]")
        currentState = state
    }

    @JvmStatic
    fun initialize(primaryNetwork: Network) {
        Timber.d("Initializing App Session Model...")
        // A second initialize is logged but not refused, so the token map and the state are
        // overwritten anyway.
        if (currentState != 0) {
            Timber.w("The app session manager is being initialized again!")
        }

        // The stored JSON is turned back into a Long-to-String map. toMutableMap gives
        // storeUserToken a map it can add to and remove from.
        userTokens = JsonConverter.deserializeAndSanitizeStringMap(SharedPrefUtil.getString("pref_user_token_v2"))
            .toMutableMap()
        Timber.d("Restored ${userTokens.size} User Token Associations")

        if (primaryNetwork.isValid) {
            currentNetwork = primaryNetwork

            // A fresh start on a valid network drops any intermediate network left over from an
            // unfinished sign-in flow.
            clearIntermediateNetwork()

            Timber.d("Setting Current Network: ${currentNetwork.name} (${currentNetwork.id})")

            // Only the key is checked here, unlike hasUserToken(networkId), which also rejects an
            // empty value.
            if (userTokens.contains(currentNetwork.id)) {
                Timber.d("Found a User Token for the supplied network")
                changeState(1)
            } else {
                Timber.d("Did not find a user token for the primary network.")
                changeState(11)
            }
        } else {
            Timber.d("No primary network available.")
            // State 10 makes refresh and synchronize return invalidState at once, without any
            // request.
            changeState(10)
        }
    }

    @JvmStatic
    fun refresh(
        handler: SubscriptionHandler,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        // This public form always refreshes the network before the user.
        refresh(handler, true, onComplete)
    }

    @JvmStatic
    fun restore(
        handler: SubscriptionHandler?,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        // Skips the network fetch, so only the user is re-read. The handler may be null on this
        // path.
        refresh(handler, false, MNConsumer { result -> MNCallback.safeInvoke(onComplete, result) })
    }

    @JvmStatic
    fun refresh(
        handler: SubscriptionHandler?,
        refreshNetwork: Boolean,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        // Only state 10 is refused. State 11 (no user) still goes on to refresh the user.
        if (currentState == 10) {
            Timber.w("Attempted to refresh the session without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        // Built first and run later, so the same user refresh follows either path below: straight
        // away, or after a successful network refresh.
        val action = MNAction {
            User.current().refresh(
                handler,
                false,
                MNAction {
                    // The refresh updates the current user in place. A session restored from storage
                    // listens on its realtime channels from here, as a new one does from finalizeSession.
                    currentUser = User.current()
                    // The state is read before changeState(100), so channels are registered once
                    // per session. For example, a restore from state 1 registers them, while a
                    // second refresh in state 100 does not.
                    if (currentState != 100) RealtimeSession.registerSessionChannels()
                    changeState(100)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                },
                { error: CommandError ->
                    MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error))
                }
            )
        }

        // A failed network refresh passes its failure result straight to onComplete, and the user
        // is not refreshed.
        if (refreshNetwork) {
            this.refreshNetwork(handler, MNConsumer { result ->
                if (result.isSuccessful) {
                    action.run()
                } else {
                    MNCallback.safeInvoke(onComplete, result)
                }
            })
        } else {
            action.run()
        }
    }

    @JvmStatic
    @get:JvmName("hasCurrentNetwork")
    val hasCurrentNetwork: Boolean
        get() = currentNetwork.isValid

    @JvmStatic
    @get:JvmName("hasCurrentUser")
    val hasCurrentUser: Boolean
        get() = currentUser.isValid

    @JvmStatic
    @get:JvmName("hasIntermediateNetwork")
    val hasIntermediateNetwork: Boolean
        get() = intermediateNetwork.isValid

    @JvmStatic
    @get:JvmName("hasPreviousNetwork")
    val hasPreviousNetwork: Boolean
        get() = previousNetwork.isValid

    @JvmStatic
    @get:JvmName("hasUserToken")
    val hasUserToken: Boolean
        get() = userToken.isNotEmpty()

    /**
     * Unlike the check in initialize, this also treats an id mapped to an empty token as having no
     * token.
     */
    @JvmStatic
    fun hasUserToken(networkId: Long): Boolean {
        return (userTokens.contains(networkId) && !userTokens[networkId].isNullOrEmpty())
    }

    /**
     * All three conditions must hold. A session restored to state 1, with a token but no refresh
     * yet, is not logged in until refresh reaches state 100.
     */
    @JvmStatic
    val isLoggedIn: Boolean
        get() = hasUserToken && hasCurrentUser && currentState == 100

    /**
     * Loads the network by id and hands it to the validating overload below. onResult reports
     * success once the fetch succeeds, whether or not that overload kept the network, so read
     * hasIntermediateNetwork to know the outcome.
     */
    @JvmStatic
    fun setIntermediateNetwork(
        handler: SubscriptionHandler,
        networkId: Long,
        onResult: MNConsumer<AppSessionResult>
    ) {
        Timber.d("Requesting Network Data from Network ID: $networkId")
        NetworkPresenter.getNetwork(
            handler,
            networkId,
            false,
            { data: NetworkData ->
                val network = Network.from(data)
                setIntermediateNetwork(network)
                MNCallback.safeInvoke(onResult, AppSessionResult.success())
            },
            { error: CommandError -> MNCallback.safeInvoke(onResult, AppSessionResult.failure(error)) }
        )
    }

    @JvmStatic
    fun setIntermediateNetwork(network: Network) {
        // An invalid network leaves the existing intermediate network unchanged instead of
        // clearing it.
        if (!network.isValid) {
            Timber.w("Attempted to set an invalid network as the intermediate network")
            return
        }

        Timber.d("Setting Intermediate Network: ${network.name} (${network.id})")
        intermediateNetwork = network
    }

    /**
     * There is no validity check here; intermediateSignUp and intermediateSignIn test
     * hasIntermediateNetwork before their request. Example: with current A and intermediate B, the
     * result is previous A, current B and intermediate EMPTY.
     */
    fun promoteIntermediateNetwork() {
        Timber.d("Promoting Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
        previousNetwork = currentNetwork
        previousUser = currentUser
        currentNetwork = intermediateNetwork
        intermediateNetwork = Network.EMPTY
    }

    @JvmStatic
    fun demoteCurrentNetwork() {
        if (currentNetwork.isValid) {
            Timber.d("Demoting current network to intermediate network: ${currentNetwork.name} (${currentNetwork.id})")
            intermediateNetwork = currentNetwork
            previousNetwork = intermediateNetwork
            currentNetwork = Network.EMPTY
        } else {
            Timber.w("Attempt to demote current network with invalid current network")
        }
    }

    @JvmStatic
    fun synchronize(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>) {
        // Checks run in order: missing primary network, missing user, then network type. A non-SSO
        // network falls back to a full refresh (network, then user), and the caller gets an
        // AppSessionResult either way.
        when {
            currentState == 10 -> {
                Timber.w("Attempted to synchronize the user without a primary network!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            }
            currentState == 11 -> {
                Timber.w("Attempted to synchronize the user without a current user!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            }
            !Network.current().isSSO() -> {
                Timber.w("Attempted to synchronize the user on a non-SSO network. Redirecting to refresh.")
                refresh(handler, onComplete)
            }
            else -> {
                NetworkPresenter.synchronizeSSOUser(
                    handler,
                    { data: UserData ->
                        currentUser = User.from(data)
                        MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                    },
                    { error: CommandError ->
                        MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error))
                    }
                )
            }
        }
    }

    /**
     * Exchanges a MUAT for a user token through resolveMuat, stores that token under networkId,
     * then runs the normal activation.
     */
    @JvmStatic
    fun activateSessionWithMuat(
        handler: SubscriptionHandler,
        networkId: Long,
        muat: String,
        onComplete: (AppSessionResult) -> Unit
    ) {
        Timber.d("Activating Session for Network $networkId with MUAT")

        // -1 and every lower id are refused before any request is made; 0 and above go through.
        if (networkId <= -1L) {
            Timber.e("Activate session was supplied an invalid network ID!")
            onComplete(AppSessionResult.invalidArgument())
            return
        }

        NetworkPresenter.resolveMuat(
            handler,
            networkId,
            muat,
            { tokenData: UserTokenData ->
                storeUserToken(networkId, tokenData.tokenString)
                // activateSession runs with its defaults here, so no MFA step happens on this
                // path.
                activateSession(handler, networkId, onComplete)
            },
            { error: CommandError -> onComplete(AppSessionResult.failure(error)) }
        )
    }

    /**
     * An empty token deletes the entry instead of storing it. The full map is written to
     * preferences after every call, even when nothing changed. cleanUpTerminatedSession relies on
     * the empty-token case to forget a network's token.
     */
    fun storeUserToken(networkId: Long, token: String) {
        if (token.isNotEmpty()) {
            Timber.d("Associating Network [$networkId] with User Token")
            userTokens[networkId] = token
        } else if (userTokens.contains(networkId)) {
            Timber.d("Removing Mapped User Token for Network: $networkId")
            userTokens.remove(networkId)
        }
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(userTokens.toMap()))
    }

    /**
     * Needs a token already stored for networkId, so callers store it first. It fetches the
     * network and the user in parallel. Only when both succeed does it make them current, finalize
     * the session and set state 100. With mfaRequired, a network check and an MFA step come first.
     */
    fun activateSession(
        handler: SubscriptionHandler,
        networkId: Long,
        onComplete: (AppSessionResult) -> Unit,
        mfaRequired: Boolean = false,
        mfaTotpSetup: MFATotpSetup = MFATotpSetup()
    ) {
        Timber.d("Activating Session for Network $networkId")

        if (networkId <= -1L) {
            Timber.e("Activate session was supplied an invalid network ID!")
            onComplete(AppSessionResult.invalidArgument())
            return
        }

        // Checked before any request, so a missing or empty token fails at once with
        // invalidSession.
        if (!hasUserToken(networkId)) {
            Timber.w("Could not find a saved user token for the provided network ID!")
            onComplete(AppSessionResult.invalidSession())
            return
        }

        val token = getUserToken(networkId)
        val executor = ParallelExecutor()
        // Filled in by the task callbacks and read in the executor's onSuccess. The MFA branch may
        // set network early; the parallel fetch then overwrites it.
        var network: Network? = null
        var user: User? = null
        val isCanceled = AtomicBoolean(false)

        executor.addTask(
            ParallelExecutor.ParallelTask("Fetching Network", true) { onTaskSuccess, onTaskError ->
                // The network is read with the user token just stored for networkId.
                NetworkPresenter.getNetwork(
                    handler,
                    networkId,
                    true,
                    { data: NetworkData ->
                        if (!isCanceled.get()) {
                            network = Network.from(data)
                            onTaskSuccess()
                        }
                    },
                    { error: CommandError -> onTaskError(error) }
                )
            }
        )
        // Uses the token read above, the same one whose presence hasUserToken just confirmed.
        executor.addTask(
            ParallelExecutor.ParallelTask("Fetching User", true) { onTaskSuccess, onTaskError ->
                // Session errors (e.g. a rejected token) reach onComplete instead of the default
                // session handling.
                NetworkPresenter.getUserBubbleErrors(
                    handler,
                    networkId,
                    token,
                    { data: UserData ->
                        if (!isCanceled.get()) {
                            user = User.from(data)
                            onTaskSuccess()
                        }
                    },
                    { error: CommandError -> onTaskError(error) }
                )
            }
        )

        // Wrapped in a lambda so it can run at once or after the MFA step. user and network fall
        // back to empty values if they were not set. finalizeSession gets the token looked up
        // again by networkId and stores it under the network just made current.
        val startSession = {
            executor.execute(
                onSuccess = {
                    currentUser = user ?: User.empty()
                    currentNetwork = network ?: Network.EMPTY
                    finalizeSession(getUserToken(networkId))
                    changeState(100)
                    onComplete(AppSessionResult.success())
                },
                onError = { error: CommandError -> onComplete(AppSessionResult.failure(error)) }
            )
        }
        // With MFA required, only the network is fetched first. If that network has MFA enabled,
        // the prompt is shown and the session starts once the prompt closes with its success flag.
        if (mfaRequired) {
            NetworkPresenter.getNetwork(
                handler,
                networkId,
                false,
                { data: NetworkData ->
                    val fetched = Network.from(data)
                    network = fetched
                    // A network whose mfaRequiredType is NONE skips the prompt, even when the
                    // caller passed mfaRequired.
                    if (fetched.mfaRequiredType != MFAEnabledType.NONE) {
                        showMfaPrompt(token, mfaTotpSetup) {
                            DispatchAction({ ok: Boolean -> if (ok) startSession() else onComplete(AppSessionResult.cancelled()) }, 26).run()
                        }
                    } else {
                        startSession()
                    }
                },
                { error: CommandError -> onComplete(AppSessionResult.failure(error)) }
            )
        } else {
            startSession()
        }
    }

    @SuppressLint("CheckResult")
    fun authorizeFacebook(
        user: ExternalUserCredentials,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The returned subscription is not kept, which is why the CheckResult lint is suppressed.
        // On success, the external token is written into the caller's credentials object before
        // onSuccess runs, and throwables are mapped to a CommandError.
        ExternalFacebookPresenter.authenticate().subscribe(
            { externalToken ->
                user.externalToken = externalToken
                onSuccess.run()
            },
            { throwable: Throwable -> MNCallback.safeInvoke(onError, Command.toCommandError(throwable)) }
        )
    }

    fun authorizeGoogle(
        user: ExternalUserCredentials,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Follows the same contract as the other authorize methods: the token goes into
        // user.externalToken before onSuccess, and errors pass straight to onError.
        ExternalGoogleSignInHandler.startSignIn(
            { token: String ->
                user.externalToken = token
                onSuccess.run()
            },
            onError
        )
    }

    fun authorizeSso(
        user: ExternalUserCredentials,
        title: MNString,
        authUrl: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        val dialog = ExternalSSOAuthDialog.create(title, authUrl)
        // The dialog's result carries the provider's mobile user access token, which signs the user in.
        dialog.addOnDismissListener(SsoDismissListener(user, onSuccess, onError))
        FragmentNavigator.showDialog(dialog)
    }

    fun authorizeLinkedIn(
        user: ExternalUserCredentials,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        val linkedInDialog = ExternalLinkedInDialog()
        // Any close without a token, null or empty, is treated as a cancellation, so backing out
        // of the dialog reaches onError with canceledOperation.
        linkedInDialog.addOnDismissListener {
            val token = linkedInDialog.accessToken
            if (token.isNullOrEmpty()) {
                MNCallback.safeInvoke(onError, CommandError.canceledOperation())
            } else {
                user.externalToken = token
                onSuccess.run()
            }
        }
        linkedInDialog.show()
    }

    fun createNetwork(
        handler: SubscriptionHandler,
        user: ExternalUserCredentials,
        network: ExternalNetworkRegistration,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        Timber.d("Creating New Network...")
        // UserBody.create is also used by intermediateSignUp, which passes null in place of the
        // network registration.
        NetworkPresenter.createNetwork(
            handler,
            UserBody.create(user, network),
            app.bugreport.jira.SessionResultConsumer(26, onComplete as MNConsumer<Any?>),
            { error: CommandError -> MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error)) }
        )
    }

    fun restoreUserMembership(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Attempting to restore user network membership...")
        // After the membership is restored, a full refresh (network, then user) runs. A failed
        // refresh reports its error to onError even though the restore itself succeeded.
        NetworkPresenter.restoreNetworkMembership(
            handler,
            {
                refresh(handler, MNConsumer { result ->
                    if (result.isSuccessful) {
                        onSuccess.run()
                    } else {
                        MNCallback.safeInvoke(onError, result.error)
                    }
                })
            },
            { error: CommandError -> MNCallback.safeInvoke(onError, error) }
        )
    }

    @JvmStatic
    fun terminateSession(
        handler: SubscriptionHandler,
        networkId: Long,
        signOut: Boolean,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        Timber.d("Terminating Session for Network $networkId")

        // The server sign-out runs only when requested and when a token exists. Local clean-up
        // runs in every branch, including after a server failure, which is still reported as
        // failure.
        if (signOut && hasUserToken(networkId)) {
            NetworkPresenter.signOut(
                handler,
                networkId,
                getUserToken(networkId),
                {
                    cleanUpTerminatedSession(networkId)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                },
                { error: CommandError ->
                    cleanUpTerminatedSession(networkId)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error))
                }
            )
        } else {
            Timber.w("Could not find a user token associated with the network: $networkId")
            // Reached when signOut is false or no token exists. Clean-up runs and success is
            // reported.
            cleanUpTerminatedSession(networkId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }
    }

    @JvmStatic
    fun terminateSession(
        handler: SubscriptionHandler,
        signOut: Boolean,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        // Uses currentNetwork's id as it stands at the time of the call.
        terminateSession(handler, currentNetwork.id, signOut, onComplete)
    }

    @JvmStatic
    fun terminateAccount(
        handler: SubscriptionHandler,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        // Only state 100 may delete the membership; any other state gets invalidPrecondition
        // without a request. This method does not itself call cleanUpTerminatedSession.
        when (currentState) {
            100 -> {
                Timber.d("Terminating User Account: ${currentUser.email}")
                NetworkPresenter.deleteNetworkMembership(
                    handler,
                    { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
                    { error: CommandError -> MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error)) }
                )
            }
            else -> {
                Timber.d("Can not delete the current user account outside of a session ready state!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            }
        }
    }

    @JvmStatic
    fun intermediateSignUp(
        handler: SubscriptionHandler,
        user: ExternalUserCredentials,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        // Checked before any request; the intermediate network's id is the target of the
        // registration.
        if (!hasIntermediateNetwork) {
            Timber.e("Attempted to Sign Up without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // Shared tail of both sign-up paths. The network is promoted first so that
        // currentNetwork.id is the new network, then the token is stored under it, then activation
        // runs without MFA. An empty token is removed by storeUserToken, and activateSession then
        // returns invalidSession.
        val onTokenReceived: (String) -> Unit = { token ->
            promoteIntermediateNetwork()
            storeUserToken(currentNetwork.id, token)
            activateSession(handler, currentNetwork.id, { result -> MNCallback.safeInvoke(onComplete, result) })
        }

        // Regular credentials means the user has neither external credentials nor a mobile user
        // access token. Either of those switches to the token endpoint.
        if (!user.hasExternalCredentials() && !user.hasMobileUserAccessToken()) {
            Timber.d("Signing up with Regular Credentials...")
            NetworkPresenter.registerNewUser(
                handler,
                intermediateNetwork.id,
                UserBody.create(user, null),
                { data: UserData -> onTokenReceived(data.newUserToken) },
                { error: CommandError -> MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error)) }
            )
        } else {
            Timber.d("Signing up with Token Credentials...")
            // A null token response becomes an empty token, which ends in invalidSession as traced
            // above.
            NetworkPresenter.userAccessToken(
                handler,
                intermediateNetwork.id,
                UserAccessTokenBody.createFromCredentials(user, true),
                { tokenData: UserTokenData? -> onTokenReceived(tokenData?.tokenString ?: "") },
                { error: CommandError? -> MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error ?: CommandError.genericError())) }
            )
        }
    }

    @JvmStatic
    fun intermediateSignIn(
        handler: SubscriptionHandler,
        user: ExternalUserCredentials,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        if (!hasIntermediateNetwork) {
            Timber.e("Attempted to Sign In without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // Unlike sign-up, this path forwards the response's mfaRequired flag and TOTP setup to
        // activateSession. A missing setup becomes an empty MFATotpSetup, which showMfaPrompt
        // turns into the token prompt.
        NetworkPresenter.userAccessToken(
            handler,
            intermediateNetwork.id,
            UserAccessTokenBody.createFromCredentials(user),
            { tokenData: UserTokenData? ->
                promoteIntermediateNetwork()
                // The network is promoted before the token is checked, so even a response without
                // a token leaves the intermediate network promoted to current.
                storeUserToken(currentNetwork.id, tokenData?.tokenString ?: "")
                activateSession(handler, currentNetwork.id, { result -> MNCallback.safeInvoke(onComplete, result) },
                    tokenData?.mfaRequired == true, tokenData?.mfaTotpSetup ?: MFATotpSetup())
            },
            { error: CommandError? -> MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error ?: CommandError.genericError())) }
        )
    }

    /**
     * The sticky destination, the saved network and the token are removed for any network id.
     * Everything after the early return applies only when networkId is the current network.
     */
    fun cleanUpTerminatedSession(networkId: Long) {
        Timber.d("Cleaning Up Terminated Session for Network $networkId")

        Timber.d("Cleaning Up Sticky Space")
        SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey())

        Timber.d("Removing Saved Network...")
        AppConfig.removeSavedNetwork(networkId)

        Timber.d("Removing User Token...")
        storeUserToken(networkId, "")

        if (networkId != currentNetwork.id) {
            return
        }

        Timber.d("-- This is the Current Network --")

        // Closes any picture-in-picture window through the event bus before realtime stops.
        MBApplication.getEventBus().send(PipWindowForceCloseEvent(), MBApplication.getScope())

        Timber.d("Stopping Realtime Communication...")
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        Timber.d("Synchronizing Network Switcher Indicators")
        // The leaving network's switcher indicator gets the current user's unread chat count and
        // the notification count. This happens before NotificationManager.clear and the user reset
        // below.
        val currentNetworkIndicator = IndicatorsRepository.getNetworkSwitcherIndicators()
            .find { it.networkId == networkId }
        if (currentNetworkIndicator != null) {
            currentUser.unreadChatCount.also { currentNetworkIndicator.unreadMessageCount = it }
            NotificationManager.unreadNotificationsCount
                .also { currentNetworkIndicator.unreadNotificationCount = it }
        }

        Timber.d("Resetting Global Models...")
        NotificationManager.clear()
        AppModel.getInstance().cleanUpWhenSignOut()
        Conversations.clear()
        Presence.clear()
        Spaces.onSessionTerminate()
        IndicatorsRepository.clear()
        UserReactionsRepository.clearAllReactions()
        Feed.onSessionTerminate()
        QuizQuestions.onSessionTerminate()
        SearchResults.clear()

        Timber.d("Cleaning Up WebView...")
        HtmlComponent.clearCacheAndCookies()

        Timber.d("Clearing Current User...")
        // From here on, hasCurrentUser and hasCurrentNetwork are false.
        currentUser = User.empty()

        Timber.d("Clearing Current Network...")
        currentNetwork = Network.EMPTY

        Timber.d("Clearing Crashlytics...")
        // Undoes the user id that finalizeSession sets.
        FirebaseCrashlytics.getInstance().setUserId("")

        IntercomUtil.logoutUser()

        Timber.d("Shutting down Datadog RUM...")
        DatadogTracker.disableRUM()

        ExternalOnboarding.clear()
        membershipStatus.clear()

        Timber.d("Updating State...")
        // In state 10, refresh and synchronize are refused until initialize or a new activation
        // sets another state.
        changeState(10)
    }

    @JvmStatic
    fun clearIntermediateNetwork() {
        // An already empty value is left as it is, without a log line.
        if (intermediateNetwork.isValid) {
            Timber.d("Clearing Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            intermediateNetwork = Network.EMPTY
        }
    }

    fun showMfaPrompt(
        token: String,
        mfaTotpSetup: MFATotpSetup,
        onComplete: (AppSessionResult) -> Unit
    ) {
        // An empty setup shows the token prompt fragment. Otherwise, the setup introduction
        // receives the token together with the setup's URI and secret.
        if (mfaTotpSetup.isEmpty()) {
            MFATokenPromptFragment.createWithToken(token).show()
        } else {
            MFASetupIntroductionFragment.create(
                MFASetupPayload(token, mfaTotpSetup.uri, mfaTotpSetup.secret)
            ).show()
        }
        // The callback is scheduled for 300 ms after the fragment is shown and always carries a
        // success result.
        AppUtil.runAfterDelay(300L) { onComplete(AppSessionResult.success()) }
    }

    /** Asks for the MFA of a sign-in (the setup or the code prompt), then tells [onVerified] whether it went on (see showMfaPrompt). */
    @JvmStatic
    fun requestMfaVerification(token: String, mfaTotpSetup: MFATotpSetup, onVerified: (Boolean) -> Any?) {
        showMfaPrompt(token, mfaTotpSetup) { onVerified(it.isSuccess) }
    }

    /**
     * Once the network of a sign-in that needs MFA is known: goes on with its TOTP setup (or its
     * code prompt, without a setup); a missing token is an invalid argument.
     */
    @JvmStatic
    fun completeTotpSetup(token: String?, mfaTotpSetup: MFATotpSetup?, onComplete: (AppSessionResult) -> Unit) {
        // Blank tokens are refused as well as null or empty ones. A null setup becomes an empty
        // one, which selects the token prompt.
        if (token.isNullOrBlank()) {
            onComplete(AppSessionResult.invalidArgument())
            return
        }
        showMfaPrompt(token, mfaTotpSetup ?: MFATotpSetup(), onComplete)
    }

    fun refreshNetwork(
        handler: SubscriptionHandler?,
        onComplete: MNConsumer<AppSessionResult>
    ) {
        Timber.d("Fetching Network Data: ${currentNetwork.name} (${currentNetwork.id})")
        // Refreshes currentNetwork in place; this method only reports the outcome and assigns no
        // new network.
        currentNetwork.refresh(
            handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { error: CommandError -> MNCallback.safeInvoke(onComplete, AppSessionResult.failure(error)) }
        )
    }

    /**
     * Called from activateSession after currentUser and currentNetwork are set and before the
     * state becomes 100. The global models are cleared and realtime stopped before the token is
     * mapped and realtime resumed, so the channels are re-registered on a cleared model set.
     */
    fun finalizeSession(token: String) {
        Timber.d("Finalizing New Session...")

        // Both previous values are valid only after a promotion, as in sign-in or sign-up. The
        // previous user's unread counts then go to the switcher indicator of the network being
        // left.
        if (previousNetwork.isValid && previousUser.isValid) {
            Timber.d("Synchronizing previous Network Switcher Indicators")
            val previousNetworkIndicatorData = IndicatorsRepository.getNetworkSwitcherIndicators()
                .find { it.networkId == previousNetwork.id }
            if (previousNetworkIndicatorData != null) {
                previousUser.unreadChatCount.also { previousNetworkIndicatorData.unreadMessageCount = it }
                previousUser.unreadNotificationCount.also { previousNetworkIndicatorData.unreadNotificationCount = it }
            }
        }

        Timber.d("Resetting Global Models...")
        NotificationManager.clear()
        AppModel.getInstance().reset()
        Conversations.clear()
        Presence.clear()
        IndicatorsRepository.clear()
        UserReactionsRepository.clearAllReactions()
        Spaces.onSessionInitialize()
        Feed.onSessionInitialize()
        QuizQuestions.onSessionInitialize()
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        Timber.d("Mapping User Token...")
        // Keyed by the network that activateSession just made current, not by the networkId it was
        // called with.
        storeUserToken(currentNetwork.id, token)

        Timber.d("Configuring Crashlytics...")
        // Crashlytics gets the user id as a string; cleanUpTerminatedSession sets it back to an
        // empty string.
        FirebaseCrashlytics.getInstance().setUserId(currentUser.id.toString())

        IntercomUtil.registerUser()

        Timber.d("Configuring Realtime Communication...")
        Realtime.resume()
        RealtimeSession.registerSessionChannels()

        Timber.d("Setting Network as Primary...")
        AppConfig.setPrimaryNetwork(currentNetwork)

        Timber.d("Finalizing User...")
        currentUser.registerAnalytics()
        RemoteAsset.preloadImage(currentUser.avatarUrl)
    }

}
