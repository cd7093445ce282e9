/*
 * Wraps the Intercom support SDK: it signs the current member in, opens the messenger, signs out,
 * and exposes the unread conversation count as a StateFlow. registerUser logs the member in with a
 * Registration built from the user and network ids. It marks the client as initialized only on
 * success and attaches the listener that feeds unreadCountState. openIntercomConversation uses
 * that flag to skip sign-in. logoutUser clears the flag, removes the listener and zeroes the
 * count, so the next open signs in again.
 */
package com.syrino.android.app.utils

import com.syrino.android.R
import app.course.actions.CourseLinkAction
import app.lambdas3.ProviderLambda
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog

import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UnreadConversationCountListener
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import timber.log.Timber

object IntercomUtil {
    /**
     * Set to true only in registerUser's success callback and to false in logoutUser;
     * openIntercomConversation reads it to decide whether to sign in first.
     */
    private var clientInitialized = false
    /**
     * The SDK client is fetched on the first getClient call, not when this object loads, after the SDK is
     * initialized (app.lambdas3.ProviderLambda 23).
     */
    val client = lazy { ProviderLambda(23).invoke() as io.intercom.android.sdk.Intercom }
    /**
     * Starts at 0 and is written only by unreadCountListener and logoutUser.
     */
    private val unreadCountState = MutableStateFlow(0)

    @get:JvmName("unreadConversationCountFlow")
    val unreadConversationCount: StateFlow<Int> = unreadCountState.asStateFlow()

    /** Call form of [unreadConversationCount]: the number of unread support conversations, as it changes. */
    fun getUnreadConversationCount(): StateFlow<Int> = unreadConversationCount
    @get:JvmName("isClientInitialized")
    val isClientInitialized: Boolean get() = clientInitialized

    fun getClient(): io.intercom.android.sdk.Intercom = client.value

    /**
     * Picks the support entry for settings. It gives a custom link when the custom-support flag is
     * on, the member is not a host or moderator, and both title and link are non-blank. Otherwise
     * it gives Intercom when support is enabled, and otherwise the email support page.
     */
    fun getSupportActionAndTitle(handler: SubscriptionHandler): ActionWithTitle {
        val customSupportTitle = Network.current().customSupportTitle
        val customSupportLink = Network.current().customSupportLink

        return if (
            Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_CUSTOM_SUPPORT) &&
            !User.current().isHostOrModerator && customSupportTitle.isNotBlankOrNull() && customSupportLink.isNotBlankOrNull()
        ) {
            ActionWithTitle(customSupportTitle, CourseLinkAction(customSupportLink, 2))
        } else if (Network.current().supportEnabled) {
            // Only the Intercom action is wrapped in act, so it does nothing once the handler's
            // view is gone.
            ActionWithTitle(R.string.settings_support, act(handler) { openIntercomConversation() })
        } else {
            ActionWithTitle(R.string.settings_support, { goToEmailSupportPage() })
        }
    }

    /** An action that runs [block] only while [handler]'s view is still there. */
    private fun act(handler: SubscriptionHandler, block: () -> Unit) = MNAction {
        if (handler.isViewAvailable()) block()
    }

    /** Opens the Intercom messenger, signing the member in to Intercom first when needed. */
    fun openIntercomConversation() {
        if (isClientInitialized) {
            getClient().present()
            return
        }
        // The dialog is closed in both callbacks; force = true skips the check on whether the
        // member has used Intercom before.
        LoadingDialog.showDark()
        registerUser(
            force = true,
            onSuccess = {
                LoadingDialog.close()
                getClient().present()
            },
            onFailure = {
                LoadingDialog.close()
                goToEmailSupportPage()
            }
        )
    }

    /** Opens the support page for reporting a problem (used where Intercom support is off). */
    fun goToEmailSupportPage() {
        UrlUtil.handleUrl(AppConfig.reportProblemLink)
    }

    fun logoutUser() {
        Timber.d("Clearing Intercom")

        // Cleared before logout so that a later open signs the member in again instead of
        // presenting a signed-out client.
        clientInitialized = false
        getClient().apply {
            removeUnreadConversationCountListener(unreadCountListener)
            unreadCountState.value = 0
            logout()
        }
    }

    /**
     * Pushes each count the SDK reports into unreadCountState, which the public flow mirrors.
     */
    private val unreadCountListener = UnreadConversationCountListener {
        unreadCountState.value = it
    }

    fun registerUser(
            force: Boolean = false,
            onSuccess: () -> Unit = {},
            onFailure: () -> Unit = {}
    ) {
        // Returns without calling onSuccess or onFailure in either early exit.
        if (!Network.current().supportEnabled) {
            Timber.d("Intercom Support is disabled for this network")
            return
        }

        val user = User.current()

        // Without force, members whose usedIntercom is false are skipped; force = true proceeds
        // regardless.
        if (!user.usedIntercom && !force) {
            Timber.d("User has not used Intercom before, skipping registration")
            return
        }

        Timber.d("Configuring Intercom")

        val network = Network.current()
        val registration = Registration.create()
                .withUserId("${user.id}")
                .withUserAttributes(UserAttributes.Builder()
                    .withUserId("${user.id}")
                    .withEmail(user.email)
                    .withCompany(Company.Builder()
                        .withCompanyId("${network.id}")
                        .withName(network.name)
                        .build())
                    .build())

        // setUserHash is called before loginIdentifiedUser so that the identity-verification hash
        // is in place for the login.
        getClient().apply {
            setUserHash(user.intercomHash)

            loginIdentifiedUser(registration,
                object : IntercomStatusCallback {
                    override fun onSuccess() {
                        clientInitialized = true
                        onSuccess.invoke()
                    }

                    override fun onFailure(intercomError: IntercomError) {
                        onFailure.invoke()
                    }
                }
            )

            // The listener is added right after the login call is made, without waiting for its
            // result.
            addUnreadConversationCountListener(unreadCountListener)
        }
    }
}
