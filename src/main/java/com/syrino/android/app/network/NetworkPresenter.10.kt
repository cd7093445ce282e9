package com.syrino.android.app.network

import android.annotation.SuppressLint
import android.graphics.Bitmap

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.AssetUploadBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.extensions.empty
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.request.AboutMeBody
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.json.request.AiChatArrayBody
import com.syrino.android.features.ai.json.request.AiChatBooleanBody
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.onboarding.external.models.rest.request.ExternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.request.InternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.features.obberia.json.request.ObbeRiaRequestBody
import com.syrino.android.features.obberia.json.response.ObbeRiaResponseData
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlin.jvm.JvmStatic

import okhttp3.MultipartBody

@SuppressLint("WrongConstant")
object NetworkPresenter {

    @JvmStatic
    fun updateSpaceTableOfContentsSeen(
        subscriptionHandler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>
    ) {
        // Stops before any request when there is no current network or user; the rejection is
        // reported through onError and nothing else runs.
        if (rejectIfNoNetworkOrUser(onError)) return

        // Only the has_new_coursework flag is sent, and it is always cleared, so this call can
        // mark the contents as seen but never as unseen.
        val updateMap = mapOf<String, Any>("has_new_coursework" to false)

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.updateSpace(
                getCurrentNetworkId(), courseId, getUserAuthToken(),
                updateMap
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateWelcomeChecklistItemProgress(
        subscriptionHandler: SubscriptionHandler?,
        body: WelcomeChecklistItemBody, onSuccess: MNConsumer<WelcomeChecklistItemUpdateData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.updateWelcomeChecklistItemProgress(
                getUserAuthToken(), getCurrentNetworkId(), getCurrentNetworkId(), body
            ),
            onSuccess, onError
        )
    }

    /**
     * Either bmp or assetSourceUrl carries the asset; both default to empty, and AssetUploadBody
     * receives whichever is given.
     */
    @JvmStatic
    fun uploadAsset(
        subscriptionHandler: SubscriptionHandler?,
        assetStyle: String,
        bmp: Bitmap? = null,
        assetSourceUrl: String = String.empty(),
        inputType: String? = null,
        isMainImage: Boolean,
        onSuccess: MNConsumer<AssetData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // BUBBLE_PAYMENT passes payment errors through to onError. No network or user check runs
        // first, so this can be called without a current network.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.uploadAsset(
                getUserAuthToken(),
                AssetUploadBody(assetStyle, bmp, assetSourceUrl, inputType, isMainImage)
            ),
            onSuccess,
            onError, ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    @JvmStatic
    fun uploadAssetMultipart(
        subscriptionHandler: SubscriptionHandler?,
        assetStyle: String,
        requestBody: MultipartBody.Part,
        isMainImage: Boolean,
        externalAssetId: Long?,
        onSuccess: MNConsumer<AssetData?>,
        onError: MNConsumer<CommandError?>
    ) {
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.uploadAssetMultipart(
                getUserAuthToken(),
                requestBody,
                isMainImage,
                // An id of -1 is a placeholder and is sent as no id
                if (externalAssetId == -1L) null else externalAssetId,
                assetStyle,
                true
            ),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    /**
     * Runs no network or user check first and sends no user auth token; the request goes only to
     * the host named in uploadUrl.
     */
    @JvmStatic
    fun uploadKalturaVideoAsset(
        subscriptionHandler: SubscriptionHandler?,
        requestBody: MultipartBody.Part, uploadUrl: String,
        onSuccess: MNConsumer<KalturaUploadData?>,
        onError: MNConsumer<CommandError?>
    ): Command<*> {
        // The upload URL is split into a base endpoint and a path because the upload goes to a
        // host given at runtime, not to the app's usual service; first is the endpoint used to
        // build that service and second is the path the request is sent to.
        val endpointsAndApiPath = UrlUtil.divideEndpointAndParams(uploadUrl)
        // A separate service is built per call from the URL's endpoint, so each upload can target
        // a different host.
        val dynamicKalturaService = CommandExecutor.getDynamicCommandService(
            endpointsAndApiPath.first, false
        )

        // Unlike the other calls here, this returns the Command so the caller can keep hold of the
        // running upload.
        return sendCommand(
            subscriptionHandler,
            dynamicKalturaService.uploadKalturaVideoAsset(
                endpointsAndApiPath.second,
                requestBody
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun userAccessToken(
        subscriptionHandler: SubscriptionHandler?,
        networkId: Long,
        tokenBody: UserAccessTokenBody, onSuccess: MNConsumer<UserTokenData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // Uses the app-level auth from getAppAuth2() rather than a user token, and takes networkId
        // from the caller instead of the current network, so it can run before a user session
        // exists. BUBBLE_SESSION passes session errors on to onError rather than the default
        // handling.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.userAccessToken(
                networkId,
                getAppAuth2(),
                tokenBody
            ),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_SESSION
        )
    }

    @JvmStatic
    fun validateMemberIdsForMention(
        subscriptionHandler: SubscriptionHandler?,
        spaceId: Long,
        memberIds: List<Long>,
        onSuccess: MNConsumer<ListData<MemberData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The ids are sent under "user_ids"; an empty list is still sent, and the server's reply
        // is what decides which members are valid.
        val body = mapOf<String, Any>("user_ids" to memberIds)

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.validateMemberIdsForMention(
                getCurrentNetworkId(),
                spaceId,
                getUserAuthToken(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun createExternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleInviteToken: String?,
        onSuccess: MNConsumer<ExternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The bundle token is read from the deep link context when the request is built, so a link
        // opened earlier is included even though the caller never passes it in.
        val body = ExternalCreateMembershipStatusBody(
            bundleId,
            planId,
            bundleInviteToken = bundleInviteToken,
            bundleToken = DeepLinkContext.bundleTokenOrNull
        )

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.createExternalMembershipStatus(
                getUserAuthToken(),
                getCurrentNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun createInternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleInviteToken: String?,
        onSuccess: MNConsumer<InternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Built the same way as the external body, including the deep link bundle token when one
        // is present.
        val body = InternalCreateMembershipStatusBody(
            bundleId,
            planId,
            bundleInviteToken = bundleInviteToken,
            bundleToken = DeepLinkContext.bundleTokenOrNull
        )

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.createInternalMembershipStatus(
                getUserAuthToken(),
                getCurrentNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun deleteInternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.deleteInternalMembershipStatus(
                getUserAuthToken(),
                getCurrentNetworkId(),
                bundleId
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    fun deleteMFAAuthenticator(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<Any?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.deleteMFAAuthenticator(
                getUserAuthToken(),
                getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Runs no network or user check. getUserAuthWithFallback lets the request go out even when
     * there is no user token.
     */
    fun enhanceText(
        subscriptionHandler: SubscriptionHandler?,
        body: ObbeRiaRequestBody,
        onSuccess: MNConsumer<ObbeRiaResponseData?>,
        onError: MNConsumer<CommandError?>
    ) {
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.enhancementText(AuthUtil.getUserAuthWithFallback(), body),
            onSuccess,
            onError
        )
    }

    fun fetchConversationStarter(
        subscriptionHandler: SubscriptionHandler?,
        recipientId: Long?,
        onSuccess: MNConsumer<String?>,
        onError: MNConsumer<CommandError?>
    ) {
        // Unlike most calls here, the auth and network id are read through AuthUtil.getUserAuth()
        // and Network.current() instead of the helper getters. Only the response's content string
        // reaches onSuccess.
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchConversationStarter(
                AuthUtil.getUserAuth(),
                Network.current().id,
                recipientId
            ),
            MNConsumer { response -> onSuccess.accept(response.content) },
            onError
        )
    }

    fun fetchExternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<ExternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchExternalMembershipStatus(
                getUserAuthToken(), getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    fun fetchInternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<InternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchInternalMembershipStatus(
                getUserAuthToken(), getCurrentNetworkId(),
                bundleId
            ),
            onSuccess,
            onError
        )
    }

    fun fetchProfileQuestionAnswers(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<RequestAccessAnswerListData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchProfileQuestionAnswers(
                getUserAuthToken(), getCurrentNetworkId(),
                bundleId
            ),
            onSuccess,
            onError
        )
    }

    fun fetchRequestAccessQuestions(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<MutableList<RequestAccessQuestionData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchRequestAccessQuestions(
                getUserAuthToken(), getCurrentNetworkId()
            ),
            MNConsumer { response -> onSuccess.accept(response.content) },
            onError
        )
    }

    fun fetchRequestAccessStatus(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<RequestAccessStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchRequestAccessStatus(
                getUserAuthToken(), getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    fun generateAboutMe(
        subscriptionHandler: SubscriptionHandler?,
        payload: AboutMeQuestions,
        onSuccess: MNConsumer<AboutMeData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // Only the network is checked, not the user, because the auth falls back when no user
        // token exists; the same applies to the other about-me and AI chat calls below.
        if (rejectIfNoNetwork(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.generateAboutMe(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId(),
                AboutMeBody.createFromQuestions(payload)
            ),
            onSuccess,
            onError
        )
    }

    fun getAboutMeQuestions(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<AboutMeQuestionsData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetwork(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.getAboutMeQuestions(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    fun getAiChatCompletionItems(
        subscriptionHandler: SubscriptionHandler?,
        body: AiChatArrayBody,
        onSuccess: MNConsumer<AiChatArrayData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetwork(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.aiChatCompletionItems(
                AuthUtil.getUserAuthWithFallback(), getCurrentNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun getAiChatCompletionYesNo(
        subscriptionHandler: SubscriptionHandler?,
        body: AiChatBooleanBody,
        onSuccess: MNConsumer<AiChatBooleanData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetwork(onError)) return
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.aiChatCompletionYesNo(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId(), body
            ),
            onSuccess,
            onError
        )
    }

    fun getCurrentUserChatReactions(
        subscriptionHandler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<CurrentUserReactionsResponse?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.getCurrentUserChatReactions(
                getCurrentNetworkId(),
                conversationId,
                getUserAuthToken()
            ),
            onSuccess,
            onError
        )
    }
}
