package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.flexspaces.data.NavigationMenuData
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.consumers2.SwitchConsumer
import app.fetch.ValidatingConsumer
import adapters.CapturingConsumer
import timber.log.Timber

/**
 * The lint check for wrong constants is suppressed for the whole object, not for a single call.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter {

    /**
     * Retrieves the feed cards described by a [FeedQuery] from the system.
     *
     * @param handler The [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param query contains the needed information to send along to network in the request
     */
    @JvmStatic
    fun getFeed(handler: SubscriptionHandler?,
                query: FeedQuery,
                getReactions: Boolean = false,
                onSuccess: MNConsumer<List<FeedCard>>,
                onError: MNConsumer<CommandError>) {
        // Every fetch that depends on the current network and user starts with this guard; when it
        // returns true it has already handled the rejection through onError, so the method must
        // return without sending anything.
        if (rejectIfNoNetworkOrUser(onError)) return

        // Each supported query type maps to its own service call and its own SwitchConsumer code;
        // a new FeedQuery subtype needs a branch here or it falls through to the generic error
        // below.
        when (query) {
            is SpaceFeedQuery -> {
                CommandExecutor.commandService.getSpaceFeed(userAuthToken,
                                                            currentNetworkId,
                                                            query.spaceId,
                                                            query.paginatorQueryMap,
                                                            query.filterTagIds,
                                                            query.filterQueryValues,
                                                            query.filterQuerySort,
                                                            query.includeIntroductionPosts,
                                                            includeInReplies = true,
                                                            getReactions)
                    .sendCommand(handler, SwitchConsumer(13, onSuccess), onError)
            }

            is MemberFeedQuery -> {
                CommandExecutor.commandService.getMemberFeed(userAuthToken,
                                                             currentNetworkId,
                                                             query.memberId,
                                                             includeInReplies = true,
                                                             getReactions,
                                                             query.paginatorQueryMap)
                    .sendCommand(handler, SwitchConsumer(14, onSuccess), onError)
            }

            is PinnedFeedQuery -> {
                CommandExecutor.commandService.getPinnedFeed(userAuthToken,
                                                             currentNetworkId,
                                                             query.spaceId,
                                                             query.pinType,
                                                             includeInReplies = true,
                                                             getReactions,
                                                             query.paginatorQueryMap)
                    .sendCommand(handler, SwitchConsumer(15, onSuccess), onError)
            }

            is SavedPostQuery -> {
                CommandExecutor.commandService.getSavedPosts(userAuthToken,
                                                             currentNetworkId,
                                                             includeInReplies = true,
                                                             getReactions,
                                                             query.paginatorQueryMap)
                    .sendCommand(handler, SwitchConsumer(16, onSuccess), onError)
            }

            else -> {
                // An unsupported query type is reported through onError with a generic error
                // rather than thrown, so callers handle it like any failed request.
                Timber.w("Get Feed call used an unsupported feed source type")
                // In this branch onError is called synchronously, before getFeed returns, whereas
                // the other branches report through sendCommand.
                onError.accept(CommandError.genericError())
            }
        }
    }

    /**
     * Retrieves the [SolmeBexData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the unique ID of the Flex Space.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getSolmeBex(handler: SubscriptionHandler?,
                     spaceId: Long,
                     referralToken: String?,
                     inviteToken: String?,
                     onSuccess: MNConsumer<SolmeBexData>,
                     onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getSolmeBex(currentNetworkId,
                                                    spaceId,
                                                    userAuthToken,
                                                    referralToken,
                                                    inviteToken,
                                                    includeSubscriptionIntervals = shouldIncludeSubscriptionIntervals)
            .sendCommand(handler, ValidatingConsumer(onSuccess, onError, 2), onError)
    }

    /**
     * Retrieves the list of [SearchResultData] flex spaces from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceCollectionId the unique ID of the space collection to fetch the spaces for.
     * @param page the page number to fetch.
     * @param perPage the number of spaces per page.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getSolmeBexCollectionSpaces(handler: SubscriptionHandler?,
                                     spaceCollectionId: Long,
                                     page: Int,
                                     perPage: Int,
                                     supportedInternalPlanGates: Array<String>,
                                     onSuccess: MNConsumer<ListData<SearchResultData>>,
                                     onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // supportedInternalPlanGates is passed through unchanged; an empty array sends no gates.
        CommandExecutor.commandService.getSolmeBexCollectionSpaces(userAuthToken,
                                                                    currentNetworkId,
                                                                    spaceCollectionId,
                                                                    page,
                                                                    perPage,
                                                                    supportedInternalPlanGates)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the [NavigationMenuData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getSolmeBexNavigation(handler: SubscriptionHandler?,
                               onSuccess: MNConsumer<NavigationMenuData>,
                               onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getSolmeBexNavigation(currentNetworkId, userAuthToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the followed members for a given member.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param memberId the member ID whose follows we wish to retrieve.
     * @param page the page of members to retrieve.
     * @param perPage the amount of members to retrieve per page.
     * @param onSuccess the [MNConsumer] to call with a list of the followed [MemberData].
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getFollowedMembers(handler: SubscriptionHandler?,
                           memberId: Long,
                           page: Int,
                           perPage: Int,
                           onSuccess: MNConsumer<ListData<MemberData>>,
                           onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The service takes network ID, member ID, then the auth token, a different order from
        // calls that lead with the token, so the arguments must follow this signature.
        CommandExecutor.commandService.getFollowedMembers(currentNetworkId,
                                                          memberId,
                                                          userAuthToken,
                                                          page,
                                                          perPage)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the following members for a given member.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param memberId the member ID whose followers we wish to retrieve.
     * @param page the page of members to retrieve.
     * @param perPage the amount of members to retrieve per page.
     * @param onSuccess the [MNConsumer] to call with a list of the following [MemberData].
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getFollowingMembers(handler: SubscriptionHandler?,
                            memberId: Long,
                            page: Int,
                            perPage: Int,
                            onSuccess: MNConsumer<ListData<MemberData>>,
                            onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getFollowingMembers(currentNetworkId,
                                                           memberId,
                                                           userAuthToken,
                                                           page,
                                                           perPage)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the list of free [PurchasedBundleTinyData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getFree(handler: SubscriptionHandler?,
                onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getFree(currentNetworkId, userAuthToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Fetches generated keyword segments in the network.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the space to fetch segments for. Defaults to the network segment.
     * @param page the page of segments to retrieve.
     * @param perPage the number of segments to return per page.
     * @param minMembers the minimum number of members a segment needs to be considered eligible
     * @param perGroup number of segments to include in each similarity group, or all above min_members if unset
     * @param onSuccess the [MNConsumer] to call if the command succeeds.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getGeneratedSegments(handler: SubscriptionHandler?,
                             page: Int,
                             perPage: Int,
                             spaceId: Long = currentNetworkId,
                             minMembers: Int? = null,
                             perGroup: Int? = null,
                             onSuccess: MNConsumer<ListData<GeneratedSegmentData>>,
                             onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getGeneratedSegments(userAuthToken,
                                                            currentNetworkId,
                                                            spaceId,
                                                            page,
                                                            perPage,
                                                            null,
                                                            minMembers,
                                                            perGroup)
            .sendCommand(handler, CapturingConsumer(onSuccess, minMembers, 17), onError)
    }

    /**
     * Retrieves the list of gifs from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param nextPage the string ID of the next page to fetch. If blank, it will fetch the first page.
     * @param perPage the number of items per page to fetch.
     * @param term the search term to filter the gifs with. This is optional.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getGifs(handler: SubscriptionHandler?,
                nextPage: String,
                perPage: Int,
                term: String,
                onSuccess: MNConsumer<TenorGifData>,
                onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The gif request takes its auth from AuthUtil.getUserAuth() rather than userAuthToken and
        // sends no network ID, although it still requires a network and user through the guard
        // above.
        CommandExecutor.commandService.getGifs(AuthUtil.getUserAuth(),
                                               if (nextPage.isBlank()) null else nextPage,
                                               perPage,
                                               if (term.isBlank()) null else term)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the list of Gifts from the system for the given Giver ID and Gift Transaction ID.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param giftTransactionId The Gift Transaction Id
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getGiftTransaction(
            handler: SubscriptionHandler?,
            giftTransactionId: Long,
            userId: Long,
            onSuccess: MNConsumer<GiftTransactionData>,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The service is called with userId before giftTransactionId, the reverse of this method's
        // parameter order.
        CommandExecutor.commandService.getGiftTransaction(userAuthToken, currentNetworkId, userId, giftTransactionId).sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the list of [HashtagData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param term the optional string used to filter for the hashtag.
     * @param spaceId the unique identifier of a space to search within.
     * @param targetEntityType used to filter by type of the resource of the target attribute
     * @param targetField used to fetch hashtags based on where they are used.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getHashtags(handler: SubscriptionHandler?,
                    term: String,
                    spaceId: Long,
                    targetEntityType: HashtagEntityType,
                    targetField: HashtagField,
                    onSuccess: MNConsumer<ListData<HashtagData>>,
                    onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getHashtags(userAuthToken,
                                                   currentNetworkId,
                                                   spaceId,
                                                   if (term.isBlank()) null else term,
                                                   targetEntityType.type,
                                                   targetField.field)
            .sendCommand(handler, SwitchConsumer(7, onSuccess), onError)
    }

    /**
     * Retrieves the list of [HighlightedHashtagData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the unique identifier of a space to search within.
     * @param paginationQueryMap use to support pagination queries
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getHighlightedHashtags(handler: SubscriptionHandler?,
                               spaceId: Long,
                               paginationQueryMap: Map<String, String>,
                               onSuccess: MNConsumer<ListData<HighlightedHashtagData>>,
                               onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getHighlightedHashtags(userAuthToken,
                                                              currentNetworkId,
                                                              spaceId,
                                                              paginationQueryMap)
            .sendCommand(handler, SwitchConsumer(6, onSuccess), onError)
    }

    /**
     * Retrieves the list of imported subscriptions.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param page the page of imported subscriptions to fetch.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getImportedSubscriptions(handler: SubscriptionHandler?,
                                 page: Int,
                                 onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                                 onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getImportedSubscriptions(currentNetworkId, userAuthToken, page)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the installments for the given user.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getInstallments(handler: SubscriptionHandler?,
                        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                        onError: MNConsumer<CommandError>){
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getInstallments(currentNetworkId, userAuthToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the instructors for a given postId.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param page the page of members to retrieve.
     * @param perPage the amount of members to retrieve per page.
     * @param onSuccess the [MNConsumer] to call with a list of the instructors [MemberData].
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getInstructors(handler: SubscriptionHandler?,
                       postId: Long,
                       page: Int,
                       perPage: Int,
                       onSuccess: MNConsumer<ListData<MemberData>>,
                       onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getInstructors(currentNetworkId,
                                                      postId,
                                                      userAuthToken,
                                                      page,
                                                      perPage)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Check if a given invite token is valid.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param networkId the network id for network the invite token is for.
     * @param inviteToken the invite token for which we want to check validity..
     * @param onSuccess the [MNConsumer] to call with the network data if the token is valid.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getInviteToken(handler: SubscriptionHandler?,
                       networkId: Long,
                       inviteToken: String,
                       onSuccess: MNConsumer<InviteData>,
                       onError: MNConsumer<CommandError>) {
        // Unlike every other call here, this one skips rejectIfNoNetworkOrUser and authenticates
        // with appAuth2 rather than userAuthToken, and it takes networkId as a parameter instead
        // of reading currentNetworkId, so it can run before a user or current network is set.
        CommandExecutor.commandService.getInviteToken(appAuth2, networkId, inviteToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Requests a grant for uploading an asset to the Kaltura media service.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the ID of the space the asset is being uploaded for.
     * @param fileSize the size of the asset being uploaded, in bytes, or null to leave it out of the request.
     * @param assetStyle the asset style.
     * @param onSuccess the [MNConsumer] to call with the grant data on success.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getKalturaUploadGrant(handler: SubscriptionHandler?,
                              spaceId: Long,
                              fileSize: Long?,
                              assetStyle: String,
                              onSuccess: MNConsumer<KalturaGrantData>,
                              onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The grant request body is a map rather than fixed parameters so that file_size can be
        // left out entirely when fileSize is null, instead of being sent as an explicit null;
        // space_id and asset_style are always present.
        CommandExecutor.commandService.requestKalturaUploadGrant(
            buildMap {
                put("space_id", spaceId)
                put("asset_style", assetStyle)
                // Only a non-null fileSize adds the key, so a caller that does not know the size
                // gets a request with two entries, e.g. {space_id=12, asset_style="video"}, and
                // one that does gets three.
                fileSize?.let {
                    put("file_size", it)
                }

            }, userAuthToken
        ).sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieve a single live space
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param liveSpaceId the id for the live space.
     * @param onSuccess the [MNConsumer] to call if the command succeeds.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getLiveSpace(handler: SubscriptionHandler?,
                     liveSpaceId: Long,
                     onSuccess: MNConsumer<LiveSpaceData>,
                     onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getLiveSpace(userAuthToken,
                                                    currentNetworkId,
                                                    liveSpaceId)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieve attendees for a live space
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param liveSpaceId the id for the live space.
     * @param page page number.
     * @param perPage items per page.
     * @param term search term used to filter results.
     * @param onSuccess the [MNConsumer] to call if the command succeeds.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getLiveSpaceAttendees(handler: SubscriptionHandler?,
                              liveSpaceId: Long,
                              page: Int,
                              perPage: Int,
                              term: String,
                              roles: Array<LiveBroadcastRole> = emptyArray(),
                              onSuccess: MNConsumer<ListData<LiveAttendeeData>>,
                              onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // term is passed through as is, without blank-to-null conversion as in getGifs and
        // getHashtags, and roles defaults to an empty array.
        CommandExecutor.commandService.getLiveSpaceAttendees(userAuthToken,
                                                             currentNetworkId,
                                                             liveSpaceId,
                                                             page,
                                                             perPage,
                                                             term,
                                                             roles)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the live space usage data for the current network.
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getLiveSpaceUsage(handler: SubscriptionHandler?,
                          onSuccess: MNConsumer<LiveSpaceUsageData>,
                          onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        CommandExecutor.commandService.getLiveSpaceUsage(userAuthToken, currentNetworkId)
            .sendCommand(handler, onSuccess, onError, ServerErrorPolicy.BUBBLE_ALL)
    }

}
