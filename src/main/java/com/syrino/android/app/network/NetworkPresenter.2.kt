package com.syrino.android.app.network

import android.annotation.SuppressLint

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.body.EventMessageBody
import com.syrino.android.data.json.body.MemberBody
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.ai.json.request.AiChatTextBody
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.reactions.data.DeleteReactionBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

/**
 * Suppresses the WrongConstant lint for the whole object, covering the ErrorCode and role
 * constants passed to service calls.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter {
  @JvmStatic
  fun fetchWelcomeChecklist(
    handler: SubscriptionHandler?,
    page: Int,
    perPage: Int,
    onSuccess: MNConsumer<WelcomeChecklistData>,
    onError: MNConsumer<CommandError>
  ) {
    // Every user-scoped request starts with this guard; when it fails, onError has already been
    // called and no request is made, so onSuccess never runs.
    if (rejectIfNoNetworkOrUser(onError)) return

    // The current network id is passed twice, as the network and as the space the checklist
    // belongs to. Argument order follows the service signature, which differs between endpoints.
    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getWelcomeChecklist(getUserAuthToken(),
                             currentNetworkId(),
                             currentNetworkId(),
                             page,
                             perPage),
      onSuccess, onError
    )
  }

  @JvmStatic
  fun getAnnouncement(
    handler: SubscriptionHandler?,
    announcementId: Long,
    onSuccess: MNConsumer<AnnouncementData>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getAnnouncement(currentNetworkId(),
                         announcementId,
                         getUserAuthToken()),
      onSuccess, onError
    )
  }

  @JvmStatic
  fun followUser(
    handler: SubscriptionHandler?,
    memberId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    // The member id is sent as a string inside the body, not as a number.
    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .followUser(currentNetworkId(),
                    getUserAuthToken(),
                    MemberBody(memberId.toString())),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun dismissPrompt(
    handler: SubscriptionHandler?,
    promptId: String,
    isPermanent: Boolean,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .dismissPrompt(currentNetworkId(),
                       promptId,
                       isPermanent,
                       getUserAuthToken()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun deleteSolmeBexMembership(
    handler: SubscriptionHandler?,
    solmeBexId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteOwnableSpaceMembership(getUserAuthToken(),
                                      currentNetworkId(),
                                      solmeBexId),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun deleteNetworkMembership(
    handler: SubscriptionHandler?,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    // Leaving the network reuses the ownable-space membership endpoint with the network id passed
    // as both the network and the space, so the network is treated as its own space.
    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteOwnableSpaceMembership(getUserAuthToken(),
                                      currentNetworkId(),
                                      currentNetworkId()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun deleteEvent(
    handler: SubscriptionHandler?,
    eventId: Long,
    instanceIndex: String?,
    rsvpStatuses: List<RsvpResponse>,
    message: String,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    // RSVP responses are sent by their wire value, so the body carries strings rather than enum
    // names.
    val statuses = rsvpStatuses.map { it.value }

    // A non-blank instanceIndex deletes one occurrence and passes the index both in the path and
    // in the body; a null, empty or whitespace-only index deletes the whole event.
    if (StringUtils.isNotBlank(instanceIndex)) {
      sendCommand(
        handler,
        CommandExecutor.getCommandService()
          .deleteEventInstance(currentNetworkId(),
                               eventId,
                               instanceIndex,
                               EventMessageBody(statuses, message, instanceIndex),
                               getUserAuthToken()),
        MNConsumer { onSuccess.run() },
        onError
      )
    } else {
      sendCommand(
        handler,
        CommandExecutor.getCommandService()
          .deleteEvent(currentNetworkId(),
                       eventId,
                       EventMessageBody(statuses, message),
                       getUserAuthToken()),
        MNConsumer { onSuccess.run() },
        onError
      )
    }
  }

  @JvmStatic
  fun deleteCourseProgress(
    handler: SubscriptionHandler?,
    courseId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteCourseProgress(currentNetworkId(), courseId, getUserAuthToken()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun deletePost(
    handler: SubscriptionHandler?,
    postId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deletePost(currentNetworkId(), postId, getUserAuthToken()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun deletePostReaction(
    handler: SubscriptionHandler?,
    postId: Long,
    baseEmoji: String,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deletePostReaction(getUserAuthToken(),
                            currentNetworkId(),
                            postId,
                            DeleteReactionBody(baseEmoji)),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun deleteCommentReaction(
    handler: SubscriptionHandler?,
    spaceId: Long,
    postId: Long,
    commentId: Long,
    baseEmoji: String,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    // spaceId is accepted but not sent; the request is addressed by network, post and comment
    // only.
    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteCommentReaction(getUserAuthToken(),
                               currentNetworkId(),
                               postId,
                               commentId,
                               DeleteReactionBody(baseEmoji)),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun endLiveSpace(
    handler: SubscriptionHandler?,
    liveSpaceId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .endLiveSpace(getUserAuthToken(),
                      currentNetworkId(),
                      liveSpaceId),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun fetchMemberSimilarities(
    handler: SubscriptionHandler?,
    memberId: Long,
    onSuccess: MNConsumer<String>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .fetchMemberSimilarities(getUserAuthToken(),
                                 currentNetworkId(),
                                 memberId),
      MNConsumer { onSuccess.accept(it.toString()) },
      onError
    )
  }

  @JvmStatic
  fun generateNetworkName(
    handler: SubscriptionHandler?,
    onSuccess: MNConsumer<NameSuggestionData>,
    onError: MNConsumer<CommandError>
  ) {
    // Runs without any network or user check and uses app auth, so it works before sign-in or
    // before a network exists.
    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .generateNetworkName(getAppAuth()),
      onSuccess, onError
    )
  }

  @JvmStatic
  fun fetchDiscoveryContents(
    handler: SubscriptionHandler?,
    spaceId: Long,
    perGroup: Int,
    filterTypes: List<String>,
    onSuccess: MNConsumer<ListData<DiscoveryGroupData>>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .fetchDiscoveryContents(currentNetworkId(),
                                spaceId,
                                getUserAuthToken(),
                                perGroup,
                                filterTypes),
      onSuccess, onError
    )
  }

  @JvmStatic
  fun demoteLiveAttendee(
    handler: SubscriptionHandler?,
    liveSpaceId: Long,
    attendeeId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .demoteLiveAttendee(getUserAuthToken(),
                            currentNetworkId(),
                            liveSpaceId,
                            attendeeId,
                            mapOf("role" to LiveBroadcastRole.VIEWER)),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  @JvmStatic
  fun finalizeImportedSubscriptions(
    handler: SubscriptionHandler?,
    verificationToken: String? = null,
    onSuccess: MNConsumer<Any>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .finalizeImportedSubscriptions(currentNetworkId(),
                                       getUserAuthToken(),
                                       if (verificationToken == null) emptyMap()
                                       else mapOf("verification_token" to verificationToken)),
      onSuccess, onError
    )
  }

  @JvmStatic
  fun getAiChatCompletion(
    handler: SubscriptionHandler?,
    body: AiChatTextBody,
    onSuccess: MNConsumer<AiChatTextData>,
    onError: MNConsumer<CommandError>
  ) {
    // Only a network is required, not a user: the user auth falls back when no user token exists,
    // so anonymous callers can still reach the chat endpoint.
    if (rejectIfNoNetwork(onError)) return
    val auth: String = AuthUtil.getUserAuthWithFallback()

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .aiChatCompletion(auth,
                          currentNetworkId(),
                          body),
      onSuccess, onError
    )
  }

  @JvmStatic
  fun getBundle(
    handler: SubscriptionHandler?,
    bundleId: Long,
    bundleInviteToken: String? = null,
    onSuccess: MNConsumer<BundleData>,
    onError: MNConsumer<CommandError>
  ) {
    // This overload resolves the network itself, always from the intermediate network; passing
    // true presumably allows a fallback when none is set, though that behaviour lives in Network.
    // No network or user check is made before sending.
    getBundle(handler,
              Network.intermediate(true).id,
              bundleId,
              bundleInviteToken,
              onSuccess,
              onError)
  }

  @JvmStatic
  fun getBundles(
    handler: SubscriptionHandler?,
    bundleQueryOptions: BundleQueryOptions,
    onSuccess: MNConsumer<ListData<BundleThinData>>,
    onError: MNConsumer<CommandError>
  ) {
    val networkId = bundleQueryOptions.networkId

    // External-only queries use app auth; otherwise the user token for the query's own network is
    // used, with a fallback. The network comes from the options, not from the current network, so
    // no presence check runs first.
    val auth = if(bundleQueryOptions.isExternalOnly) NetworkPresenter.getAppAuth()
    else AuthUtil.getUserAuthWithFallback(networkId)

    // auth is forced non-null here; if getAppAuth returns null for an external-only query, this
    // throws instead of calling onError.
    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getBundles(networkId,
                    auth!!,
                    bundleQueryOptions.spaceIdsValue,
                    bundleQueryOptions.excludedBundleIdsValue,
                    bundleQueryOptions.spaceTypesValue,
                    bundleQueryOptions.groupTypeValue,
                    bundleQueryOptions.supportedGateTypesValue),
      onSuccess, onError
    )
  }

  @JvmStatic
  fun getBundleProducts(
    handler: SubscriptionHandler?,
    bundleId: Long,
    page: Int,
    perPage: Int,
    onSuccess: MNConsumer<ListData<SearchResultData>>,
    onError: MNConsumer<CommandError>
  ) {
    // Accepts either a current or an intermediate network, unlike rejectIfNoNetwork, because the
    // request below always targets the intermediate network and uses app auth rather than a user
    // token. No user check is made.
    if (!Network.hasCurrent() && !Network.hasIntermediate()) {
      Timber.d("App is missing required Intermediate Fallback Network! Restarting app!\n${DebugHelper.getShortStackTrace()}")
      onError.accept(CommandError(ErrorCode.MISSING_NETWORK, R.string.warning_network_not_found))
      return
    }

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getBundleProducts(Network.intermediate(true).id,
                           bundleId,
                           getAppAuth(),
                           page,
                           perPage),
      onSuccess, onError
    )
  }

  fun getUserAuthToken(): String = AuthUtil.getUserAuth()

  /**
   * Reports [ErrorCode.MISSING_NETWORK] to [consumer] when there is no current network.
   * Returns true if the request must not be sent.
   */
  fun rejectIfNoNetwork(consumer: MNConsumer<CommandError>): Boolean {
    // Only the current network counts here; an intermediate network alone does not satisfy this
    // check.
    if (!Network.hasCurrent()) {
      Timber.d("App is missing required Network! Restarting app!\n${DebugHelper.getShortStackTrace()}")
      consumer.accept(CommandError(ErrorCode.MISSING_NETWORK, R.string.warning_network_not_found))
      return true
    }
    return false
  }

  /**
   * Like [rejectIfNoNetwork], and also reports [ErrorCode.MISSING_USER] when there is no user token
   * for the current network. Returns true if the request must not be sent.
   */
  fun rejectIfNoNetworkOrUser(consumer: MNConsumer<CommandError>): Boolean {
    if (rejectIfNoNetwork(consumer)) return true
    // Checked after the network check, so currentNetworkId() is only read once a current network
    // exists. A missing user token is reported with the same "network not found" message string
    // but a distinct MISSING_USER code, so callers must tell the two apart by code.
    if (!AppSession.hasUserToken(currentNetworkId())) {
      Timber.d("App is missing required user! Restarting app!\n${DebugHelper.getShortStackTrace()}")
      consumer.accept(CommandError(ErrorCode.MISSING_USER, R.string.warning_network_not_found))
      return true
    }
    return false
  }

}
