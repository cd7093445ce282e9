package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.LinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable

/**
 * Suppresses lint's WrongConstant check for the whole object.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter {
    @JvmStatic
    fun getBundlesMembers(handler: SubscriptionHandler?, bundleId: Long, page: Int, perPage: Int, queryOptions: MemberQueryOptions, onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>) {
        // No network or user guard here; the network id comes from Network.intermediate(true) and
        // auth from AuthUtil.getActiveAuthWithFallback().
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getBundleMembers(
                Network.intermediate(true).id,
                bundleId,
                AuthUtil.getActiveAuthWithFallback(),
                queryOptions.filterQueryValue,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getCheers(handler: SubscriptionHandler?, postId: Long, page: Int, pageSize: Int, onSuccess: MNConsumer<ListData<CheerData>>, onError: MNConsumer<CommandError>) {
        // Every call guarded like this returns early once onError has been notified, so no request
        // is built without a current network and user.
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCheers(getCurrentNetworkId(), postId, getUserAuthToken(), page, pageSize),
            onSuccess,
            onError
        )
    }

    /**
     * getReactions defaults to false, and the page size comes from AppConfig rather than from the
     * caller.
     */
    @JvmStatic
    fun getChildrenComments(handler: SubscriptionHandler?, postId: Long, commentId: Long?, parentCommentId: Long?, maxCommentId: Long?, minCommentId: Long?, getReactions: Boolean = false, onSuccess: MNConsumer<ListData<CommentData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getChildrenComments(getCurrentNetworkId(), postId, getUserAuthToken(), commentId, parentCommentId, maxCommentId, minCommentId, getReactions, AppConfig.getReplyPageSize()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getCommentUsersReactionsWithEmoji(handler: SubscriptionHandler, postId: Long, commentId: Long, baseEmoji: String, page: Int, perPage: Int, onSuccess: (ListData<UsersReactionsData>) -> Unit, onError: (CommandError) -> Unit) {
        // Kotlin lambdas are wrapped in MNConsumer so this method can share the same guard and
        // sendCommand path as the Java-style callbacks.
        if (rejectIfNoNetworkOrUser(MNConsumer<CommandError> { onError(it) })) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCommentUsersReactions(networkId = getCurrentNetworkId(), authorization = getUserAuthToken(), postId = postId, commentId = commentId, baseEmoji = baseEmoji, page = page, perPage = perPage),
            MNConsumer<ListData<UsersReactionsData>> { onSuccess(it) },
            MNConsumer<CommandError> { onError(it) }
        )
    }

    /**
     * The page size for top-level comments is AppConfig's comment page size, which is separate
     * from the reply page size used for child comments.
     */
    @JvmStatic
    fun getComments(handler: SubscriptionHandler?, postId: Long, commentId: Long?, maxCommentId: Long?, minCommentId: Long?, getReactions: Boolean = false, onSuccess: MNConsumer<ListData<CommentData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getComments(getCurrentNetworkId(), postId, getUserAuthToken(), commentId, maxCommentId, minCommentId, getReactions, AppConfig.getCommentPageSize()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getConfiguration(handler: SubscriptionHandler?, authorization: String, onSuccess: MNConsumer<AppConfigData>, onError: MNConsumer<CommandError>) {
        // No network or user check is made, because the caller provides the authorization.
        // BUBBLE_ALL is passed as the server error policy, unlike the default used by the other
        // calls.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getConfiguration(authorization),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_ALL
        )
    }

    @JvmStatic
    fun getConversation(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getConversation(getCurrentNetworkId(), conversationId, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getConversations(handler: SubscriptionHandler?, page: Int, pageSize: Int, term: String, filters: Array<String>, onSuccess: MNConsumer<ListData<ConversationData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // A blank search term is sent as null rather than an empty string. This call takes
        // AuthUtil.getUserAuth() instead of getUserAuthToken() like its neighbours.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getConversations(getCurrentNetworkId(), AuthUtil.getUserAuth(), page, pageSize, term.ifBlank { null }, filters, null),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getCourseContent(handler: SubscriptionHandler?, networkId: Long, spaceId: Long, onSuccess: MNConsumer<ListData<CourseContentTinyData>>, onError: MNConsumer<CommandError>) {
        // The caller supplies networkId explicitly and the app-level auth is used, so this works
        // without a signed-in user.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCourseContent(networkId, spaceId, getAppAuth2()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getCourseProgress(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNConsumer<CourseProgressData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCourseProgressMap(getCurrentNetworkId(), courseId, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getCourseProgressAndContent(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNBiConsumer<CourseProgressData, ListData<CourseContentTinyData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Both requests use the current network id and the user token read at this moment, so they
        // target the same network and user.
        val progressObservable = CommandExecutor.commandService.getCourseProgressMap(getCurrentNetworkId(), courseId, getUserAuthToken())
        // courseId is passed where getCourseContent elsewhere takes a spaceId, so here the course
        // id is used as the space id.
        val contentObservable = CommandExecutor.commandService.getCourseContent(getCurrentNetworkId(), courseId, getUserAuthToken())
        // Both results are paired so the callback receives progress and content together
        val observable = Observable.zip(progressObservable, contentObservable) { courseProgress, courseSpaceData ->
            Pair(courseProgress, courseSpaceData)
        }
        // The paired result is unpacked so callers get progress and content as two arguments
        // instead of a Pair.
        this.sendCommand(
            handler,
            observable,
            MNConsumer<Pair<CourseProgressData, ListData<CourseContentTinyData>>> { onSuccess.accept(it.first, it.second) },
            onError
        )
    }

    @JvmStatic
    fun getCustomFieldSegments(handler: SubscriptionHandler?, userId: Long, customFieldId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<ListData<SegmentData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCustomFieldSegments(getUserAuthToken(), getCurrentNetworkId(), userId, customFieldId, page, perPage),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getCustomFields(handler: SubscriptionHandler?, userId: Long, includeBadges: Boolean, customFieldVisibility: CustomFieldVisiblityType, includeOnlyWithResponses: Boolean, page: Int, perPage: Int, perGroup: Int, fetchAllSegments: Boolean, onSuccess: MNConsumer<ListData<CustomFieldData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        val visibilityFilters = mutableListOf<String>()
        // Leaving badges out is expressed by adding the "host_creatable" filter, so includeBadges
        // true adds nothing here.
        if (!includeBadges) visibilityFilters.add("host_creatable")
        when (customFieldVisibility) {
            CustomFieldVisiblityType.PUBLIC -> visibilityFilters.add("public")
            CustomFieldVisiblityType.PRIVATE -> visibilityFilters.add("private")
            // BOTH adds the two visibility values separately rather than omitting the filter, so
            // the server still receives an explicit list.
            CustomFieldVisiblityType.BOTH -> {
                visibilityFilters.add("public")
                visibilityFilters.add("private")
            }
        }
        // This filter is appended last, after the visibility values, only when requested.
        if (includeOnlyWithResponses) {
            visibilityFilters.add("with_responses")
        }
        // Each selected filter becomes one comma-separated value, e.g. PUBLIC with badges excluded
        // and responses required gives "host_creatable,public,with_responses".
        val visibilityFilterValue = visibilityFilters.joinToString(",")
        // The server gets either the literal "all" or a numeric count per custom field, so
        // fetchAllSegments overrides perGroup; perGroup 3 without it is sent as "3".
        val segmentsPerCustomField = if (fetchAllSegments) "all" else perGroup.toString()
        // Only dropdown (single and multi select) and text (short and long) response types are
        // requested; their type names are sent, not the enum values.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCustomFields(getUserAuthToken(), getCurrentNetworkId(), userId, visibilityFilterValue, page, perPage, segmentsPerCustomField, listOf(ResponseType.DROPDOWN_SINGLE_SELECT, ResponseType.DROPDOWN_MULTI_SELECT, ResponseType.SHORT_TEXT, ResponseType.LONG_TEXT).map { it.typeName }),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getCustomerData(handler: SubscriptionHandler?, onSuccess: MNConsumer<CustomerData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCustomerData(getCurrentNetworkId(), getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getDeepLink(handler: SubscriptionHandler?, url: String?, onSuccess: MNConsumer<LinkData>, onError: MNConsumer<CommandError>) {
        // The app-level auth is used with no user check; url may be null and is passed through
        // unchanged.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getDeepLink(getAppAuth2(), url),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getEventExportData(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<EventExportData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventExportData(getCurrentNetworkId(), postId, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getEventInstance(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String?, onSuccess: MNConsumer<EventData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // The literal true is sent together with instanceIndex, which may be null.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventInstance(getCurrentNetworkId(), eventId, instanceIndex, true, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getEventMembersByRSVP(handler: SubscriptionHandler?, eventId: Long, rsvpStatus: RsvpResponse, page: Int, perPage: Int, instanceIndex: String?, onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // The RSVP status is sent as its value, not the enum itself.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventMembersByRSVP(getCurrentNetworkId(), eventId, rsvpStatus.value, page, perPage, instanceIndex, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getEventPassData(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String?, onSuccess: MNConsumer<EventPassData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventPassData(getCurrentNetworkId(), eventId, instanceIndex, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

}
