package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.ObbeRiaTypeData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.ai.json.request.AiInteractionBody
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.request.SendGiftBody
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.indicators.data.NetworkSwitcherIndicatorData
import com.syrino.android.features.mfa.data.MFASetupBody
import com.syrino.android.features.mfa.data.MFASetupTotpBody
import com.syrino.android.features.mfa.data.MFAVerificationBody
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmStatic

/**
 * Presenter for network services.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter {
    /**
     * JvmStatic lets Java callers invoke this as a static method on NetworkPresenter.
     */
    @JvmStatic
    fun getBundle(
        handler: SubscriptionHandler?,
        networkId: Long,
        bundleId: Long,
        bundleInviteToken: String? = null,
        onSuccess: MNConsumer<BundleData>,
        onError: MNConsumer<CommandError>,
    ) {
        // The bundle token comes from the deep link context and the invite token from the caller,
        // and both are sent; either may be null. Auth falls back per networkId, so this works
        // before a current network is set, which is why it has no network/user guard.
        sendCommand(
            handler,
            CommandExecutor.commandService.getBundle(
                networkId,
                bundleId,
                DeepLinkContext.getBundleTokenOrNull(),
                bundleInviteToken,
                AuthUtil.getUserAuthWithFallback(networkId),
                hasSubscriptionIntervals()
            ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>,
    ) {
        // Uses the caller's raw token made into a bearer header instead of the stored
        // userAuthToken, so it can load a network the session has not yet switched to.
        // BUBBLE_SESSION picks how server errors are passed on, rather than the default policy
        // used elsewhere.
        sendCommand(
            handler,
            CommandExecutor.commandService.getNetworkDetail(
                networkId,
                AuthUtil.formatBearer(userToken),
                hasSubscriptionIntervals(),
            ),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_SESSION
        )
    }

    /**
     * Takes Kotlin function types instead of MNConsumer and a non-null handler, so callers pass
     * lambdas directly; results arrive one page at a time, sized by page and perPage.
     */
    fun getCurrentUserCommentReactions(
        handler: SubscriptionHandler,
        postId: Long,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<CurrentUserEmojiReactionData>) -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        // The plain Kotlin lambdas are wrapped in MNConsumer so they fit the guard and
        // sendCommand; the guard returns true after it has reported the rejection through onError,
        // so the request is never built.
        if (rejectIfNoNetworkOrUser(MNConsumer { onError(it) })) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getCurrentUserCommentReactions(
                getCurrentNetworkId(),
                postId,
                page,
                perPage,
                userAuthToken
            ),
            MNConsumer { onSuccess(it) },
            MNConsumer { onError(it) },
        )
    }

    fun getCurrentUserGamificationSummary(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<GamificationSummaryData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getCurrentUserGamificationSummary(
                userAuthToken,
                getCurrentNetworkId()
            ),
            onSuccess,
            onError,
        )
    }

    fun getCurrentUserPostReactions(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<CurrentUserEmojiReactionData>) -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        if (rejectIfNoNetworkOrUser(MNConsumer { onError(it) })) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getCurrentUserPostReactions(
                getCurrentNetworkId(),
                page,
                perPage,
                userAuthToken
            ),
            MNConsumer { onSuccess(it) },
            MNConsumer { onError(it) },
        )
    }

    fun getFeedForAboutPage(
        handler: SubscriptionHandler?,
        query: PinnedFeedQuery,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The two literal booleans are positional flags of getPinnedFeed; their order must match
        // that signature. Paging comes from the query's paginator map.
        sendCommand(
            handler,
            CommandExecutor.commandService.getPinnedFeed(
                userAuthToken,
                getCurrentNetworkId(),
                query.spaceId,
                query.pinType,
                true,
                false,
                query.paginatorQueryMap
            ),
            onSuccess,
            onError,
        )
    }

    fun getGamificationStreaks(
        handler: SubscriptionHandler?,
        userId: Long,
        onSuccess: MNConsumer<ListData<StreakData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getGamificationStreaks(
                userAuthToken,
                getCurrentNetworkId(),
                userId
            ),
            onSuccess,
            onError,
        )
    }

    fun getGiftDefinitions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<GiftDefinitionData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getGiftDefinitions(
                userAuthToken,
                getCurrentNetworkId()
            ),
            onSuccess,
            onError,
        )
    }

    fun getIndicators(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<ListData<IndicatorData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // The guard checks that a current network and user exist, but the request is sent for the
        // networkId given, which may differ from the current one.
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getIndicators(userAuthToken, networkId),
            onSuccess,
            onError,
        )
    }

    fun getLatestQuizAttempt(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<QuizAttemptThinData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getLatestQuizAttempt(
                getCurrentNetworkId(),
                postId,
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun getNetworkSwitcherIndicators(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<NetworkSwitcherIndicatorData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Sends appAuth2 with no network/user guard, because switcher indicators span networks and
        // do not depend on a current network.
        sendCommand(
            handler,
            CommandExecutor.commandService.getNetworkSwitcherIndicators(
                appAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError,
        )
    }

    fun getQuizAttempt(
        handler: SubscriptionHandler?,
        postId: Long,
        attemptId: Long,
        onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getQuizAttempt(
                getCurrentNetworkId(),
                postId,
                attemptId,
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun getSpecificUserGamificationSummary(
        handler: SubscriptionHandler?,
        userId: Long,
        onSuccess: MNConsumer<GamificationSummaryData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getSpecificUserGamificationSummary(
                userAuthToken,
                userId,
                getCurrentNetworkId()
            ),
            onSuccess,
            onError,
        )
    }

    fun getObbeRiaTypes(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<ObbeRiaTypeData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // No guard at all: enhancement types are fetched with the fallback auth and carry no
        // network id.
        sendCommand(
            handler,
            CommandExecutor.commandService.getObbeRiaTypes(AuthUtil.getUserAuthWithFallback()),
            onSuccess,
            onError,
        )
    }

    fun getUsersReactionsWithEmoji(
        handler: SubscriptionHandler,
        conversationId: Long,
        messageId: Long,
        baseEmoji: String,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<UsersReactionsData>) -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        if (rejectIfNoNetworkOrUser(MNConsumer { onError(it) })) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getUsersReactions(
                getCurrentNetworkId(),
                conversationId,
                messageId,
                baseEmoji,
                page,
                perPage,
                userAuthToken
            ),
            MNConsumer { onSuccess(it) },
            MNConsumer { onError(it) },
        )
    }

    fun rateAiInteraction(
        handler: SubscriptionHandler?,
        interactionId: Long,
        sentiment: AiSentiment,
        targetableType: TargetableType,
        targetableId: Long,
        interactionIndex: Int?,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    ) {
        // Only a current network is required; the user token falls back through AuthUtil, so a
        // rating can go out without a signed-in user check.
        if (rejectIfNoNetwork(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.rateAiInteraction(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId(),
                interactionId,
                AiInteractionBody.createForOpenAiInteraction(
                    sentiment,
                    targetableType,
                    targetableId,
                    interactionIndex
                )
            ),
            onSuccess,
            onError,
        )
    }

    fun sendGift(
        handler: SubscriptionHandler?,
        userId: Long,
        giftDefinitionId: Long,
        contextType: String?,
        contextId: Long?,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        // Skips the request when no current network or user exists; onError has already been told,
        // so returning is all that is left.
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.sendGift(
                userAuthToken,
                getCurrentNetworkId(),
                SendGiftBody(
                    userId,
                    giftDefinitionId,
                    contextType,
                    contextId,
                    message
                )
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun sendImportedSubscriptionsVerificationEmail(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<EmailValidationData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.sendImportedSubscriptionsVerificationEmail(
                getCurrentNetworkId(),
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun setupMFAAuthenticator(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String,
        secret: String,
        mfaVerificationCode: String,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    ) {
        // Network and token are explicit because MFA setup runs during sign-in, before a current
        // network or session token is stored; secret and code go together in the TOTP body.
        sendCommand(
            handler,
            CommandExecutor.commandService.setupMFAAuthenticator(
                AuthUtil.formatBearer(userToken),
                networkId,
                MFASetupBody(
                    MFASetupTotpBody(
                        mfaVerificationCode,
                        secret
                    )
                )
            ),
            onSuccess,
            onError,
        )
    }

    fun submitProfileQuestionAnswers(
        handler: SubscriptionHandler?,
        answers: RequestAccessBody,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // bundleId scopes the answers to the bundle being joined, while the network is always the
        // current one.
        sendCommand(
            handler,
            CommandExecutor.commandService.submitProfileQuestionAnswers(
                userAuthToken,
                getCurrentNetworkId(),
                bundleId,
                answers
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun submitQuizAttempt(
        handler: SubscriptionHandler?,
        postId: Long,
        quizAttempt: QuizAttemptThinData,
        onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Only the attempt id is sent; the rest of quizAttempt is not part of the request, so
        // answers must already be recorded against that attempt.
        sendCommand(
            handler,
            CommandExecutor.commandService.submitQuizAttempt(
                getCurrentNetworkId(),
                postId,
                quizAttempt.id,
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun submitRequestAccessAnswers(
        handler: SubscriptionHandler?,
        answers: RequestAccessBody,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.submitRequestAccessAnswers(
                userAuthToken,
                getCurrentNetworkId(),
                answers
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun updateMuteForConversation(
        handler: SubscriptionHandler?,
        conversationId: Long,
        muted: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Passes !muted, so the endpoint's flag has the opposite sense of the muted parameter;
        // muting sends false. Unlike its siblings it reads the token from AuthUtil.getUserAuth()
        // and the id from Network.current().id rather than userAuthToken and
        // getCurrentNetworkId().
        sendCommand(
            handler,
            CommandExecutor.commandService.updateMuteForSpace(
                AuthUtil.getUserAuth(),
                Network.current().id,
                conversationId,
                !muted
            ),
            MNConsumer { onSuccess?.run() },
            onError,
        )
    }

    /**
     * Exposed as static for Java callers; onSuccess gets no payload.
     */
    @JvmStatic
    fun updatePost(
        handler: SubscriptionHandler?,
        postId: Long,
        text: String,
        notifyAllMembers: Boolean,
        type: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The body repeats postId under "id" next to the path parameter; its keys are snake_case
        // field names, so renaming them changes what is sent.
        sendCommand(
            handler,
            CommandExecutor.commandService.updatePost(
                getCurrentNetworkId(),
                postId,
                userAuthToken,
                mapOf(
                    "text" to text,
                    "type" to type,
                    "id" to postId,
                    "notify_all_members" to notifyAllMembers
                )
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun verifyMFAAuthenticator(
        handler: SubscriptionHandler?,
        userToken: String,
        networkId: Long,
        mfaVerificationCode: String,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    ) {
        // Like setup, this runs with a caller-supplied token and network, so the stored-session
        // guard is not used.
        sendCommand(
            handler,
            CommandExecutor.commandService.verifyMFAAuthenticator(
                AuthUtil.formatBearer(userToken),
                networkId,
                MFAVerificationBody(mfaVerificationCode)
            ),
            onSuccess,
            onError,
        )
    }
}
