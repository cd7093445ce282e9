/*
 * Declares the Retrofit HTTP API the app talks to, one abstract method per endpoint. Retrofit
 * builds the implementation at runtime from the annotations, so each method's path template, query
 * names and body type make up its whole request contract. The Authorization header value is passed
 * in as an argument on the calls, and results come back as RxJava 2 Observables. That needs an
 * RxJava 2 call adapter on the Retrofit instance, and nothing is sent until something subscribes.
 * Most paths sit under networks/{network_id}. Many lists arrive wrapped in ListData and page by
 * page/per_page, while comments, messages and event instances page by id or index cursors. The
 * interface holds no state, so each call stands alone.
 */
package com.syrino.android.app.network

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.LinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ObbeRiaTypeData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.AssetUploadBody
import com.syrino.android.data.json.body.BlacklistTypeBody
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.EventMessageBody
import com.syrino.android.data.json.body.MemberBody
import com.syrino.android.data.json.body.RatePasswordBody
import com.syrino.android.data.json.body.ReportMemberBody
import com.syrino.android.data.json.body.RequestHashtagsBody
import com.syrino.android.data.json.body.SavedPostBody
import com.syrino.android.data.json.body.ServerLogBody
import com.syrino.android.data.json.body.TaxBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.body.UserInfoBody
import com.syrino.android.data.json.body.VideoProgressBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.aboutmegenerator.json.request.AboutMeBody
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.json.request.AiChatArrayBody
import com.syrino.android.features.ai.json.request.AiChatBooleanBody
import com.syrino.android.features.ai.json.request.AiChatTextBody
import com.syrino.android.features.ai.json.request.AiInteractionBody
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.flexspaces.data.NavigationMenuData
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.data.request.SendGiftBody
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.indicators.data.NetworkSwitcherIndicatorData
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.data.body.LiveSpaceBody
import com.syrino.android.features.live.logging.body.LivestreamLogBody
import com.syrino.android.features.mfa.data.MFASetupBody
import com.syrino.android.features.mfa.data.MFAVerificationBody
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.onboarding.external.models.rest.request.ExternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.request.InternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.features.reactions.data.DeleteReactionBody
import com.syrino.android.features.reactions.data.UpdateReactionBody
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.obberia.json.request.ObbeRiaRequestBody
import com.syrino.android.features.obberia.json.response.ObbeRiaResponseData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData

