package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.TaxBody
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

@SuppressLint("WrongConstant")
object NetworkPresenter {

    /**
     * Builds a Command with the given error policy, sends the call, and returns the Command to the
     * caller. The success consumer is untyped, so the caller must make sure it matches the call's
     * response type.
     */
    fun sendCommand(handler: SubscriptionHandler?,
                    call: Observable<*>,
                    success: MNConsumer<*>,
                    onFailure: MNConsumer<CommandError>,
                    policy: ServerErrorPolicy = ServerErrorPolicy.DEFAULT
    ): Command<*> {
        val command = Command<Any>(policy)

        command.send(handler, call, success, onFailure)

        return command
    }

    @JvmStatic
    fun getSpaceTopUpcomingEvent(handler: SubscriptionHandler?,
                                 spaceId: Long,
                                 onSuccess: MNConsumer<ListData<EventInstanceData>>,
                                 onError: MNConsumer<CommandError>) {
        // Returns early, after the guard has reported the problem through onError, when there is
        // no current network or user; no request is sent then.
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getSpaceEventInstances(
                currentNetworkId,
                spaceId,
                "upcoming",
                userAuthToken,
                null,
                null,
                1,
                true
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getSpacesNotificationSettings(handler: SubscriptionHandler?,
                                      page: Int,
                                      perPage: Int,
                                      onSuccess: MNConsumer<ListData<NotificationSettingsData>>,
                                      onError: MNConsumer<CommandError>) {
        // Checks only for a network, not a user, unlike the other requests in this object.
        if (onError.rejectIfNoNetwork()) return
        val call = CommandExecutor.commandService.getSpacesNotificationSettings(
            currentNetworkId,
            userAuthToken,
            page,
            perPage
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getSubscriptions(handler: SubscriptionHandler?,
                         page: Int,
                         onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                         onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getSubscriptions(
                currentNetworkId,
                userAuthToken,
                page
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getTags(handler: SubscriptionHandler?,
                excludedSpaceIds: LongArray? = null,
                postType: String? = null,
                canCreateContent: Boolean = false,
                term: String,
                page: Int,
                perPage: Int,
                onSuccess: MNConsumer<ListData<TagData>>,
                onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getTags(
                authorization = userAuthToken,
                networkId = currentNetworkId,
                excludeSpaceIds = excludedSpaceIds,
                postType = postType,
                term = term,
                canPost = if (canCreateContent) true else null,
                page = page,
                perPage = perPage
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getTaxInfo(handler: SubscriptionHandler?,
                   bundleId: Long,
                   planId: Long,
                   zipCode: String,
                   countryCode: String,
                   taxId: String?,
                   onSuccess: MNConsumer<TaxData>,
                   onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getTaxInfo(
                networkId = currentNetworkId,
                bundleId = bundleId,
                planId = planId,
                body = TaxBody.createForFetch(
                        zipCode,
                        countryCode,
                        taxId
                ),
                authorization = userAuthToken
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getTokenGated(handler: SubscriptionHandler?,
                      onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                      onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getTokenGatedPurchases(
                userAuthToken,
                currentNetworkId,
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getUpcomingCharges(handler: SubscriptionHandler?,
                           onSuccess: MNConsumer<ListData<SubscriptionData>>,
                           onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getUpcomingCharges(
                currentNetworkId,
                userAuthToken
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    /**
     * Takes an explicit network id and raw token, so it works before a current network or user is
     * set. That is why there is no reject guard; the token is wrapped as a bearer header here.
     */
    @JvmStatic
    fun getUser(handler: SubscriptionHandler?,
                networkId: Long,
                userToken: String,
                onSuccess: MNConsumer<UserData>,
                onError: MNConsumer<CommandError>) {
        val call = CommandExecutor.commandService.getUser(
                networkId = networkId,
                authorization = AuthUtil.formatBearer(userToken)
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getUserBubbleErrors(handler: SubscriptionHandler?,
                            networkId: Long,
                            userToken: String,
                            onSuccess: MNConsumer<UserData>,
                            onError: MNConsumer<CommandError>) {
        val call = CommandExecutor.commandService.getUser(
                networkId = networkId,
                authorization = AuthUtil.formatBearer(userToken)
        )
        // This differs from getUser only in BUBBLE_SESSION, which passes session errors to the
        // caller instead of handling them under the default policy.
        sendCommand(handler, call, onSuccess, onError, policy = ServerErrorPolicy.BUBBLE_SESSION)
    }

    @JvmStatic
    fun getVideo(handler: SubscriptionHandler?,
                 videoId: Long,
                 onSuccess: MNConsumer<RestrictedAccessVideoData>,
                 onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getVideo(
                currentNetworkId,
                videoId,
                userAuthToken
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getVideoProgresses(handler: SubscriptionHandler?,
                           postId: Long,
                           onSuccess: MNConsumer<ListData<VideoProgressData>>,
                           onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getVideoProgresses(
            currentNetworkId,
            postId,
            userAuthToken
        )
        // BUBBLE_ALL hands every server error to onError rather than applying the default
        // handling.
        sendCommand(handler, call, onSuccess, onError, policy = ServerErrorPolicy.BUBBLE_ALL)
    }

    @JvmStatic
    fun getWalletsList(handler: SubscriptionHandler?,
                      onSuccess: MNConsumer<ListData<Wallet>>,
                      onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return

        val call = CommandExecutor.commandService.listCurrentUserWallets(currentNetworkId, userAuthToken)
        sendCommand(handler, call, onSuccess, onError)
    }

    fun hasSubscriptionIntervals(): Boolean {
        val network = Network.intermediate(true)
        // An invalid intermediate network counts as having subscription intervals; only a valid
        // network defers to the SUBSCRIPTION_INTERVALS flag.
        return !network.isValid || network.isFeatureFlagEnabled(
            TransitionalFeatureFlag.SUBSCRIPTION_INTERVALS
        )
    }

    @JvmStatic
    fun inviteLiveAttendees(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeIds: List<Long> = listOf(),
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // With the default empty list, attendee_ids is still sent, as an empty array.
        val request = mapOf("attendee_ids" to attendeeIds)
        val call = CommandExecutor.commandService.inviteLiveAttendees(
            userAuthToken,
            currentNetworkId,
            liveSpaceId,
            request
        )
        // The response body is ignored; the consumer only runs onSuccess.
        sendCommand(
            handler = handler,
            call = call,
            success = MNConsumer<Any> { onSuccess.run() },
            onFailure = onError
        )
    }

    @JvmStatic
    fun joinSolmeBex(
        handler: SubscriptionHandler?,
        solmeBexId: Long,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        sendCommand(
            handler,
            CommandExecutor.commandService.joinSpace(
                networkId = currentNetworkId,
                authorization = userAuthToken,
                params = mapOf("id" to solmeBexId)
            ),
            MNConsumer<UserData> { userData -> onSuccess.accept(userData) },
            onError
        )
    }

    @JvmStatic
    fun joinLiveAsAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        role: LiveBroadcastRole,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // This local shadows the shared currentNetworkId, so the request uses Network.current().id
        // read at call time.
        val currentNetworkId = Network.current().id
        // EMPTY sends an empty body so no join_as key reaches the server; any other role is sent
        // under join_as.
        val request = if (role != LiveBroadcastRole.EMPTY) mapOf("join_as" to role) else emptyMap()
        val call = CommandExecutor.commandService.joinLiveAsAttendee(
            userAuthToken,
            currentNetworkId,
            liveSpaceId,
            request
        )
        sendCommand(
            handler = handler,
            call = call,
            success = onSuccess,
            onFailure = onError
        )
    }

    @JvmStatic
    fun kalturaStoreUpload(
        handler: SubscriptionHandler?,
        spaceId: Long,
        uploadId: String,
        uploadUrl: String,
        kalturaSession: String,
        assetStyle: String,
        onSuccess: MNConsumer<KalturaStoreUploadData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val map = mapOf(
            "space_id" to spaceId,
            "upload_id" to uploadId,
            "upload_url" to uploadUrl,
            "kaltura_session" to kalturaSession,
            "asset_style" to assetStyle
        )
        val call = CommandExecutor.commandService.kalturaStoreUpload(map, userAuthToken)
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun leaveLiveAsAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Shadows the shared currentNetworkId with Network.current().id, the same as
        // joinLiveAsAttendee.
        val currentNetworkId = Network.current().id
        val call = CommandExecutor.commandService.leaveLiveAsAttendee(
            userAuthToken,
            currentNetworkId,
            liveSpaceId,
            attendeeId
        )
        sendCommand(
            handler = handler,
            call = call,
            success = MNConsumer<Any> { onSuccess.run() },
            onFailure = onError
        )
    }

    @Deprecated("TODO P&P remove with PRIVACY_BREAKDOWN feature flag: We no longer will be filtering by bundle type.")
    @JvmStatic
    fun legacyGetBundles(
        handler: SubscriptionHandler?,
        bundleQueryOptions: BundleQueryOptions,
        onSuccess: MNConsumer<ListData<BundleThinData>>,
        onError: MNConsumer<CommandError>
    ) {
        val networkId = bundleQueryOptions.networkId
        // External-only queries authenticate with appAuth2 instead of a user token, so no
        // signed-in user is needed; any other query takes the user token for networkId with a
        // fallback.
        val authToken = if (bundleQueryOptions.isExternalOnly) {
            appAuth2
        } else {
            AuthUtil.getUserAuthWithFallback(networkId)
        }
        // The !! throws if the chosen token is null. This method has no rejectIfNoNetwork guard,
        // so a missing token surfaces here as an exception rather than through onError.
        val call = CommandExecutor.commandService.legacyGetBundles(
            networkId = networkId,
            userAuthToken = authToken!!,
            ids = bundleQueryOptions.spaceIdsValue,
            excludedIds = bundleQueryOptions.excludedBundleIdsValue,
            spaceTypes = bundleQueryOptions.spaceTypesValue,
            showcaseType = bundleQueryOptions.bundleTypeValue,
            supportedGateTypes = bundleQueryOptions.supportedGateTypesValue
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun markAllNotificationsAsRead(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Any() is an empty placeholder body for a request that carries no fields.
        val call = CommandExecutor.commandService.markAllNotificationAsRead(userAuthToken, currentNetworkId, Any())
        sendCommand(handler, call, MNConsumer<Any> { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun markEventsSeen(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Sets has_new_events to false on the space, which marks its events as seen.
        val map = mapOf("has_new_events" to false)
        val call = CommandExecutor.commandService.markEventsSeen(currentNetworkId, spaceId, map, userAuthToken)
        sendCommand(handler, call, MNConsumer<Any> { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun markMessagesRead(
        handler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<ChatUnreadCountData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.markMessagesRead(
            networkId = currentNetworkId,
            conversationId = conversationId,
            authorization = userAuthToken,
            body = Any()
        )
        sendCommand(handler, call, onSuccess, onError)
    }
}
