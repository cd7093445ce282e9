/*
 * Holds everything parsed from one deep link and drives its handling: the Builder collects the
 * target handler method, path fields, query values and callbacks, and build() copies them into a
 * context whose setters are private. Entity ids use -1 for "absent" and strings use blank, which
 * the has* properties test. A caller may run fetchRelevantData first, then invokeHandler, which
 * calls the static handler method by reflection with this context. The handler reports back
 * through signalSuccess or signalError, which forward to the stored callbacks. The companion keeps
 * one bundle token shared by all contexts, and every build() overwrites it.
 */
package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.InviteData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.Log
import timber.log.Timber
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * The constructor is private, so a context can only come from Builder.build().
 */
class DeepLinkContext private constructor(
    val originalUri: String,
    private val targetMethod: Method,
    private val requiresUserSession: Boolean
)
{
    // ///////////////////////////////////////////////////////////////////////////////////////////
    // region BUILDER
    // ///////////////////////////////////////////////////////////////////////////////////////////
    
    class Builder(private val originalUri: String) {
        /**
         * Must be set through setTargetMethod before build(); otherwise reading this lateinit
         * property throws UninitializedPropertyAccessException.
         */
        private lateinit var targetMethod: Method
        private var appReadyState: Boolean = true
        /**
         * Each key maps to a list of values; the context's getters only ever read the first value.
         * build() hands this same map to the context, so clearMuat and clearInviteToken remove
         * keys from the map the caller supplied.
         */
        private var queryFields = hashMapOf<String, List<String>>()
        /**
         * Path segments caught by a wildcard; build() joins them with UrlUtil.concatenatePaths
         * only when the list is non-empty.
         */
        private var wildcardCapture = arrayListOf<String>()
        private var isSourceExternal: Boolean = false
        private var canPathSupportWebRedirect: Boolean = false
        private var originalWebDomainLink: String = ""

        // Success/Error Callbacks
        private var successHandler: MNAction = MNAction { }
        /**
         * Both handlers default to no-ops, so signalling works even when no handler was supplied.
         */
        private var errorHandler: MNConsumer<CommandError> = MNConsumer { }

        // Context Entities
        private var networkId: Long = -1L
        /**
         * Every entity id starts at -1, which the context's has* checks read as "not present"; 0
         * counts as present because those checks use > -1.
         */
        private var spaceId: Long = -1L
        private var collectionId: Long = -1L
        private var bundleId: Long = -1L
        private var userId: Long = -1L
        private var postId: Long = -1L
        private var commentId: Long = -1L
        private var announcementId: Long = -1L
        private var notificationId: Long = -1L
        private var ambassadorLevelId: Long = -1L
        private var giftTransactionId: Long = -1L

        // Supplemental Fields
        private var tabType = ""
        private var postType = ""
        private var pinnedType = ""

        fun setAppReadyState(value: Boolean) { appReadyState = value }
        fun setCanPathSupportWebRedirect(value: Boolean) { canPathSupportWebRedirect = value }
        fun setErrorHandler(handler: MNConsumer<CommandError>) { errorHandler = handler }
        fun setIsSourceExternal(value: Boolean) { isSourceExternal = value }
        fun setOriginalWebDomainLink(originalWebDomainLink: String) { this.originalWebDomainLink = originalWebDomainLink }
        fun setQueryFields(fields: HashMap<String, List<String>>) { queryFields = fields }
        fun setSuccessHandler(handler: MNAction) { successHandler = handler }
        fun setTargetMethod(method: Method) { targetMethod = method }
        fun setWildcardCapture(capture: ArrayList<String>) { wildcardCapture = capture }

        /**
         * Trims the characters in DeepLinkRouter.FIELD_TRIM from both ends of the name, then
         * matches it. Unknown names are silently ignored, and so is a numeric name such as
         * "post_id" passed to this String overload.
         */
        fun setPathField(field: String, value: String) {
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray())) {
                "pinned_type" -> pinnedType = value
                "post_type" -> postType = value
                "tab_type" ->  tabType = value
            }
        }

        /**
         * Same trimming and matching as the String overload. "level_id" fills ambassadorLevelId,
         * and an unknown name leaves every id unchanged.
         */
        fun setPathField(field: String, value: Long) {
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray())) {
                "announcement_id" -> announcementId = value
                "bundle_id" -> bundleId = value
                "collection_id" -> collectionId = value
                "comment_id" -> commentId = value
                "gift_transaction_id" -> giftTransactionId = value
                "level_id" -> ambassadorLevelId = value
                "network_id" -> networkId = value
                "notification_id" -> notificationId = value
                "post_id" -> postId = value
                "space_id" -> spaceId = value
                "user_id" -> userId = value
            }
        }

        /**
         * Inside apply, bundleTokenParam reads queryParams, so the shared bundle token can only be
         * set after queryParams is assigned. It is overwritten on every build, and becomes "" when
         * the link has no bundle_token.
         */
        fun build(): DeepLinkContext {
            // appReadyState is passed in the requiresUserSession position, so
            // requiresUserSession() returns it; it is true unless setAppReadyState changed it.
            val context = DeepLinkContext(originalUri, targetMethod, appReadyState).apply {
                // Context Entities
                this.networkId = this@Builder.networkId
                this.spaceId = this@Builder.spaceId
                this.collectionId = this@Builder.collectionId
                this.bundleId = this@Builder.bundleId
                this.userId = this@Builder.userId
                this.postId = this@Builder.postId
                this.commentId = this@Builder.commentId
                this.announcementId = this@Builder.announcementId
                this.notificationId = this@Builder.notificationId
                this.ambassadorLevelId = this@Builder.ambassadorLevelId
                this.giftTransactionId = this@Builder.giftTransactionId

                // Supplemental Fields
                this.tabType = this@Builder.tabType
                this.postType = this@Builder.postType
                this.pinnedType = this@Builder.pinnedType

                // Query Parameters
                this.queryParams = queryFields
                this.isSourceExternal = this@Builder.isSourceExternal
                this.originalWebDomainLink = this@Builder.originalWebDomainLink
                this.canPathSupportWebRedirect = this@Builder.canPathSupportWebRedirect

                // Bundle Token
                bundleToken = this.bundleTokenParam

                // Wildcard Capture
                if (wildcardCapture.isNotEmpty()) {
                    // For example, captured segments ["a", "b"] are joined into one path by
                    // UrlUtil.concatenatePaths. With no captures, wildcardPath stays "".
                    this.wildcardPath = UrlUtil.concatenatePaths(*wildcardCapture.toTypedArray())
                }

                // Callbacks are set last, after all other values have been established.
                this.onSuccess = this@Builder.successHandler
                this.onError = this@Builder.errorHandler
            }

            return context
        }
    }
    
    companion object {

        /**
         * A single value shared across all contexts. The custom setter logs the old and new value
         * before storing.
         */
        var bundleToken: String = ""
            set(value) {
                Timber.d("Setting bundle token '$field' -> '$value'")
                field = value
            }

        fun clearBundleToken() {
            Timber.d("Clearing bundle token '$bundleToken'")
            bundleToken = ""
        }

        /**
         * A whitespace-only token counts as absent.
         */
        fun hasBundleToken(): Boolean {
            return bundleToken.isNotBlank()
        }

        /**
         * Exposed as a static getter for Java callers; returns null instead of a blank token.
         */
        @JvmStatic
        val bundleTokenOrNull: String?
            get() = if (hasBundleToken()) bundleToken else null
    }

    /**
     * Always assigned by build(), and replaceCallbacks may swap it later, so the signal methods
     * never see it uninitialised.
     */
    private lateinit var onSuccess: MNAction

    private lateinit var onError: MNConsumer<CommandError>

    var isSourceExternal = false
        private set
    
    var canPathSupportWebRedirect = false
        private set

    /**
     * Reassigned by build() to the builder's map; every query getter below reads from it.
     */
    private var queryParams: HashMap<String, List<String>> = hashMapOf()
    
    // //////////////////////////////////////////////////////////////////////////////////
    // region ENTITY REFERENCES
    // //////////////////////////////////////////////////////////////////////////////////
    
    var networkId = -1L
        private set
    /**
     * When the link has no space, spaceOrNetworkId falls back to networkId.
     */
    var spaceId = -1L
        private set
    var collectionId = -1L
        private set
    var bundleId = -1L
        private set
    var userId = -1L
        private set
    var postId = -1L
        private set
    var commentId = -1L
        private set
    var announcementId = -1L
        private set
    var notificationId = -1L
        private set
    var ambassadorLevelId = -1L
        private set
    var giftTransactionId = -1L
        private set
    
    // //////////////////////////////////////////////////////////////////////////////////
    // region PROPERTY SUPPLEMENTAL FIELDS
    // //////////////////////////////////////////////////////////////////////////////////
    
    var tabType = ""
        private set
    
    var postType = ""
        private set
    
    var pinnedType = ""
        private set
    
    /**
     * Stays "" unless the builder captured wildcard segments.
     */
    var wildcardPath = ""
        private set
    
    // //////////////////////////////////////////////////////////////////////////////////
    // region INVITE TOKEN
    // //////////////////////////////////////////////////////////////////////////////////
    
    var inviteData: InviteData = InviteData()
    
    // //////////////////////////////////////////////////////////////////////////////////
    // region MISC.
    // //////////////////////////////////////////////////////////////////////////////////
    
    var originalWebDomainLink = ""
        private set

    /**
     * Returns the builder's appReadyState value.
     */
    fun requiresUserSession(): Boolean {
        return requiresUserSession
    }
    
    // //////////////////////////////////////////////////////////////////////////////////
    // region SPACE HIERARCHY UTILITIES
    // //////////////////////////////////////////////////////////////////////////////////

    val isForCurrentNetwork: Boolean
        get() = hasNetworkId && Network.isCurrent(networkId)

    /**
     * Without a network id this is false and Network is not consulted, matching
     * isForCurrentNetwork.
     */
    val isForIntermediateNetwork: Boolean
        get() = hasNetworkId && Network.isIntermediate(networkId)

    /**
     * Also true when neither id was supplied, since both are then -1.
     */
    fun spaceIdSameAsNetworkId(): Boolean {
        return networkId == spaceId
    }

    /**
     * @return [spaceId] if provided; [networkId] as a failsafe otherwise
     */
    fun spaceOrNetworkId(): Long {
        // Only -1 triggers the fallback. For example, spaceId -1 with networkId 42 gives 42, while
        // spaceId 0 gives 0.
        return if (spaceId == -1L) networkId else spaceId
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // region SYNTACTIC SUGAR
    // //////////////////////////////////////////////////////////////////////////////////
    
    val hasAmbassadorLevelId: Boolean
        get() = ambassadorLevelId > -1

    val hasAnnouncementId: Boolean
        get() = announcementId > -1

    val hasBundleId: Boolean
        get() = bundleId > -1

    val hasCommentId: Boolean
        get() = commentId > -1

    val hasGiftTransactionId: Boolean
        get() = giftTransactionId > -1

    /**
     * Every other entity check follows the same > -1 rule.
     */
    val hasNetworkId: Boolean
        get() = networkId > -1

    val hasNotificationId: Boolean
        get() = notificationId > -1

    val hasPinnedType: Boolean
        get() = pinnedType.isNotBlank()

    val hasPostId: Boolean
        get() = postId > -1

    val hasPostType: Boolean
        get() = postType.isNotBlank()

    val hasSpaceId: Boolean
        get() = spaceId > -1

    val hasTabType: Boolean
        get() = tabType.isNotBlank()

    val hasUserId: Boolean
        get() = userId > -1

    // //////////////////////////////////////////////////////////////////////////////////
    // region QUERY PARAMETERS
    // //////////////////////////////////////////////////////////////////////////////////

    fun hasBundleTokenParam(): Boolean {
        // Unlike the key-only checks below, a present but blank bundle_token counts as absent.
        return bundleTokenParam.isNotBlank()
    }

    fun hasInviteTokenParam(): Boolean {
        return queryParams.containsKey("invite_token")
    }

    fun hasInstanceIndexParam(): Boolean {
        return queryParams.containsKey("instance_index")
    }

    fun hasMessageIdParam(): Boolean {
        // Needs both the key and a value that parses to a Long of at least 0. For example,
        // "message_id=abc" gives false even though the key exists.
        return queryParams.containsKey("message_id") && messageIdParam > -1L
    }

    fun hasMuatParam(): Boolean {
        return queryParams.containsKey("muat")
    }

    fun hasNotificationIdParam(): Boolean {
        return queryParams.containsKey("notification_id")
    }

    fun hasOriginMethodParam(): Boolean {
        return queryParams.containsKey("origin_method")
    }

    fun hasReferralTokenParam(): Boolean {
        return queryParams.containsKey("referral_token")
    }

    /**
     * Reads the first "level_id" value. A missing key, an empty list or a non-numeric value all
     * yield -1, and so do the other Long getters with defaults.
     */
    val ambassadorLevelIdParam: Long
        get() = queryParams["level_id"]?.firstOrNull()?.toLongOrNull() ?: -1

    val bundleInviteTokenParam: String?
        get() = queryParams["bundle_invite_token"]?.firstOrNull()

    val bundleTokenParam: String
        get() = queryParams["bundle_token"]?.firstOrNull() ?: ""

    /**
     * Returns null rather than a sentinel when the value is missing or not numeric.
     */
    val customFieldScrollIdParam: Long?
        get() = queryParams["scroll_to_field_id"]?.firstOrNull()?.toLongOrNull()

    val instanceIndexParam: String
        get() = queryParams["instance_index"]?.firstOrNull() ?: ""

    val inviteTokenParam: String
        get() = inviteTokenParamOrNull ?: ""

    val inviteTokenParamOrNull: String?
        get() = queryParams["invite_token"]?.firstOrNull()

    val messageIdParam: Long
        get() = queryParams["message_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    val muatParam: String?
        get() = queryParams["muat"]?.firstOrNull()

    val notificationIdParam: Long
        get() = queryParams["notification_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    val originMethodParam: String
        get() = queryParams["origin_method"]?.firstOrNull() ?: ""

    val referralTokenParamOrNull: String?
        get() = queryParams["referral_token"]?.firstOrNull()

    val replyToIdParam: Long
        get() = queryParams["reply_to_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    val searchParam: String
        get() = queryParams["term"]?.firstOrNull() ?: ""

    val verificationToken: String?
        get() = queryParams["verification_token"]?.firstOrNull()

    /**
     * Builds a new map without the muat key, matched ignoring case, so "MUAT" is dropped too.
     * hasMuatParam and clearMuat use only the exact lowercase key.
     */
    val webSafeQueryParams: Map<String, List<String>>
        get() = queryParams.filter { !it.key.equals("muat", ignoreCase = true) }

    // //////////////////////////////////////////////////////////////////////////////////
    // region METHODS
    // //////////////////////////////////////////////////////////////////////////////////

    /**
     * @see UrlUtil.isDeepLink for more information
     * @return `true` if deep link can be launched in the device's default or chosen browser
     */
    fun canLaunchDeepLinkInBrowser(): Boolean {
        // All three must hold. For example, an external link whose path supports web redirect
        // qualifies if either a web-domain link was recorded or the original URI is not a deep
        // link according to UrlUtil.isDeepLink.
        return (isSourceExternal
                && canPathSupportWebRedirect
                && (originalWebDomainLink.isNotBlank() || !UrlUtil.isDeepLink(originalUri)))
    }

    /**
     * Removes the key from the shared query map and resets inviteData, so hasInviteTokenParam
     * becomes false.
     */
    fun clearInviteToken() {
        queryParams.remove("invite_token")
        inviteData = InviteData()
    }

    fun clearMuat() {
        queryParams.remove("muat")
    }

    /**
     * The chain gets only the fetches a link needs. The same onComplete is passed to execute both
     * directly and through the trailing lambda, so either path ends in onComplete.
     */
    fun fetchRelevantData(onComplete: MNAction) {
        val tasks = ChainedExecutor()

        // Ensure we only run fetches for the props relevant to each Deep Link
        if (hasInviteTokenParam() && hasNetworkId) {
            // Added only when the invite_token key exists and a network id is present;
            // DeferredEndpointCommander.fetchInviteData receives this context.
            tasks.addTask(ChainedExecutor.ChainedTask("Invite Token Fetch", false) { onSuccess, onError -> DeferredEndpointCommander.fetchInviteData(this, onSuccess, onError) })
        }

        tasks.execute(onComplete) {
            onComplete.run()
        }
    }

    /**
     * The target must be a static method (receiver null) taking this context as its only argument.
     * Only InvocationTargetException, thrown from inside the handler, is caught and turned into
     * signalError; other reflection exceptions propagate to the caller.
     */
    fun invokeHandler() {
        val method = targetMethod
        try {
            Timber.d("Invoking Handler ${method.name}()")
            method.invoke(null, this)
        } catch (e: InvocationTargetException) {
            Timber.e("Deep Link handler crashed: %s", e.message)
            signalError(CommandError.deepLinkFailure())
        }
    }

    fun launchInBrowser() {
        // Prefers the recorded web-domain link and falls back to the raw URI when that link is
        // blank.
        val webLink = originalWebDomainLink.ifBlank {
            originalUri
        }

        AppUtil.launchBrowserExclusive(webLink)
    }

    /**
     * Compares exactly, so "Welcome" does not match.
     */
    fun pinnedTypeAsWelcome(): Boolean {
        return pinnedType == "welcome"
    }

    /**
     * Later signal calls go to the new callbacks; the ones set by the builder are dropped.
     */
    fun replaceCallbacks(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Replacing Success and Error Callbacks...")
        this.onSuccess = onSuccess
        this.onError = onError
    }

    /**
     * Unlike the overload that takes an error, this one sends no server log and always passes a
     * generic deepLinkFailure.
     */
    fun signalError() {
        Timber.d("Signaling Generic Error")
        onError.accept(CommandError.deepLinkFailure())
    }

    /**
     * Sends the URI and error message to the server log before notifying the error callback.
     */
    fun signalError(error: CommandError) {
        Timber.d("Signaling Command Error: ${error.message}")

        // Report the failure to the server
        Log.toServer(
            Log.Label.DEEP_LINK_ERROR,
            "Failed to handle deep link: $originalUri, ${error.message}"
        )

        onError.accept(error)
    }

    /**
     * Runs whichever success callback is current, the builder's or one set through
     * replaceCallbacks.
     */
    fun signalSuccess() {
        Timber.d("Signaling Success")
        onSuccess.run()
    }
}
// endregion