import io.reactivex.Observable

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CommandService
{
    // Keeps the rate-password path as a compile-time constant, which lets it appear inside the
    // @POST annotation and also be referenced by name outside the interface.
    companion object {
        const val RATE_PASSWORD_ENDPOINT = "networks/rate_password"
    }

    // Sends the password to be rated in the JSON body and parses the strength verdict. The path
    // starts with networks/ but carries no network id, so it does not depend on the current
    // network.
    @POST(RATE_PASSWORD_ENDPOINT)
    fun ratePassword(@Header("Authorization") authorization: String,
                     @Body ratePasswordBody: RatePasswordBody): Observable<PasswordStrengthData>

    // Exchanges the user info body for an app-level token. Like installation, gifs, indicators,
    // embedded_links, assets, logger and analytics below, this path sits outside the
    // networks/{network_id} tree.
    @POST("app_access_tokens")
    fun createApplicationToken(@Header("Authorization") authorization: String,
                               @Body userInfoBody: UserInfoBody
    ): Observable<AppTokenData>

    // Retrofit adds every entry of the pagination map as its own query parameter and throws if a
    // key or value is null. A null tagIds, filters or sort leaves that parameter out. A non-null
    // array repeats the bracketed name once per element, so tagIds [3, 7] becomes
    // filter_tag_ids[]=3&filter_tag_ids[]=7, and an empty array adds nothing. The three booleans
    // are always sent as the text true or false.
    @GET("networks/{network_id}/spaces/{space_id}/feed")
    fun getSpaceFeed(@Header("Authorization") authorization: String,
                     @Path("network_id") networkId: Long,
                     @Path("space_id") spaceId: Long,
                     @QueryMap pagination: Map<String, String>,
                     @Query("filter_tag_ids[]")tagIds: LongArray?,
                     @Query("filters[]")filters: Array<String>?,
                     @Query("sort")sort: String?,
                     @Query("include_introductions")includeIntroductionPosts: Boolean,
                     @Query("embed_tiers")embedTiers: Boolean,
                     @Query("reactions")reactions: Boolean): Observable<ListData<FeedData>>

    // Member-scoped counterpart of getSpaceFeed. It takes the same pagination map and
    // embed_tiers/reactions flags but has no tag, filter or sort options. The map entries are
    // appended after the two flags.
    @GET("networks/{network_id}/members/{member_id}/feed")
    fun getMemberFeed(@Header("Authorization")authorization: String,
                      @Path("network_id")networkId: Long,
                      @Path("member_id")memberId: Long,
                      @Query("embed_tiers")embedTiers: Boolean,
                      @Query("reactions")reactions: Boolean,
                      @QueryMap pagination: Map<String, String>): Observable<ListData<FeedData>>

    // pinType fills the last path segment and is URL-encoded by Retrofit. Results parse as
    // SearchResultData, not FeedData. getWelcomeChecklist uses the same path shape with the
    // literal segment welcome but parses a different type, so the two are not interchangeable.
    @GET("networks/{network_id}/spaces/{space_id}/pins/{type}")
    fun getPinnedFeed(@Header("Authorization")authorization: String,
                      @Path("network_id")networkId: Long,
                      @Path("space_id")spaceId: Long,
                      @Path("type")pinType: String,
                      @Query("embed_tiers")embedTiers: Boolean,
                      @Query("reactions")reactions: Boolean,
                      @QueryMap pagination: Map<String, String>): Observable<ListData<SearchResultData>>

    // min_index is a string cursor, and a null value leaves it off the query. Authorization sits
    // after the path ids in this signature. Retrofit binds arguments by annotation, not by
    // position, so only Kotlin callers care about the order.
    @GET("networks/{network_id}/spaces/{space_id}/members/{member_id}/event_instances")
    fun getMemberEventInstances(@Path("network_id")networkId: Long,
                     @Path("space_id") spaceId: Long,
                     @Path("member_id")memberId: Long,
                     @Header("Authorization")authorization: String,
                     @Query("min_index")lastInstanceIndex: String?,
                     @Query("per_page")perPage: Int): Observable<ListData<EventInstanceData>>

    // Parses the similarity summary into AiChatTextData, the same type aiChatCompletion and
    // fetchConversationStarter return, so one text-handling path can serve all three.
    @GET("networks/{network_id}/members/{member_id}/similarities_summary")
    fun fetchMemberSimilarities(@Header("Authorization") authorization: String,
                                @Path("network_id")networkId: Long,
                                @Path("member_id") memberId: Long): Observable<AiChatTextData>

    // Lists the member's spaces together with the member's role in each, as
    // SolmeBexMicroWithRoleData. The call takes no paging parameters.
    @GET("networks/{network_id}/members/{member_id}/flex_spaces")
    fun getMemberFlexSpaces(@Path("network_id") networkId: Long,
                            @Path("member_id") memberId: Long,
                            @Header("Authorization") authorization: String): Observable<ListData<SolmeBexMicroWithRoleData>>

    // Fetches the member's links already shaped as EmbeddedLinkData, the same type
    // resolveEmbeddedLink returns.
    @GET("networks/{network_id}/members/{member_id}/personal_links")
    fun getMemberPersonalLinks(@Path("network_id") networkId: Long,
                               @Path("member_id") memberId: Long,
                               @Header("Authorization") authorization: String): Observable<ListData<EmbeddedLinkData>>

    // filters and per_group go out as single strings, while page and per_page are plain ints.
    // responseTypes repeats response_types[] once per element. A null list drops the parameter,
    // and an empty list adds nothing.
    @GET("networks/{network_id}/members/{member_id}/custom_fields")
    fun getCustomFields(
            @Header("Authorization") authorization: String,
            @Path("network_id") networkId: Long,
            @Path("member_id") memberId: Long,
            @Query("filters") filters: String,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int,
            @Query("per_group") perGroup: String,
            @Query("response_types[]") responseTypes: List<String>?): Observable<ListData<CustomFieldData>>

    // Pages the segments of one custom field as seen from a given member.
    // searchCustomFieldSegments reaches the network-level path instead and adds a search term.
    @GET("networks/{network_id}/members/{member_id}/custom_fields/{custom_field_id}/segments")
    fun getCustomFieldSegments(
            @Header("Authorization") authorization: String,
            @Path("network_id") networkId: Long,
            @Path("member_id") memberId: Long,
            @Path("custom_field_id") customFieldId: Long,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int): Observable<ListData<SegmentData>>

    // Pages with the opaque next_page string from the previous response instead of a page number.
    // A null page or term leaves that parameter off, so the first request can pass null for both.
    @GET("gifs/tenor/search")
    fun getGifs(@Header("Authorization") authorization: String,
                @Query("next_page") page: String?,
                @Query("per_page") perPage: Int,
                @Query("term") term: String?): Observable<TenorGifData>

    // Reads indicator entries for the current user within one network.
    // getNetworkSwitcherIndicators covers the cross-network list.
    @GET("networks/{network_id}/current_user/indicators")
    fun getIndicators(@Header("Authorization") authorization: String,
                      @Path("network_id") networkId: Long): Observable<ListData<IndicatorData>>

    // Summary for the signed-in user. getSpecificUserGamificationSummary takes an explicit member
    // id instead.
    @GET("networks/{network_id}/current_user/gamification/summary")
    fun getCurrentUserGamificationSummary(@Header("Authorization") authorization: String,
                                          @Path("network_id") networkId: Long): Observable<GamificationSummaryData>

    // Here memberId comes before networkId in the Kotlin signature, the reverse of the URL order
    // and of most methods. Both are Longs, so swapped arguments compile and silently hit the wrong
    // path.
    @GET("networks/{network_id}/members/{member_id}/gamification/gift_transactions/summary")
    fun getSpecificUserGamificationSummary(@Header("Authorization") authorization: String,
                                           @Path("member_id") memberId: Long,
                                           @Path("network_id") networkId: Long): Observable<GamificationSummaryData>

    // Lists the gift definitions available in the network in a single unpaged response.
    @GET("networks/{network_id}/gamification/gift_definitions")
    fun getGiftDefinitions(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long): Observable<ListData<GiftDefinitionData>>

    // Received and sent transactions differ only by the trailing /sent segment. Both page by page
    // number.
    @GET("networks/{network_id}/members/{user_id}/gamification/gift_transactions")
    fun getReceivedGiftsTransactions(@Header("Authorization") authorization: String,
                                     @Path("network_id") networkId: Long,
                                     @Path("user_id") userId: Long,
                                     @Query("page") page: Int,
                                     @Query("per_page") perPage: Int): Observable<ListData<GiftTransactionData>>

    @GET("networks/{network_id}/members/{user_id}/gamification/gift_transactions/sent")
    fun getSentGiftsTransactions(@Header("Authorization") authorization: String,
                                 @Path("network_id") networkId: Long,
                                 @Path("user_id") userId: Long,
                                 @Query("page") page: Int,
                                 @Query("per_page") perPage: Int): Observable<ListData<GiftTransactionData>>

    // All three ids are path segments, so the transaction is looked up under a specific member of
    // a specific network.
    @GET("networks/{network_id}/members/{user_id}/gamification/gift_transactions/{gift_transaction_id}")
    fun getGiftTransaction(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("user_id") userId: Long,
                           @Path("gift_transaction_id") giftTransactionId: Long): Observable<GiftTransactionData>

    // The response is parsed as Any, so callers only learn success or failure from the Observable,
    // not a typed result.
    @POST("networks/{network_id}/gamification/gifts")
    fun sendGift(@Header("Authorization") authorization: String,
                          @Path("network_id") networkId: Long,
                          @Body body: SendGiftBody): Observable<Any>

    // Returns the member's streaks as a ListData wrapper even though no paging parameters are
    // sent.
    @GET("networks/{network_id}/members/{user_id}/gamification/streaks")
    fun getGamificationStreaks(@Header("Authorization") authorization: String,
                               @Path("network_id") networkId: Long,
                               @Path("user_id") userId: Long): Observable<ListData<StreakData>>

    // The three chat completion calls share one endpoint family and differ in body and response
    // shape: free text here, a list of items next, and a yes/no answer last.
    @POST("networks/{network_id}/generate/ai_interactions/chat_completion")
    fun aiChatCompletion(@Header("Authorization") authorization: String,
                         @Path("network_id") networkId: Long,
                         @Body body: AiChatTextBody): Observable<AiChatTextData>

    // The literal full_response=1 in the path is kept by Retrofit as a static query, and any
    // dynamic parameters would be appended after it.
    @POST("networks/{network_id}/generate/ai_interactions/chat_completion_items?full_response=1")
    fun aiChatCompletionItems(@Header("Authorization") authorization: String,
                              @Path("network_id") networkId: Long,
                              @Body body: AiChatArrayBody): Observable<AiChatArrayData>

    // Sends an AiChatBooleanBody and parses an AiChatBooleanData, the yes/no form of the
    // completion.
    @POST("networks/{network_id}/generate/ai_interactions/chat_completion_yes_no")
    fun aiChatCompletionYesNo(@Header("Authorization") authorization: String,
                              @Path("network_id") networkId: Long,
                              @Body body: AiChatBooleanBody): Observable<AiChatBooleanData>

    // PATCH with an AiInteractionBody updates only the supplied fields of one interaction. Its id
    // has to come from an earlier completion response.
    @PATCH("networks/{network_id}/ai_interactions/{interaction_id}")
    fun rateAiInteraction(@Header("Authorization") authorization: String,
                          @Path("network_id") networkId: Long,
                          @Path("interaction_id") interactionId: Long,
                          @Body body: AiInteractionBody): Observable<Any>

    // recipientId is nullable, and null omits recipient_id from the query entirely rather than
    // sending an empty value.
    @GET("networks/{network_id}/conversations/starter_message")
    fun fetchConversationStarter(@Header("Authorization") authorization: String,
                                 @Path("network_id") networkId: Long,
                                 @Query("recipient_id") recipientId: Long?) : Observable<AiChatTextData>

    // Every entry in filterTypes becomes its own filters[] parameter. An empty list sends no
    // filter at all, and per_group caps the results per returned group.
    @GET("networks/{network_id}/spaces/{space_id}/search/gallery")
    fun fetchDiscoveryContents(@Path("network_id") networkId: Long,
                               @Path("space_id") spaceId: Long,
                               @Header("Authorization") authorization: String,
                               @Query("per_group") perGroup: Int,
                               @Query("filters[]") filterTypes: List<String>): Observable<ListData<DiscoveryGroupData>>

    // Paged list of the post's instructors, returned as ordinary MemberData.
    @GET("networks/{network_id}/posts/{post_id}/instructors")
    fun getInstructors(@Path("network_id") networkId: Long,
                       @Path("post_id") postId: Long,
                       @Header("Authorization") authorization: String,
                       @Query("page") page: Int,
                       @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    // choice_id is required, so the answerers are always listed for a single poll choice at a
    // time.
    @GET("networks/{network_id}/posts/{post_id}/answerers")
    fun getPublicAnswerers(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("post_id") postId: Long,
                           @Query("choice_id") choiceId: Long,
                           @Query("page") page: Int,
                           @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    // Fetches one conversation by id. The message list comes separately from getMessages.
    @GET("networks/{network_id}/conversations/{conversation_id}")
    fun getConversation(@Path("network_id") networkId: Long,
                        @Path("conversation_id") conversationId: Long,
                        @Header("Authorization") authorization: String): Observable<ConversationData>

    // Several payment lists here (other, token-gated, free, installments, purchases, past
    // subscriptions, pending) return ListData of PurchasedBundleTinyData. Only
    // getImportedSubscriptions and getSubscriptions take a page number; the rest are unpaged.
    @GET("networks/{network_id}/current_user/payments/other")
    fun getOtherPurchases(@Header("Authorization") authorization: String,
                          @Path("network_id") networkId: Long): Observable<ListData<PurchasedBundleTinyData>>

    // Same response type as getOtherPurchases, from the token_gated_purchases path.
    @GET("networks/{network_id}/current_user/payments/token_gated_purchases")
    fun getTokenGatedPurchases(@Header("Authorization") authorization: String,
                               @Path("network_id") networkId: Long): Observable<ListData<PurchasedBundleTinyData>>

    // Lists the course space's content items as CourseContentTinyData without paging.
    @GET("networks/{network_id}/spaces/{space_id}/content")
    fun getCourseContent(@Path("network_id") networkId: Long,
                         @Path("space_id") spaceId: Long,
                         @Header("Authorization") authorization: String): Observable<ListData<CourseContentTinyData>>

    // Reads the current user's progress for one course. deleteCourseProgress removes it, and
    // updatePostProgress changes it per post.
    @GET("networks/{network_id}/current_user/courses/{course_id}/progress")
    fun getCourseProgressMap(@Path("network_id") networkId: Long,
                             @Path("course_id") courseId: Long,
                             @Header("Authorization") authorization: String): Observable<CourseProgressData>

    // Deletes the current user's stored progress for the course. The response body is ignored as
    // Any.
    @DELETE("networks/{network_id}/current_user/courses/{course_id}/progress")
    fun deleteCourseProgress(@Path("network_id") networkId: Long,
                             @Path("course_id") courseId: Long,
                             @Header("Authorization") authorization: String): Observable<Any>

    // Reads the current user's payment customer record for the network.
    @GET("networks/{network_id}/payments/customers")
    fun getCustomerData(@Path("network_id") networkId: Long,
                        @Header("Authorization") authorization: String): Observable<CustomerData>

    // Hits the same bundles path as getBundles but sends bundle_types[] where getBundles sends
    // group_types[]. Each nullable array is omitted when null and otherwise repeated per element.
    @GET("networks/{network_id}/payments/bundles")
    fun legacyGetBundles(@Path("network_id") networkId: Long,
                         @Header("Authorization") authorization: String,
                         @Query("space_ids[]") spaceIds: LongArray?,
                         @Query("exclude_bundle_ids[]") excludedBundleIds: LongArray?,
                         @Query("space_types[]") spaceTypes: Array<String>?,
                         @Query("bundle_types[]") bundleTypes: Array<String>?,
                         @Query("supported_internal_plan_gates[]") supportedGateTypes: Array<String>?): Observable<ListData<BundleThinData>>

    // Same filtering rules as legacyGetBundles: a null array drops its parameter, and spaceIds [1,
    // 2] expands to space_ids[]=1&space_ids[]=2.
    @GET("networks/{network_id}/payments/bundles")
    fun getBundles(@Path("network_id") networkId: Long,
                   @Header("Authorization") authorization: String,
                   @Query("space_ids[]") spaceIds: LongArray?,
                   @Query("exclude_bundle_ids[]") excludedBundleIds: LongArray?,
                   @Query("space_types[]") spaceTypes: Array<String>?,
                   @Query("group_types[]") groupTypes: Array<String>?,
                   @Query("supported_internal_plan_gates[]") supportedGateTypes: Array<String>?): Observable<ListData<BundleThinData>>

    // Both tokens are optional and are left off the query when null. subscription_intervals is
    // always sent as true or false.
    @GET("networks/{network_id}/payments/bundles/{bundle_id}")
    fun getBundle(@Path("network_id") networkId: Long,
                  @Path("bundle_id") bundleId: Long,
                  @Query("bundle_token") bundleToken: String?,
                  @Query("bundle_invite_token") bundleInviteToken: String?,
                  @Header("Authorization") authorization: String,
                  @Query("subscription_intervals") subscriptionIntervals: Boolean): Observable<BundleData>

    // All inputs travel in the query string, so this POST has no @Body. Retrofit then sends a
    // zero-length request body. planId is always sent, while a null bundle token, tax id or wallet
    // address is omitted.
    @POST("networks/{network_id}/payments/bundles/{bundle_id}/buy")
    fun buyBundle(@Path("network_id") networkId: Long,
                  @Path("bundle_id") bundleId: Long,
                  @Query("plan_id") planId: Long,
                  @Query("bundle_token") bundleToken: String?,
                  @Query("tax_id") taxId: String?,
                  @Query("wallet_address") walletAddress: String?,
                  @Header("Authorization") authorization: String): Observable<Any>

    // The fixed query cancel_at_period_end=true is part of the path string. The PUT carries no
    // @Body, so Retrofit sends an empty body.
    @PUT("networks/{network_id}/current_user/payments/bundles/{bundle_id}?cancel_at_period_end=true")
    fun cancelBundle(@Path("network_id") networkId: Long,
                     @Path("bundle_id") bundleId: Long,
                     @Header("Authorization") authorization: String): Observable<Any>

    // Same resource as cancelBundle, but here the new plan goes in pending_plan_id and no cancel
    // flag is added.
    @PUT("networks/{network_id}/current_user/payments/bundles/{bundle_id}")
    fun changeBundlePlan(@Path("network_id") networkId: Long,
                         @Path("bundle_id") bundleId: Long,
                         @Query("pending_plan_id") newPlanId: Long,
                         @Header("Authorization") authorization: String): Observable<Any>

    // Despite the get prefix, this is a POST that sends a TaxBody along with plan_id in the query
    // and parses the computed TaxData.
    @POST("networks/{network_id}/payments/bundles/{bundle_id}/tax")
    fun getTaxInfo(@Path("network_id") networkId: Long,
                   @Path("bundle_id") bundleId: Long,
                   @Query("plan_id") planId: Long,
                   @Body tax: TaxBody,
                   @Header("Authorization") authorization: String): Observable<TaxData>

    // Fetches app configuration without a network id.
    @GET("installation/configuration")
    fun getConfiguration(@Header("Authorization") authorization: String): Observable<AppConfigData>

    /**
     * !!!!!! NOTE FOR MAINTAINERS: This is @POST not @PUT or @PATCH !!!!!!!
     */
    @POST("networks")
    fun createNetwork(@Header("Authorization") authorization: String, @Body body: UserBody): Observable<CommunityCreationData>

    // Pages the products a bundle contains, returned as SearchResultData.
    @GET("networks/{network_id}/payments/bundles/{bundle_id}/products")
    fun getBundleProducts(@Path("network_id") networkId: Long,
                          @Path("bundle_id") bundleId: Long,
                          @Header("Authorization") authorization: String,
                          @Query("page") page: Int,
                          @Query("per_page") perPage: Int): Observable<ListData<SearchResultData>>

    // filter is optional and dropped when null. page and per_page are always sent.
    @GET("networks/{network_id}/payments/bundles/{bundle_id}/members")
    fun getBundleMembers(@Path("network_id") networkId: Long,
                         @Path("bundle_id") bundleId: Long,
                         @Header("Authorization") authorization: String,
                         @Query("filter") filter: String?,
                         @Query("page") page: Int,
                         @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    // instanceIndex picks a recurrence of the event, and null leaves instance_index off the query.
    @GET("networks/{network_id}/posts/{post_id}/event_pass")
    fun getEventPassData(@Path("network_id") networkId: Long,
                         @Path("post_id") postId: Long,
                         @Query("instance_index") instanceIndex: String?,
                         @Header("Authorization") authorization: String): Observable<EventPassData>

    // Retrieves the event's export data as EventExportData.
    @GET("networks/{network_id}/posts/{post_id}/export")
    fun getEventExportData(@Path("network_id") networkId: Long,
                           @Path("post_id") postId: Long,
                           @Header("Authorization") authorization: String): Observable<EventExportData>

    // Same path as getPost, but this variant adds instance_index and parses the response as
    // EventData, so one post id can be read in either shape.
    @GET("networks/{network_id}/posts/{post_id}")
    fun getEventInstance(@Path("network_id") networkId: Long,
                         @Path("post_id") postId: Long,
                         @Query("instance_index") instanceIndex: String?,
                         @Query("embed_tiers") embedTiers: Boolean,
                         @Header("Authorization") authorization: String): Observable<EventData>

    // This response is a bare JSON array parsed into List<MemberData>, unlike the ListData wrapper
    // most lists here use. rsvp_state fills a path segment.
    @GET("networks/{network_id}/posts/{post_id}/rsvps/{rsvp_state}")
    fun getEventMembersByRSVP(@Path("network_id") networkId: Long,
                              @Path("post_id") postId: Long,
                              @Path("rsvp_state") status: String,
                              @Query("page") page: Int,
                              @Query("per_page") perPage: Int,
                              @Query("instance_index") instanceIndex: String?,
                              @Header("Authorization") authorization: String): Observable<List<MemberData>>

    // The gate array is not nullable here. An empty array simply sends no
    // supported_internal_plan_gates[] entries.
    @GET("networks/{network_id}/spaces_collections/{space_collection_id}/spaces")
    fun getSolmeBexCollectionSpaces(@Header("Authorization") authorization: String,
                                     @Path("network_id") networkId: Long,
                                     @Path("space_collection_id") spaceCollectionId: Long,
                                     @Query("page") page: Int,
                                     @Query("per_page") perPage: Int,
                                     @Query("supported_internal_plan_gates[]") supportedInternalPlanGates: Array<String>): Observable<ListData<SearchResultData>>

    // Fetches the current user's navigation menu for the network as one object.
    @GET("networks/{network_id}/current_user/navigation_menu")
    fun getSolmeBexNavigation(@Path("network_id") networkId: Long,
                               @Header("Authorization") authorization: String): Observable<NavigationMenuData>

    // followed_members and following_members share the same signature and paging and differ only
    // in the path segment.
    @GET("networks/{network_id}/members/{member_id}/followed_members")
    fun getFollowedMembers(@Path("network_id") networkId: Long,
                           @Path("member_id") memberId: Long,
                           @Header("Authorization") authorization: String,
                           @Query("page")page: Int,
                           @Query("per_page")perPage: Int): Observable<ListData<MemberData>>

    // Counterpart of getFollowedMembers on the following_members path.
    @GET("networks/{network_id}/members/{member_id}/following_members")
    fun getFollowingMembers(@Path("network_id") networkId: Long,
                            @Path("member_id") memberId: Long,
                            @Header("Authorization") authorization: String,
                            @Query("page")page: Int,
                            @Query("per_page")perPage: Int): Observable<ListData<MemberData>>

    // Full MemberData for one member id.
    @GET("networks/{network_id}/members/{member_id}")
    fun getMember(@Path("network_id") networkId: Long,
                  @Path("member_id") memberId: Long,
                  @Header("Authorization") authorization: String): Observable<MemberData>

    // Unpaged list from the free path, parsed into the shared purchase summary type.
    @GET("networks/{network_id}/current_user/payments/free")
    fun getFree(@Path("network_id")networkId: Long,
                @Header("Authorization")authorization: String): Observable<ListData<PurchasedBundleTinyData>>

    // Paged by page number only. No per_page is sent.
    @GET("networks/{network_id}/current_user/payments/subscriptions/imported")
    fun getImportedSubscriptions(@Path("network_id")networkId: Long,
                                 @Header("Authorization")authorization: String,
                                 @Query("page") page: Int): Observable<ListData<PurchasedBundleTinyData>>

    // Unpaged installment purchases for the current user.
    @GET("networks/{network_id}/current_user/payments/installments")
    fun getInstallments(@Path("network_id")networkId: Long,
                        @Header("Authorization")authorization: String): Observable<ListData<PurchasedBundleTinyData>>

    // The token string fills a path segment and is URL-encoded by Retrofit, so characters such as
    // / in it do not split the path.
    @GET("networks/{network_id}/invites/{token}")
    fun getInviteToken(@Header("Authorization")authorization: String,
                       @Path("network_id")networkId: Long,
                       @Path("token")token: String): Observable<InviteData>

    // Detailed PurchasedBundleData for one bundle the current user holds.
    @GET("networks/{network_id}/current_user/payments/bundles/{bundle_id}")
    fun getPurchasedBundle(@Path("network_id") networkId: Long,
                           @Path("bundle_id") bundleId: Long,
                           @Header("Authorization")authorization: String): Observable<PurchasedBundleData>

    // Unpaged list of the current user's purchases.
    @GET("networks/{network_id}/current_user/payments/purchases")
    fun getPurchases(@Path("network_id")networkId: Long,
                     @Header("Authorization")authorization: String): Observable<ListData<PurchasedBundleTinyData>>

    // Unpaged list of past subscriptions, parsed the same way as the other purchase lists.
    @GET("networks/{network_id}/current_user/payments/past_subscriptions")
    fun getPastSubscriptions(@Header("Authorization") authorization: String,
                             @Path("network_id") networkId: Long): Observable<ListData<PurchasedBundleTinyData>>

    // Unpaged list of pending bundles for the current user.
    @GET("networks/{network_id}/current_user/payments/pending")
    fun getPendingBundles(@Header("Authorization") authorization: String,
                          @Path("network_id") networkId: Long): Observable<ListData<PurchasedBundleTinyData>>

    // Lists the members tied to one notification, without paging.
    @GET("networks/{network_id}/notifications/{notification_id}/members")
    fun getNotificationMembers(
            @Header("Authorization") authorization: String,
            @Path("network_id")networkId: Long,
            @Path("notification_id")notificationId: Long): Observable<ListData<MemberData>>

    // Paged by page number only, like getImportedSubscriptions.
    @GET("networks/{network_id}/current_user/payments/subscriptions")
    fun getSubscriptions(@Path("network_id") networkId: Long,
                         @Header("Authorization")authorization: String,
                         @Query("page") page: Int): Observable<ListData<PurchasedBundleTinyData>>

    // Unlike the purchase lists, upcoming charges parse as SubscriptionData.
    @GET("networks/{network_id}/current_user/payments/upcoming_charges")
    fun getUpcomingCharges(@Path("network_id") networkId: Long,
                           @Header("Authorization") authorization: String): Observable<ListData<SubscriptionData>>

    // The fixed query context=request_access limits the profile questions to the request-access
    // context.
    @GET("networks/{network_id}/profile_questions?context=request_access")
    fun fetchRequestAccessQuestions(
            @Header("Authorization") authorization: String,
            @Path("network_id") networkId: Long): Observable<ListData<RequestAccessQuestionData>>

    // Reads the current user's invite request state. submitRequestAccessAnswers writes to the same
    // invite_request path.
    @GET("networks/{network_id}/current_user/invite_request")
    fun fetchRequestAccessStatus(
            @Header("Authorization") authorization: String,
            @Path("network_id") networkId: Long): Observable<RequestAccessStatusData>

    // Reads the answers saved for one bundle. submitProfileQuestionAnswers posts to the same path.
    @GET("networks/{network_id}/current_user/payments/bundles/{bundle_id}/profile_question_answers")
    fun fetchProfileQuestionAnswers(
            @Header("Authorization") authorization: String,
            @Path("network_id") networkId: Long,
            @Path("bundle_id") bundleId: Long): Observable<RequestAccessAnswerListData>

    // Returns the signed-in user's record within the given network.
    @GET("networks/{network_id}/current_user")
    fun getUser(@Path("network_id") networkId: Long,
                @Header("Authorization") authorization: String): Observable<UserData>

    // term may be null, which omits it. The results are SearchResultData rather than MemberData.
    @GET("networks/{network_id}/typeahead")
    fun getMembersForMention(@Path("network_id") networkId: Long,
                             @Header("Authorization") authorization: String,
                             @Query("page") page: Int,
                             @Query("per_page") perPage: Int,
                             @Query("term") term: String?): Observable<ListData<SearchResultData>>

    // Uses the same pagination-map convention as the feeds: each map entry becomes a query
    // parameter, and a null key or value is rejected.
    @GET("networks/{network_id}/current_user/saved_posts")
    fun getSavedPosts(@Header("Authorization") authorization: String,
                      @Path("network_id") networkId: Long,
                      @Query("embed_tiers") embedTiers: Boolean,
                      @Query("reactions") reactions: Boolean,
                      @QueryMap pagination: Map<String, String>): Observable<ListData<PostData>>

    // Adding and removing a saved post both return SavedPostsData, so callers can refresh saved
    // state from either response.
    @POST("networks/{network_id}/current_user/saved_posts")
    fun addSavedPost(@Path("network_id") networkId: Long,
                     @Header("Authorization") authorization: String,
                     @Body body: SavedPostBody): Observable<SavedPostsData>

    // The post id goes in the path, and no body is sent.
    @DELETE("networks/{network_id}/current_user/saved_posts/{post_id}")
    fun removeSavedPost(@Path("network_id") networkId: Long,
                        @Path("post_id") postId: Long,
                        @Header("Authorization") authorization: String): Observable<SavedPostsData>

    // Plain post read. The embed_tiers and reactions flags are always sent.
    @GET("networks/{network_id}/posts/{post_id}")
    fun getPost(@Path("network_id")networkId: Long,
                @Path("post_id")postId: Long,
                @Query("embed_tiers")embedTiers: Boolean,
                @Query("reactions")reactions: Boolean,
                @Header("Authorization")authorization: String): Observable<PostData>

    // Cursor paging: max_message_id and min_message_id bound the window, and message_id or
    // reply_to_id narrow it. Any of these left null is omitted from the query. The four booleans
    // are always sent, so the server sees both true and false values explicitly.
    @GET("networks/{network_id}/conversations/{conversation_id}/messages")
    fun getMessages(@Path("network_id") networkId: Long,
                    @Path("conversation_id") conversationId: Long,
                    @Header("Authorization") authorization: String,
                    @Query("max_message_id") maxMessageId: Long?,
                    @Query("min_message_id") minMessageId: Long?,
                    @Query("message_id") messageId: Long?,
                    @Query("reply_to_id") replyToId: Long?,
                    @Query("reconnected") reconnected: Boolean,
                    @Query("escaped") escaped: Boolean,
                    @Query("threads") threads: Boolean,
                    @Query("per_page") perPage: Int): Observable<ListData<ChatMessageData>>

    // Reads one message. threads is always sent.
    @GET("networks/{network_id}/conversations/{conversation_id}/messages/{message_id}")
    fun getMessage(@Path("network_id") networkId: Long,
                   @Path("conversation_id") conversationId: Long,
                   @Path("message_id") messageId: Long,
                   @Query("threads") threads: Boolean,
                   @Header("Authorization") authorization: String): Observable<ChatMessageData>


    // Paged list of members referred by a member in a space.
    @GET("networks/{network_id}/spaces/{space_id}/members/{member_id}/referred_members")
    fun getReferredMembers(@Path("network_id") networkId: Long,
                           @Path("space_id") spaceId: Long,
                           @Path("member_id") memberId: Long,
                           @Header("Authorization") authorization: String,
                           @Query("page") page: Int,
                           @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    // NetworkData is returned here and from getNetworks, so one network detail and a search result
    // share a model.
    @GET("networks/{network_id}")
    fun getNetworkDetail(@Path("network_id") networkId: Long,
                         @Header("Authorization")authorization: String,
                         @Query("subscription_intervals") subscriptionIntervals: Boolean): Observable<NetworkData>

    // term is not nullable, so a search always includes it, even when it is an empty string.
    @GET("networks")
    fun getNetworks(@Header("Authorization") authorization: String,
                    @Query("term") term: String,
                    @Query("page") page: Int,
                    @Query("per_page") perPage: Int): Observable<ListData<NetworkData>>

    // Reads a single segment by id.
    @GET("networks/{network_id}/segments/{segment_id}")
    fun getSegment(@Path("network_id") networkId: Long,
                   @Path("segment_id") segmentId: Long,
                   @Header("Authorization") authorization: String): Observable<SegmentData>

    // getSpace and getSolmeBex send identical requests and parse them the same way; they are
    // separate only at the call sites.
    @GET("networks/{network_id}/spaces/{space_id}")
    fun getSpace(@Path("network_id") networkId: Long,
                 @Path("space_id")spaceId: Long,
                 @Header("Authorization")authorization: String,
                 @Query("referral_token")referralToken: String?,
                 @Query("invite_token")inviteToken: String?,
                 @Query("subscription_intervals") subscriptionIntervals: Boolean): Observable<SearchResultData>

    // Both tokens are optional. A null value leaves referral_token or invite_token off the URL,
    // and subscription_intervals is always included.
    @GET("networks/{network_id}/spaces/{space_id}")
    fun getSolmeBex(@Path("network_id") networkId: Long,
                     @Path("space_id")spaceId: Long,
                     @Header("Authorization")authorization: String,
                     @Query("referral_token")referralToken: String?,
                     @Query("invite_token")inviteToken: String?,
                     @Query("subscription_intervals") subscriptionIntervals: Boolean): Observable<SearchResultData>

    // The two userAccessToken overloads are told apart by their argument count. This one, without
    // a body, issues a DELETE on the token collection.
    @DELETE("networks/{network_id}/user_access_tokens")
    fun userAccessToken(@Path("network_id")networkId: Long,
                        @Header("Authorization")authorization: String): Observable<Any>

    // The POST overload sends a UserAccessTokenBody and returns UserTokenData. sendMagicLinkEmail
    // takes the same body type.
    @POST("networks/{network_id}/user_access_tokens")
    fun userAccessToken(@Path("network_id")networkId: Long,
                        @Header("Authorization")authorization: String,
                        @Body userAccessTokenBody: UserAccessTokenBody): Observable<UserTokenData>

    // @JvmSuppressWildcards keeps the map's Java type as Map<String, Object> rather than a
    // wildcard type. Retrofit refuses parameter types that contain wildcards, so without it
    // building the service fails.
    @POST("embedded_links")
    fun resolveEmbeddedLink(@Header("Authorization")authorization: String,
                            @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<EmbeddedLinkData>

    // Paged members similar to one member, scoped to a space.
    @GET("networks/{network_id}/spaces/{space_id}/members/{member_id}/similar_members")
    fun getSimilarMembers(@Header("Authorization") authorization: String,
                          @Path("network_id") networkId: Long,
                          @Path("space_id") spaceId: Long,
                          @Path("member_id") memberId: Long,
                          @Query("page") page: Int,
                          @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    // Paged list of the space's newest members.
    @GET("networks/{network_id}/spaces/{space_id}/members/new")
    fun getSpaceNewMembers(@Path("network_id")networkId: Long,
                           @Path("space_id")spaceId: Long,
                           @Header("Authorization")authorization: String,
                           @Query("page")page: Int,
                           @Query("per_page")perPage: Int): Observable<ListData<MemberData>>

    // memberId is optional: null drops member_id, and a value is sent as a query parameter rather
    // than a path segment.
    @GET("networks/{network_id}/spaces/{space_id}/members/nearby")
    fun getSpaceMembersNearYou(@Path("network_id")networkId: Long,
                               @Path("space_id")spaceId: Long,
                               @Header("Authorization")authorization: String,
                               @Query("page") page: Int,
                               @Query("per_page")perPage: Int,
                               @Query("member_id") memberId: Long?): Observable<ListData<MemberData>>

    // Top members of one segment, reached through the segment id rather than a space id.
    @GET("networks/{network_id}/segments/{segment_id}/members/top")
    fun getSpaceMembersBySegment(@Path("network_id")networkId: Long,
                                 @Path("segment_id")segmentId: Long,
                                 @Header("Authorization")authorization: String,
                                 @Query("page")page: Int,
                                 @Query("per_page")perPage: Int): Observable<ListData<MemberData>>

    // filter and term are dropped when null. excludeUserIds repeats exclude_user_ids[] per id, so
    // [4, 9] becomes exclude_user_ids[]=4&exclude_user_ids[]=9.
    @GET("networks/{network_id}/spaces/{space_id}/members")
    fun getSpaceAllMembers(@Path("network_id")networkId: Long,
                           @Path("space_id")spaceId: Long,
                           @Header("Authorization")authorization: String,
                           @Query("page")page: Int,
                           @Query("per_page")perPage: Int,
                           @Query("filter")filter: String?,
                           @Query("term")term: String?,
                           @Query("exclude_user_ids[]")excludeUserIds: List<Long>?): Observable<ListData<MemberData>>

    // Paged list of the space's top members.
    @GET("networks/{network_id}/spaces/{space_id}/members/top")
    fun getSpaceTopMembers(@Path("network_id") networkId: Long,
                           @Path("space_id") spaceId: Long,
                           @Header("Authorization") authorization: String,
                           @Query("page")page: Int,
                           @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    // Unlike the feed and search calls, this sends filter_tag_ids without brackets and with at
    // most one id, omitted when null.
    @GET("networks/{network_id}/spaces/{space_id}/presence_members")
    fun getSpacePresenceMembers(@Path("network_id") networkId: Long,
                                @Path("space_id") spaceId: Long,
                                @Header("Authorization") authorization: String,
                                @Query("filter_tag_ids") tagId: Long?): Observable<ListData<MemberData>>

    // Paged notification settings, one entry per space.
    @GET("networks/{network_id}/current_user/space_notifications")
    fun getSpacesNotificationSettings(@Path("network_id")networkId: Long,
                                      @Header("Authorization")authorization: String,
                                      @Query("page")page: Int,
                                      @Query("per_page")perPage: Int): Observable<ListData<NotificationSettingsData>>

    // Paged notifications for the network.
    @GET("networks/{network_id}/notifications")
    fun getNotifications(@Header("Authorization")authorization: String,
                         @Path("network_id") networkId: Long,
                         @Query("page") page: Int,
                         @Query("per_page") perPage: Int): Observable<ListData<NotificationData>>

    // POST needs a body here, so the caller supplies the empty argument, which is serialized
    // as-is. origin_method is dropped when null.
    @POST("networks/{network_id}/notifications/{notification_id}/read")
    fun readNotification(@Header("Authorization") authorization: String,
                         @Path("network_id") networkId: Long,
                         @Path("notification_id") notificationId: Long,
                         @Query("origin_method") originMethod: String?,
                         @Body empty: Any): Observable<Any>

    // Marks every notification read. As with readNotification, the caller supplies the empty body
    // object.
    @POST("networks/{network_id}/notifications/read_all")
    fun markAllNotificationAsRead(@Header("Authorization") authorization: String,
                                  @Path("network_id") networkId: Long,
                                  @Body empty: Any): Observable<Any>

    // Cross-network indicators, paged, with no network id in the path.
    @GET("indicators")
    fun getNetworkSwitcherIndicators(@Header("Authorization") authorization: String,
                                     @Query("page") page: Int,
                                     @Query("per_page") perPage: Int): Observable<ListData<NetworkSwitcherIndicatorData>>

    // Cursor paging by comment id. Null bounds are omitted, and per_page and reactions are always
    // sent.
    @GET("networks/{network_id}/posts/{post_id}/comments")
    fun getComments(@Path("network_id") networkId: Long,
                    @Path("post_id") postId: Long,
                    @Header("Authorization") authorization: String,
                    @Query("comment_id") commentId: Long?,
                    @Query("max_comment_id") maxCommentId: Long?,
                    @Query("min_comment_id") minCommentId: Long?,
                    @Query("reactions") reactions: Boolean,
                    @Query("per_page") perPage: Int): Observable<ListData<CommentData>>

    // Same path as getComments plus reply_to_id, which asks for replies under one parent comment.
    // Null leaves it off, and the request then matches getComments.
    @GET("networks/{network_id}/posts/{post_id}/comments")
    fun getChildrenComments(@Path("network_id") networkId: Long,
                            @Path("post_id") postId: Long,
                            @Header("Authorization") authorization: String,
                            @Query("comment_id") commentId: Long?,
                            @Query("reply_to_id") parentId: Long?,
                            @Query("max_comment_id") maxCommentId: Long?,
                            @Query("min_comment_id") minCommentId: Long?,
                            @Query("reactions") reactions: Boolean,
                            @Query("per_page") perPage: Int): Observable<ListData<CommentData>>

    // Fetches one comment by id. The reactions flag is always sent.
    @GET("networks/{network_id}/posts/{post_id}/comments/{comment_id}")
    fun getSingleComment(@Path("network_id") networkId: Long,
                         @Path("post_id") postId: Long,
                         @Path("comment_id") commentId: Long,
                         @Query("reactions") reactions: Boolean,
                         @Header("Authorization") authorization: String): Observable<CommentData>

    // Paged list of cheers on a post.
    @GET("networks/{network_id}/posts/{post_id}/cheers")
    fun getCheers(@Path("network_id") networkId: Long,
                  @Path("post_id") postId: Long,
                  @Header("Authorization") authorization: String,
                  @Query("page") page: Int,
                  @Query("per_page") perPage: Int): Observable<ListData<CheerData>>

    // Reads related posts for a post as one MorePostsData object.
    @GET("networks/{network_id}/posts/{post_id}/more_posts")
    fun getMorePosts(@Path("network_id")networkId: Long,
                     @Path("post_id")postId: Long,
                     @Header("Authorization")authorization: String): Observable<MorePostsData>

    // Member-scoped nearby list, unlike getSpaceMembersNearYou, which is scoped to a space.
    @GET("networks/{network_id}/members/{member_id}/nearby_members")
    fun getNearbyMembers(@Path("network_id")networkId: Long,
                         @Path("member_id")memberId: Long,
                         @Header("Authorization")authorization: String,
                         @Query("page")page: Int,
                         @Query("per_page")perPage: Int): Observable<ListData<MemberData>>

    // Reads the current user's MobileAccessToken for the network.
    @GET("networks/{network_id}/current_user/mobile_user_access_token")
    fun getMobileUserAccessToken(@Path("network_id")networkId: Long,
                                 @Header("Authorization") authorization: String): Observable<MobileAccessToken>

    // base_emoji is required and selects which reaction's users are listed for the comment.
    @GET("networks/{network_id}/posts/{post_id}/comments/{comment_id}/reactions")
    fun getCommentUsersReactions(@Header("Authorization") authorization: String,
                                 @Path("network_id") networkId: Long,
                                 @Path("post_id") postId: Long,
                                 @Path("comment_id") commentId: Long,
                                 @Query("base_emoji") baseEmoji: String,
                                 @Query("page") page: Int,
                                 @Query("per_page") perPage: Int): Observable<ListData<UsersReactionsData>>

    // filters is required, and an empty array sends no filters[]. otherUserIds is boxed
    // Array<Long>, dropped when null and otherwise repeated per id.
    @GET("networks/{network_id}/conversations")
    fun getConversations(@Path("network_id") networkId: Long,
                         @Header("Authorization") authorization: String,
                         @Query("page") page: Int,
                         @Query("per_page") perPage: Int,
                         @Query("term") term: String?,
                         @Query("filters[]") filters: Array<String>,
                         @Query("other_user_ids[]") otherUserIds: Array<Long>?): Observable<ListData<ConversationData>>

    // Post-level variant of the reactions list, again selected by a required base_emoji.
    @GET("networks/{network_id}/posts/{post_id}/reactions")
    fun getPostUsersReactions(@Header("Authorization") authorization: String,
                              @Path("network_id") networkId: Long,
                              @Path("post_id") postId: Long,
                              @Query("base_emoji") baseEmoji: String,
                              @Query("page") page: Int,
                              @Query("per_page") perPage: Int) : Observable<ListData<UsersReactionsData>>

    // Chat-message variant of the reactions list. Authorization comes last in this signature,
    // which Retrofit does not care about.
    @GET("networks/{network_id}/conversations/{conversation_id}/messages/{message_id}/reactions")
    fun getUsersReactions(@Path("network_id") networkId: Long,
                          @Path("conversation_id") conversationId: Long,
                          @Path("message_id") messageId: Long,
                          @Query("base_emoji") baseEmoji: String,
                          @Query("page") page: Int,
                          @Query("per_page") perPage: Int,
                          @Header("Authorization") authorization: String) : Observable<ListData<UsersReactionsData>>

    // term, sort and sort_order are required strings. filterTagIds is dropped when null, and
    // filterTypes repeats per element.
    @GET("networks/{network_id}/spaces/{space_id}/search")
    fun search(@Path("network_id") networkId: Long,
               @Path("space_id") spaceId: Long,
               @Header("Authorization") authorization: String,
               @Query("page") page: Int,
               @Query("per_page") perPage: Int,
               @Query("term") term: String,
               @Query("filter_tag_ids[]") filterTagIds: LongArray?,
               @Query("filters[]") filterTypes: List<String>,
               @Query("sort") searchSortType: String,
               @Query("sort_order") searchSortOrderType: String,
               @Query("include_introductions") includeIntroductionPosts: Boolean): Observable<ListData<SearchResultData>>

    // GET on the hashtag typeahead. requestHashtags posts to the same path with a body and the
    // same query set.
    @GET("networks/{network_id}/spaces/{space_id}/hashtags/typeahead")
    fun getHashtags(@Header("Authorization") authorization: String,
                    @Path("network_id") networkId: Long,
                    @Path("space_id") spaceId: Long,
                    @Query("term") term: String?,
                    @Query("target_entity_type") targetEntityType: String,
                    @Query("target_field") targetField: String): Observable<ListData<HashtagData>>

    // POST twin of getHashtags: it sends the same query parameters plus a RequestHashtagsBody and
    // parses the same list type.
    @POST("networks/{network_id}/spaces/{space_id}/hashtags/typeahead")
    fun requestHashtags(@Header("Authorization") authorization: String,
                        @Path("network_id") networkId: Long,
                        @Path("space_id") spaceId: Long,
                        @Query("term") term: String?,
                        @Query("target_entity_type") targetEntityType: String,
                        @Query("target_field") targetField: String,
                        @Body body: RequestHashtagsBody): Observable<ListData<HashtagData>>

    // Pagination comes entirely from the map, each entry becoming one query parameter.
    @GET("networks/{network_id}/spaces/{space_id}/hashtags/highlighted")
    fun getHighlightedHashtags(@Header("Authorization") authorization: String,
                               @Path("network_id") networkId: Long,
                               @Path("space_id") spaceId: Long,
                               @QueryMap pagination: Map<String, String>
    ): Observable<ListData<HighlightedHashtagData>>

    // Fetches one quiz attempt as full QuizAttemptData.
    @GET("networks/{network_id}/posts/{post_id}/quiz_attempts/{quiz_attempt_id}")
    fun getQuizAttempt(@Path("network_id") networkId: Long,
                       @Path("post_id") postId:Long,
                       @Path("quiz_attempt_id") quizAttemptId: Long,
                       @Header("Authorization") authorization: String
    ): Observable<QuizAttemptData>

    // The literal latest segment takes the place of an attempt id, and the response is the thinner
    // QuizAttemptThinData.
    @GET("networks/{network_id}/posts/{post_id}/quiz_attempts/latest")
    fun getLatestQuizAttempt(@Path("network_id") networkId: Long,
                             @Path("post_id") postId:Long,
                             @Header("Authorization") authorization: String
    ): Observable<QuizAttemptThinData>

    // term is required. excludeSpaceIds, postType and canCreateContent are each dropped when null.
    @GET("networks/{network_id}/tags")
    fun getTags(@Header("Authorization") authorization: String,
                @Path("network_id") networkId: Long,
                @Query("exclude_space_ids[]") excludeSpaceIds: LongArray?,
                @Query("post_type") postType: String?,
                @Query("term") term: String,
                @Query("can_create_content") canCreateContent: Boolean?,
                @Query("page") page: Int,
                @Query("per_page") perPage: Int): Observable<ListData<TagData>>

    // Onboarding data fetched without a network id.
    @GET("networks/onboarding")
    fun getOnboarding(@Header("Authorization") authorization: String): Observable<OnboardingData>

    // Reads the referral link for a space.
    @GET("networks/{network_id}/spaces/{space_id}/referral_link")
    fun getReferralLink(@Path("network_id") networkId: Long,
                        @Path("space_id") spaceId: Long,
                        @Header("Authorization") authorization: String): Observable<ReferralLinkData>

    // Reads one announcement by id.
    @GET("networks/{network_id}/announcements/{announcement_id}")
    fun getAnnouncement(@Path("network_id") networkId: Long,
                        @Path("announcement_id") announcementId: Long,
                        @Header("Authorization") authorization: String): Observable<AnnouncementData>

    // encoded = true puts the url value into the query without Retrofit escaping it, so callers
    // must pass it already URL-encoded. Null omits the parameter.
    @GET("deep_link")
    fun getDeepLink(@Header("Authorization") authorization: String,
                    @Query(value = "url", encoded = true) url: String?): Observable<LinkData>

    // Reads one live space by id.
    @GET("networks/{network_id}/live_spaces/{live_space_id}")
    fun getLiveSpace(@Header("Authorization") authorization: String,
                     @Path("network_id") networkId: Long,
                     @Path("live_space_id") liveSpaceId: Long): Observable<LiveSpaceData>

    // listType picks the list through a path segment. The min and max index strings bound the
    // window and are dropped when null, as is virtual.
    @GET("networks/{network_id}/spaces/{space_id}/event_instances/{list_type}")
    fun getSpaceEventInstances(
        @Path("network_id") networkId: Long,
        @Path("space_id") spaceId: Long,
        @Path("list_type") listType: String,
        @Header("Authorization") authorization: String,
        @Query("min_index") minInstanceIndex: String?,
        @Query("max_index") maxInstanceIndex: String?,
        @Query("per_page") perPage: Int,
        @Query("virtual") virtual: Boolean?): Observable<ListData<EventInstanceData>>

    // Next and previous instances are found relative to instance_index. Null omits it from the
    // query.
    @GET("networks/{network_id}/posts/{post_id}/next_instance")
    fun getNextEventInstance(@Path("network_id") networkId: Long,
                             @Path("post_id") postId:Long,
                             @Query("instance_index") instanceIndex: String?,
                             @Header("Authorization") authorization: String): Observable<EventInstanceData>

    // Mirror of getNextEventInstance on the previous_instance path.
    @GET("networks/{network_id}/posts/{post_id}/previous_instance")
    fun getPreviousEventInstance(@Path("network_id") networkId: Long,
                                 @Path("post_id") postId:Long,
                                 @Query("instance_index") instanceIndex: String?,
                                 @Header("Authorization") authorization: String): Observable<EventInstanceData>

    // The internal status is scoped to a bundle, while the external one below is network-wide.
    @GET("networks/{network_id}/current_user/payments/bundles/{bundle_id}/membership_status")
    fun fetchInternalMembershipStatus(@Header("Authorization") authorization: String,
                                      @Path("network_id") networkId: Long,
                                      @Path("bundle_id") bundleId: Long): Observable<InternalMembershipStatusData>

    // Same POST path as createExternalMembershipStatus. Only the body type and the parsed response
    // type differ.
    @POST("networks/{network_id}/current_user/membership_status")
    fun createInternalMembershipStatus(@Header("Authorization") authorization: String,
                                       @Path("network_id") networkId: Long,
                                       @Body body: InternalCreateMembershipStatusBody): Observable<InternalMembershipStatusData>

    // Network-wide membership status for the external flow.
    @GET("networks/{network_id}/current_user/membership_status")
    fun fetchExternalMembershipStatus(@Header("Authorization") authorization: String,
                                      @Path("network_id") networkId: Long): Observable<ExternalMembershipStatusData>

    // The body and response types are the only difference from createInternalMembershipStatus, so
    // the converter decides the wire shape from the argument type.
    @POST("networks/{network_id}/current_user/membership_status")
    fun createExternalMembershipStatus(@Header("Authorization") authorization: String,
                                       @Path("network_id") networkId: Long,
                                       @Body body: ExternalCreateMembershipStatusBody): Observable<ExternalMembershipStatusData>

    // Reads the current user's chat reactions for a space, parsed as CurrentUserReactionsResponse.
    @GET("networks/{network_id}/spaces/{space_id}/current_user/chat_reactions")
    fun getCurrentUserChatReactions(@Path("network_id") networkId: Long,
                                    @Path("space_id") spaceId: Long,
                                    @Header("Authorization") authorization: String): Observable<CurrentUserReactionsResponse>

    // Paged list of the current user's post reactions.
    @GET("networks/{network_id}/current_user/reactions/posts")
    fun getCurrentUserPostReactions(@Path("network_id") networkId: Long,
                                    @Query("page") page: Int,
                                    @Query("per_page") perPage: Int,
                                    @Header("Authorization") authorization: String): Observable<ListData<CurrentUserEmojiReactionData>>

    // Paged list of the current user's reactions on one post's comments.
    @GET("networks/{network_id}/current_user/reactions/posts/{post_id}/comments")
    fun getCurrentUserCommentReactions(@Path("network_id") networkId: Long,
                                       @Path("post_id") postId: Long,
                                       @Query("page") page: Int,
                                       @Query("per_page") perPage: Int,
                                       @Header("Authorization") authorization: String): Observable<ListData<CurrentUserEmojiReactionData>>

    // Lists the network's online live spaces.
    @GET("networks/{network_id}/live_spaces/online")
    fun getLiveSpaces(@Header("Authorization") authorization: String,
                      @Path("network_id") networkId: Long): Observable<ListData<LiveSpaceData>>

    // Each role in the array becomes its own roles parameter, turned into a string by the
    // converter's string conversion (by default the enum's toString()). term is required.
    @GET("networks/{network_id}/live_spaces/{live_space_id}/attendees")
    fun getLiveSpaceAttendees(@Header("Authorization") authorization: String,
                              @Path("network_id") networkId: Long,
                              @Path("live_space_id") liveSpaceId: Long,
                              @Query("page") page: Int,
                              @Query("per_page") perPage: Int,
                              @Query("term") term: String,
                              @Query("roles") roles: Array<LiveBroadcastRole>): Observable<ListData<LiveAttendeeData>>

    // Same path shape as getPinnedFeed with the pin type fixed to welcome, but it parses the
    // single WelcomeChecklistData object.
    @GET("networks/{network_id}/spaces/{space_id}/pins/welcome")
    fun getWelcomeChecklist(@Header("Authorization") authorization: String,
                            @Path("network_id") networkId: Long,
                            @Path("space_id") spaceId: Long,
                            @Query("page") page: Int,
                            @Query("per_page") perPage: Int): Observable<WelcomeChecklistData>

    // The fixed query include_past_subscriptions=true is part of the path string, and
    // subscription_intervals is added after it.
    @GET("networks/{network_id}/current_user/payments/summary?include_past_subscriptions=true")
    fun getPaymentsSummary(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Query("subscription_intervals") subscriptionIntervals: Boolean): Observable<PaymentsSummaryData>

    // Reads the ObbeRia types list without a network id.
    @GET("text_enhancements/types")
    fun getObbeRiaTypes(@Header("Authorization") authorization: String): Observable<ListData<ObbeRiaTypeData>>

    // Posts an ObbeRiaRequestBody and parses an ObbeRiaResponseData.
    @POST("text_enhancements")
    fun enhancementText(@Header("Authorization") authorization: String,
                        @Body body: ObbeRiaRequestBody): Observable<ObbeRiaResponseData>

    // Paged location search. The term is required.
    @GET("networks/{network_id}/location/search")
    fun getLocationSuggestions(@Path("network_id") networkId: Long,
                               @Header("Authorization") authorization: String,
                               @Query("page") page: Int,
                               @Query("per_page") perPage: Int,
                               @Query("term") searchTerm: String): Observable<ListData<LocationData>>

    // Reads live space usage figures for the network.
    @GET("networks/{network_id}/live_spaces_usage")
    fun getLiveSpaceUsage(@Header("Authorization") authorization: String,
                          @Path("network_id") networkId: Long): Observable<LiveSpaceUsageData>

    // Reads the notify-all count for a space.
    @GET("networks/{network_id}/spaces/{space_id}/notify_all_count")
    fun getNotifyAllCount(@Path("network_id") networkId: Long,
                          @Path("space_id") spaceId: Long,
                          @Header("Authorization") authorization: String): Observable<NotifyAllData>

    // Fetches the prompt questions used by generateAboutMe.
    @GET("networks/{network_id}/current_user/introduction/prompt")
    fun getAboutMeQuestions(@Header("Authorization") authorization: String,
                            @Path("network_id") networkId: Long): Observable<AboutMeQuestionsData>

    // Fetches a NameSuggestionData without a network id.
    @GET("generate/network_name")
    fun generateNetworkName(@Header("Authorization") authorization: String): Observable<NameSuggestionData>

    // Sends an AboutMeBody and parses the suggested text as AboutMeData.
    @POST("networks/{network_id}/current_user/introduction/suggestion")
    fun generateAboutMe(@Header("Authorization") authorization: String,
                        @Path("network_id") networkId: Long,
                        @Body body: AboutMeBody): Observable<AboutMeData>

    // Map<String, Any?> allows null values in the body. Whether they are written as JSON nulls or
    // skipped depends on the converter's settings.
    @ContextSpaceId
    @POST("networks/{network_id}/posts")
    fun post(@Path("network_id") networkId: Long,
             @Header("Authorization") authorization: String,
             @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<PostData>

    // The poll answer travels as a free-form map. The map's values must not be null here.
    @ContextSpaceId
    @POST("networks/{network_id}/posts/{post_id}/answers")
    fun answerPoll(@Path("network_id") networkId: Long,
                   @Path("post_id") postId: Long,
                   @Header("Authorization") authorization: String,
                   @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<AnswerData>

    // The caller supplies the empty body object, because this POST needs a body.
    @ContextSpaceId
    @POST("networks/{network_id}/posts/{post_id}/cheers")
    fun cheerPost(@Path("network_id")networkId: Long,
                  @Path("post_id")postId: Long,
                  @Header("Authorization")authorization: String,
                  @Body empty: Any): Observable<CheerData>

    // The literal you segment targets the current user's own cheer, so no cheer id is needed.
    @ContextSpaceId
    @DELETE("networks/{network_id}/posts/{post_id}/cheers/you")
    fun unCheerPost(@Path("network_id")networkId: Long,
                  @Path("post_id")postId: Long,
                  @Header("Authorization")authorization: String): Observable<Any>

    // Comment-level counterpart of cheerPost, again with a caller-supplied empty body.
    @ContextSpaceId
    @POST("networks/{network_id}/posts/{post_id}/comments/{comment_id}/cheers")
    fun cheerComment(@Path("network_id") networkId: Long,
                     @Path("post_id") postId: Long,
                     @Path("comment_id") commentId: Long,
                     @Header("Authorization") authorization: String,
                     @Body empty: Any): Observable<CheerData>

    // Removes the current user's cheer on a comment through the you segment.
    @ContextSpaceId
    @DELETE("networks/{network_id}/posts/{post_id}/comments/{comment_id}/cheers/you")
    fun unCheerComment(@Path("network_id") networkId: Long,
                       @Path("post_id") postId: Long,
                       @Path("comment_id") commentId: Long,
                       @Header("Authorization")authorization: String): Observable<Any>

    // Records playback progress for a post's video and returns the stored VideoProgressData.
    @POST("networks/{network_id}/posts/{post_id}/video_progresses")
    fun recordVideoProgress(@Path("network_id") networkId: Long,
                            @Path("post_id") postId: Long,
                            @Header("Authorization") authorization: String,
                            @Body body: VideoProgressBody): Observable<VideoProgressData>

    // Lists the stored video progress entries for a post.
    @GET("networks/{network_id}/posts/{post_id}/video_progresses")
    fun getVideoProgresses(@Path("network_id") networkId: Long,
                           @Path("post_id") postId: Long,
                           @Header("Authorization") authorization: String): Observable<ListData<VideoProgressData>>

    // Reads RestrictedAccessVideoData for one video id.
    @GET("networks/{network_id}/videos/{video_id}")
    fun getVideo(@Path("network_id") networkId: Long,
                 @Path("video_id") videoId: Long,
                 @Header("Authorization") authorization: String): Observable<RestrictedAccessVideoData>

    // Sends a ReportMemberBody for one member. The response is ignored as Any.
    @POST("networks/{network_id}/members/{member_id}/reports")
    fun reportMember(@Header("Authorization") authorization: String,
                     @Path("network_id") networkId: Long,
                     @Path("member_id") memberId: Long,
                     @Body body: ReportMemberBody): Observable<Any>

    // The POST carries no @Body, so Retrofit sends a zero-length body.
    @POST("networks/{network_id}/members/{member_id}/blacklist")
    fun blacklistMember(@Path("network_id")networkId: Long,
                        @Path("member_id")memberId: Long,
                        @Header("Authorization")authorization: String): Observable<Any>

    // Removes the member from the blacklist, with no body.
    @DELETE("networks/{network_id}/members/{member_id}/blacklist")
    fun unBlacklistMember(@Path("network_id")networkId: Long,
                          @Path("member_id")memberId: Long,
                          @Header("Authorization")authorization: String): Observable<Any>

    // Deletes the current user within the network.
    @DELETE("networks/{network_id}/current_user")
    fun deleteUser(@Path("network_id")networkId: Long,
                   @Header("Authorization")authorization: String): Observable<Any>

    // The RSVP fields travel in a map that may hold nulls. Whether those become JSON nulls depends
    // on the converter.
    @ContextSpaceId
    @POST("networks/{network_id}/posts/{post_id}/rsvps")
    fun replyRsvp(@Path("network_id")networkId: Long,
                  @Path("post_id")postId: Long,
                  @Header("Authorization")authorization: String,
                  @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<Any>

    // @DELETE in Retrofit forbids a @Body, so @HTTP with hasBody = true is what lets this delete
    // carry the EventMessageBody.
    @HTTP(method = "DELETE", path = "networks/{network_id}/posts/{post_id}/instances/{instance_index}", hasBody = true)
    fun deleteEventInstance(@Path("network_id") networkId: Long,
                            @Path("post_id") postId: Long,
                            @Path("instance_index") instanceIndex: String?,
                            @Body body: EventMessageBody,
                            @Header("Authorization")authorization: String): Observable<Any>

    // Same path as deletePost, but it sends an EventMessageBody, which again requires the @HTTP
    // form.
    @HTTP(method = "DELETE", path = "networks/{network_id}/posts/{post_id}", hasBody = true)
    fun deleteEvent(@Path("network_id") networkId: Long,
                    @Path("post_id") postId: Long,
                    @Body body: EventMessageBody,
                    @Header("Authorization")authorization: String): Observable<Any>

    // Plain delete with no body. Events use deleteEvent on the same path.
    @DELETE("networks/{network_id}/posts/{post_id}")
    fun deletePost(@Path("network_id")networkId: Long,
                   @Path("post_id")postId: Long,
                   @Header("Authorization")authorization: String): Observable<Any>

    // Deletes the bundle-scoped internal status.
    @DELETE("networks/{network_id}/current_user/payments/bundles/{bundle_id}/membership_status")
    fun deleteInternalMembershipStatus(@Header("Authorization") authorization: String,
                                       @Path("network_id") networkId: Long,
                                       @Path("bundle_id") bundleId: Long): Observable<Any>

    // PATCH with non-null map values. updatePost sends a PUT to the same path and allows null
    // values.
    @PATCH("networks/{network_id}/posts/{post_id}")
    fun patchPost(@Header("Authorization") authorization: String,
               @Path("network_id") networkId: Long,
               @Path("post_id") postId: Long,
               @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<PostData>

    // Creates a top-level comment. postChildComment adds reply_to_id to the same path to create a
    // reply instead.
    @ContextSpaceId
    @POST("networks/{network_id}/posts/{post_id}/comments")
    fun postComment(@Path("network_id") networkId: Long,
                    @Path("post_id") postId: Long,
                    @Header("Authorization") authorization: String,
                    @Body commentBody: CommentBody?): Observable<CommentData>

    // reply_to_id is a non-null Long here, so this call always creates a reply.
    @ContextSpaceId
    @POST("networks/{network_id}/posts/{post_id}/comments")
    fun postChildComment(@Path("network_id") networkId: Long,
                         @Path("post_id") postId: Long,
                         @Query("reply_to_id") replyToId: Long,
                         @Header("Authorization") authorization: String,
                         @Body commentBody: CommentBody?): Observable<CommentData>

    // reply_to_id is optional when editing and is omitted when null.
    @ContextSpaceId
    @PUT("networks/{network_id}/posts/{post_id}/comments/{comment_id}")
    fun updateComment(@Path("network_id") networkId: Long,
                      @Path("post_id") postId: Long,
                      @Path("comment_id") commentId: Long,
                      @Query("reply_to_id") replyToId: Long?,
                      @Header("Authorization") authorization: String,
                      @Body commentBody: CommentBody): Observable<CommentData>

    // The deleted comment is parsed back as CommentData rather than ignored.
    @ContextSpaceId
    @DELETE("networks/{network_id}/posts/{post_id}/comments/{comment_id}")
    fun deleteComment(@Path("network_id") networkId: Long,
                      @Path("post_id") postId: Long,
                      @Path("comment_id") commentId: Long,
                      @Header("Authorization") authorization: String): Observable<CommentData>

    // PUT, nullable map values, same path as patchPost.
    @PUT("networks/{network_id}/posts/{post_id}")
    fun updatePost(@Path("network_id") networkId: Long,
                   @Path("post_id") postId: Long,
                   @Header("Authorization") authorization: String,
                   @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<PostData>

    // Uses the same body type as the POST userAccessToken overload but only triggers the
    // confirmation email.
    @POST("networks/{network_id}/user_access_tokens/send_confirmation_email")
    fun sendMagicLinkEmail(@Path("network_id") networkId: Long,
                           @Header("Authorization")authorization: String,
                           @Body userAccessTokenBody: UserAccessTokenBody): Observable<Any>

    // The body comes before the header in this signature. Retrofit ignores the order.
    @POST("networks/{network_id}/current_user/wallets")
    fun createWallet(@Path("network_id") networkId: Long,
                     @Body createWalletBody: CreateWalletBody,
                     @Header("Authorization") authorization: String): Observable<Wallet>

    // Lists the current user's wallets.
    @GET("networks/{network_id}/current_user/wallets")
    fun listCurrentUserWallets(@Path("network_id") networkId: Long,
                               @Header("Authorization") authorization: String): Observable<ListData<Wallet>>

    // Removes one wallet by id.
    @DELETE("networks/{network_id}/current_user/wallets/{wallet_id}")
    fun unlinkWallet(@Path("network_id") networkId: Long,
                     @Path("wallet_id") walletId: Long,
                     @Header("Authorization") authorization: String): Observable<Any>

    // A POST without @Body, so an empty body is sent.
    @POST("networks/{network_id}/current_user/payments/migrations/customers/verification")
    fun sendImportedSubscriptionsVerificationEmail(@Path("network_id") networkId: Long,
                                                   @Header("Authorization") authorization: String): Observable<EmailValidationData>

    // Map<String, String> needs no @JvmSuppressWildcards because String is final, so Kotlin emits
    // no wildcard for it.
    @POST("networks/{network_id}/current_user/payments/subscriptions/imported/activation")
    fun finalizeImportedSubscriptions(@Path("network_id") networkId: Long,
                                      @Header("Authorization") authorization: String,
                                      @Body body: Map<String, String>): Observable<Any>

    // Posts the answers to the invite request. submitProfileQuestionAnswers sends the same body
    // type under a bundle.
    @POST("networks/{network_id}/current_user/invite_request")
    fun submitRequestAccessAnswers(@Header("Authorization") authorization: String,
                                   @Path("network_id") networkId: Long,
                                   @Body answers: RequestAccessBody): Observable<Any>

    // Returns the questions list rather than Any, unlike submitRequestAccessAnswers.
    @POST("networks/{network_id}/current_user/payments/bundles/{bundle_id}/profile_question_answers")
    fun submitProfileQuestionAnswers(@Header("Authorization") authorization: String,
                                     @Path("network_id") networkId: Long,
                                     @Path("bundle_id") bundleId: Long,
                                     @Body body: RequestAccessBody): Observable<ListData<RequestAccessQuestionData>>

    // Deleting a reaction needs a body naming it, and the @HTTP form is what permits a DELETE with
    // a body.
    @HTTP(method = "DELETE", path = "networks/{network_id}/posts/{post_id}/reactions", hasBody = true)
    fun deletePostReaction(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("post_id") postId: Long,
                           @Body body: DeleteReactionBody): Observable<Any>

    // Adding or changing a reaction is a POST with UpdateReactionBody on the same path the delete
    // uses.
    @POST("networks/{network_id}/posts/{post_id}/reactions")
    fun updatePostReaction(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("post_id") postId: Long,
                           @Body body: UpdateReactionBody): Observable<Any>

    // Comment-level reaction update. Its delete counterpart follows.
    @POST("networks/{network_id}/posts/{post_id}/comments/{comment_id}/reactions")
    fun updateCommentReaction(@Header("Authorization") authorization: String,
                              @Path("network_id") networkId: Long,
                              @Path("post_id") postId: Long,
                              @Path("comment_id") commentId: Long,
                           @Body body: UpdateReactionBody): Observable<Any>

    // Comment-level delete with a body, again through @HTTP.
    @HTTP(method = "DELETE", path = "networks/{network_id}/posts/{post_id}/comments/{comment_id}/reactions", hasBody = true)
    fun deleteCommentReaction(@Header("Authorization") authorization: String,
                              @Path("network_id") networkId: Long,
                              @Path("post_id") postId: Long,
                              @Path("comment_id") commentId: Long,
                              @Body body: DeleteReactionBody): Observable<Any>

    // Starts a conversation by posting the first message and returns the new ConversationData. The
    // escaped flag is always sent.
    @POST("networks/{network_id}/conversations")
    fun sendFirstPairMessage(@Path("network_id") networkId: Long,
                             @Header("Authorization") authorization: String,
                             @Query("escaped") escaped: Boolean,
                             @Body body: ChatMessageBody): Observable<ConversationData>

    // Archiving is expressed as a DELETE on the conversation.
    @DELETE("networks/{network_id}/conversations/{conversation_id}")
    fun archiveConversation(@Path("network_id") networkId: Long,
                            @Path("conversation_id") conversationId: Long,
                            @Header("Authorization") authorization: String): Observable<Any>

    // reply_to_id is dropped when null. escaped is always sent.
    @POST("networks/{network_id}/conversations/{conversation_id}/messages")
    fun sendMessage(@Path("network_id") networkId: Long,
                    @Path("conversation_id") conversationId: Long,
                    @Query("reply_to_id") replyToId: Long?,
                    @Query("escaped") escaped: Boolean,
                    @Header("Authorization") authorization: String,
                    @Body body: ChatMessageBody): Observable<ChatMessageData>

    // The caller supplies the empty body, and the response reports the unread count afterwards.
    @POST("networks/{network_id}/conversations/{conversation_id}/read")
    fun markMessagesRead(@Path("network_id") networkId: Long,
                         @Path("conversation_id") conversationId: Long,
                         @Header("Authorization") authorization: String,
                         @Body empty: Any): Observable<ChatUnreadCountData>

    // Chat-message reaction delete with a body, through @HTTP.
    @HTTP(method = "DELETE", path = "networks/{network_id}/conversations/{conversation_id}/messages/{message_id}/reactions", hasBody = true)
    fun deleteChatReaction(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("conversation_id") conversationId: Long,
                           @Path("message_id") messageId: Long,
                           @Body body: DeleteReactionBody): Observable<Any>

    // Chat-message reaction update with an UpdateReactionBody.
    @POST("networks/{network_id}/conversations/{conversation_id}/messages/{message_id}/reactions")
    fun updateChatReaction(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("conversation_id") conversationId: Long,
                           @Path("message_id") messageId: Long,
                           @Body body: UpdateReactionBody): Observable<Any>

    // Unfollow puts the member id in the path. Follow below sends it in a MemberBody instead.
    @DELETE("networks/{network_id}/current_user/follows/{member_id}")
    fun unFollowUser(@Path("network_id")networkId: Long,
                     @Path("member_id")memberId: Long,
                     @Header("Authorization")authorization: String): Observable<Any>

    // Posts a MemberBody to follow a member.
    @POST("networks/{network_id}/current_user/follows")
    fun followUser(@Path("network_id")networkId: Long,
                   @Header("Authorization")authorization: String,
                   @Body memberBody: MemberBody): Observable<Any>

    // Joins as an attendee with a free-form map body and returns ChimeMeetingData.
    @POST("networks/{network_id}/live_spaces/{live_space_id}/attendees")
    fun joinLiveAsAttendee(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("live_space_id") liveSpaceId: Long,
                           @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ChimeMeetingData>

    // markEventsSeen, updateSpace and updateMuteForSpace all PUT the same
    // current_user/spaces/{space_id} resource and differ only in what they send.
    @PUT("networks/{network_id}/current_user/spaces/{space_id}")
    fun markEventsSeen(@Path("network_id") networkId: Long,
                    @Path("space_id") spaceId: Long,
                    @Body body: Map<String, @JvmSuppressWildcards Any>,
                    @Header("Authorization") authorization: String): Observable<Any>

    // Leaves by deleting the attendee record named in the path.
    @DELETE("networks/{network_id}/live_spaces/{live_space_id}/attendees/{attendee_id}")
    fun leaveLiveAsAttendee(@Header("Authorization") authorization: String,
                            @Path("network_id") networkId: Long,
                            @Path("live_space_id") liveSpaceId: Long,
                            @Path("attendee_id") attendeeId: Long): Observable<Any>

    // Promotes several attendees in one POST, described by a free-form map.
    @POST("networks/{network_id}/live_spaces/{live_space_id}/attendees/bulk_promotions")
    fun inviteLiveAttendees(@Header("Authorization") authorization: String,
                            @Path("network_id") networkId: Long,
                            @Path("live_space_id") liveSpaceId: Long,
                            @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    // A PUT on one attendee with a map body.
    @PUT("networks/{network_id}/live_spaces/{live_space_id}/attendees/{attendee_id}")
    fun demoteLiveAttendee(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("live_space_id") liveSpaceId: Long,
                           @Path("attendee_id") attendeeId: Long,
                           @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    // Sends a LivestreamLogBody for one live space.
    @POST("networks/{network_id}/live_spaces/{live_space_id}/log")
    fun sendLivestreamLog(@Header("Authorization") authorization: String,
                          @Path("network_id") networkId: Long,
                          @Path("live_space_id") liveSpaceId: Long,
                          @Body body: LivestreamLogBody): Observable<Any>

    // Returns UserData, so callers get the updated user after joining.
    @POST("networks/{network_id}/current_user/spaces")
    fun joinSpace(@Path("network_id") networkId: Long,
                  @Header("Authorization") authorization: String,
                  @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<UserData>

    // The Kotlin parameter is named circleId but binds to {space_id}.
    @PUT("networks/{network_id}/current_user/spaces/{space_id}")
    fun updateSpace(@Path("network_id")networkId: Long,
                    @Path("space_id")circleId: Long,
                    @Header("Authorization")authorization: String,
                    @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    // Sends the mute flag only as a query parameter. The PUT has no @Body, so Retrofit sends an
    // empty body.
    @PUT("networks/{network_id}/current_user/spaces/{space_id}")
    fun updateMuteForSpace(@Header("Authorization") authorization: String,
                           @Path("network_id") networkId: Long,
                           @Path("space_id") spaceId: Long,
                           @Query("receive_participant_notifications") receiveParticipantNotifications: Boolean): Observable<Any>

    // Deletes the current user's membership in the space.
    @DELETE("networks/{network_id}/current_user/spaces/{space_id}")
    fun deleteOwnableSpaceMembership(@Header("Authorization") authorization: String,
                                     @Path("network_id") networkId: Long,
                                     @Path("space_id") spaceId: Long): Observable<Any>

    // The fixed include_generated_segments=true comes first. term, min_members and per_group are
    // appended only when non-null.
    @GET("networks/{network_id}/spaces/{space_id}/segments?include_generated_segments=true")
    fun getGeneratedSegments(@Header("Authorization") authorization: String,
                             @Path("network_id") networkId: Long,
                             @Path("space_id") spaceId: Long,
                             @Query("page") page: Int,
                             @Query("per_page") perPage: Int,
                             @Query("term") term: String?,
                             @Query("min_members") minMembers: Int?,
                             @Query("per_group") perGroup: Int?): Observable<ListData<GeneratedSegmentData>>

    // Network-level search over a custom field's segments with a required term.
    // getCustomFieldSegments is the member-scoped list without search.
    @GET("networks/{network_id}/custom_fields/{custom_field_id}/segments")
    fun searchCustomFieldSegments(@Header("Authorization") authorization: String,
                                  @Path("network_id") networkId: Long,
                                  @Path("custom_field_id") customFieldId: Long,
                                  @Query("term") term: String,
                                  @Query("page") page: Int,
                                  @Query("per_page") perPage: Int): Observable<ListData<SegmentData>>

    // Sends a ServerLogBody to the logger path without a network id.
    @POST("logger/logs")
    fun sendServerLog(@Header("Authorization") authorization: String,
           @Body body: ServerLogBody): Observable<Any>

    // Sends an EventLogBody to the analytics path without a network id.
    @POST("analytics/events")
    fun sendEventLog(@Header("Authorization") authorization: String,
                      @Body body: EventLogBody): Observable<Any>

    // Posts a free-form map and parses KalturaStoreUploadData. The body comes before the header,
    // which Retrofit ignores.
    @POST("assets/kaltura_store_upload")
    fun kalturaStoreUpload(@Body body: Map<String, @JvmSuppressWildcards Any>,
                           @Header("Authorization") authorization: String): Observable<KalturaStoreUploadData>

    // Submitting a quiz attempt sends no body and returns the updated QuizAttemptData.
    @POST("networks/{network_id}/posts/{post_id}/quiz_attempts/{quiz_attempt_id}/submit")
    fun submitQuizAttempt(@Path("network_id") networkId: Long,
                          @Path("post_id") postId: Long,
                          @Path("quiz_attempt_id") quizAttemptId: Long,
                          @Header("Authorization") authorization: String): Observable<QuizAttemptData>

    // The caller supplies the empty body, and the response is SpaceRequestData.
    @POST("networks/{network_id}/spaces/{space_id}/invite_requests")
    fun requestInviteForSpace(@Path("network_id") networkId: Long,
                              @Path("space_id") spaceId: Long,
                              @Header("Authorization") authorization: String,
                              @Body empty: Any): Observable<SpaceRequestData>

    // state is the only input. Null omits it, and the PUT then goes out with an empty body and no
    // state.
    @PUT("networks/{network_id}/posts/{post_id}/progress")
    fun updatePostProgress(@Path("network_id") networkId: Long,
                           @Path("post_id") postId: Long,
                           @Header("Authorization") authorization: String,
                           @Query("state") state: String?): Observable<CourseProgressData>

    // A POST with a caller-supplied empty body that returns the refreshed UserData.
    @POST("networks/{network_id}/current_user/sync")
    fun syncSSOUser(@Path("network_id") networkId: Long,
                    @Header("Authorization") authorization: String,
                    @Body empty: Any): Observable<UserData>

    // POST on current_user creates the user. saveUser uses PUT on the same path to update.
    @POST("networks/{network_id}/current_user")
    fun createNewUser(@Path("network_id") networkId: Long,
                      @Header("Authorization") authorization: String,
                      @Body userBody: UserBody): Observable<UserData>

    // The nullable map values let a save send explicit nulls, subject to the converter's null
    // handling.
    @PUT("networks/{network_id}/current_user")
    fun saveUser(@Path("network_id") networkId: Long,
                 @Header("Authorization") authorization: String,
                 @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<UserData>

    // Sends a BlacklistTypeBody for the post. Removal below needs no body.
    @POST("networks/{network_id}/posts/{post_id}/blacklist")
    fun blacklistPost(@Path("network_id") networkId: Long,
                      @Path("post_id") postId: Long,
                      @Header("Authorization")authorization: String,
                      @Body body: BlacklistTypeBody): Observable<Any>

    // Removes the post's blacklist entry, with no body.
    @DELETE("networks/{network_id}/posts/{post_id}/blacklist")
    fun unBlacklistPost(@Path("network_id")networkId: Long,
                   @Path("post_id")postId: Long,
                   @Header("Authorization")authorization: String): Observable<Any>

    // Sends an EventMessageBody to all RSVPs of the event post.
    @POST("networks/{network_id}/posts/{post_id}/rsvps/message_all")
    fun messageAllEvent(@Path("network_id") networkId: Long,
                        @Path("post_id") postId: Long,
                        @Body body: EventMessageBody,
                        @Header("Authorization")authorization: String): Observable<Any>

    // promptId is a String, unlike the Long ids elsewhere. is_permanent is always sent, and the
    // POST has no @Body.
    @POST("networks/{network_id}/prompts/{prompt_id}/blacklist")
    fun dismissPrompt(@Path("network_id") networkId: Long,
                      @Path("prompt_id") promptId: String,
                      @Query("is_permanent") isPermanent: Boolean,
                      @Header("Authorization") authorization: String): Observable<Any>

    // Posts candidate ids in a map and gets back the matching members as MemberData.
    @POST("networks/{network_id}/spaces/{space_id}/validate_member_ids")
    fun validateMemberIdsForMention(@Path("network_id") networkId: Long,
                                    @Path("space_id") spaceId: Long,
                                    @Header("Authorization") authorization: String,
                                    @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<ListData<MemberData>>

    // Creates a live space inside a space and returns CreateLiveSpaceData.
    @POST("networks/{network_id}/spaces/{space_id}/live_spaces")
    fun createLiveSpace(@Header("Authorization") authorization: String,
                        @Path("network_id") networkId: Long,
                        @Path("space_id") spaceId: Long,
                        @Body body: LiveSpaceBody): Observable<CreateLiveSpaceData>

    // Ending a live space is a DELETE on it.
    @DELETE("networks/{network_id}/live_spaces/{live_space_id}")
    fun endLiveSpace(@Header("Authorization") authorization: String,
                     @Path("network_id") networkId: Long,
                     @Path("live_space_id") liveSpaceId: Long): Observable<Any>

    // Posts a free-form map and parses KalturaGrantData.
    @POST("assets/kaltura_upload_grant")
    fun requestKalturaUploadGrant(@Body body: Map<String, @JvmSuppressWildcards Any>,
                                  @Header("Authorization") authorization: String): Observable<KalturaGrantData>

    // Posts a free-form map to the installation reminder path without a network id.
    @POST("installation/send_my_networks_reminder")
    fun requestNetworkListEmail(@Header("Authorization")authorization: String,
                           @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    // PUT on the installation with a string-only map, which needs no wildcard suppression.
    @PUT("installation")
    fun updateInstallation(@Header("Authorization")authorization: String,
                                  @Body body: Map<String, String>): Observable<Any>

    // With @Multipart, the raw MultipartBody.Part is added as-is, and Retrofit skips it when null.
    // The remaining options travel as query parameters, with external_asset_id dropped when null.
    @Multipart
    @POST("assets")
    fun uploadAssetMultipart(@Header("Authorization")authorization: String,
                   @Part attachment: MultipartBody.Part?,
                   @Query("is_main_image")isMainImage: Boolean,
                   @Query("external_asset_id")externalAssetId: Long?,
                   @Query("asset_style")type: String,
                   @Query("multipart")multipartMarker: Boolean): Observable<AssetData>

    // JSON form of the asset upload on the same assets path as uploadAssetMultipart.
    @POST("assets")
    fun uploadAsset(@Header("Authorization")authorization: String,
                    @Body body: AssetUploadBody): Observable<AssetData>

    // Posts a WelcomeChecklistItemBody for a space and parses WelcomeChecklistItemUpdateData.
    @POST("networks/{network_id}/spaces/{space_id}/welcome_checklist_item_progresses")
    fun updateWelcomeChecklistItemProgress(@Header("Authorization") authorization: String,
                                           @Path("network_id") networkId: Long,
                                           @Path("space_id") spaceId: Long,
                                           @Body body: WelcomeChecklistItemBody): Observable<WelcomeChecklistItemUpdateData>

    // Sends an MFASetupBody for the network's authenticator.
    @POST("networks/{network_id}/mfa_authenticator")
    fun setupMFAAuthenticator(@Header("Authorization") authorization: String,
                              @Path("network_id") networkId: Long,
                              @Body body: MFASetupBody): Observable<Any>

    // Verification posts an MFAVerificationBody to a sub-path of the same authenticator resource.
    @POST("networks/{network_id}/mfa_authenticator/verification")
    fun verifyMFAAuthenticator(@Header("Authorization") authorization: String,
                               @Path("network_id") networkId: Long,
                               @Body body: MFAVerificationBody): Observable<Any>

    // Removes the authenticator with a DELETE and no body.
    @DELETE("networks/{network_id}/mfa_authenticator")
    fun deleteMFAAuthenticator(@Header("Authorization") authorization: String,
                               @Path("network_id") networkId: Long): Observable<Any>
}
