/*
 * Holds the application configuration returned by the server and exposes each setting as a getter.
 * Most getters return a fixed default until a non-empty configuration has been accepted. fetch
 * restores or creates an app token, requests the configuration, and routes the answer to
 * handleFetchSuccess or handleFetchFailure. Those store the data, reconcile the saved networks
 * with the persisted current network ID, and report an AppConfigResult to the caller. currentState
 * tracks the fetch path and limits the retry after a rejected token to one. The app token,
 * maintenance URL and current network ID are kept in shared preferences, so they survive restarts
 * and can be read before the next fetch completes.
 */
package com.syrino.android.app.managers

import android.util.Base64
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.app.realtime.events.InstallationEvent
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppConfigState
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.ImpressionData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.redact
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.SubscriptionHandler
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

object AppConfig
{
    // Set only through updateState. It is 1 while fetching after creating a new token, 2 while
    // fetching with a restored token, and 3 while retrying after a rejected token. It becomes 200
    // when a fetch ends in any outcome other than the success path that reaches the update check.
    // The value 3 is what stops handleFetchFailure from retrying a second time.
    @JvmStatic var currentState: Int = 0
        private set
    // Kept only so unregisterInstallationChannel can release the channel; it is null until
    // registerInstallationChannel runs.
    private var installationChannel: RealtimeChannel? = null

    // Starts as an empty AppConfigData, so isValid is false and the getters return their defaults
    // until handleFetchSuccess replaces it.
    private var configData: AppConfigData = AppConfigData()
    // Ordered list of networks from the last accepted configuration. Index 0 is the primary
    // network, and setPrimaryNetwork keeps that true by moving the chosen network to the front.
    private var savedNetworks: MutableList<Network> = mutableListOf()

    // Assigned only in handleFetchSuccess, so reading it before a configuration has been accepted
    // throws UninitializedPropertyAccessException.
    private lateinit var pendingInviteNetworkIds: List<Long>

    // Empty means no token, which is what hasAppToken checks. It is filled by setupToken or
    // restoreAppToken and cleared when the server rejects the token.
    @JvmStatic var appToken = ""
        private set

    /** How far loading the configuration has got, 0 to 100. */
    @JvmStatic var loadProgress = 0
        private set

    // Stores the value as given; nothing here clamps it to the documented range.
    @JvmStatic
    fun updateProgress(percent: Int) {
        loadProgress = percent
    }

    // Logs the transition with display labels for both the old and new state before storing the
    // new one.
    @JvmStatic
    private fun updateState(state: Int)
    {
        val newLabel = AppConfigState.getDisplayString(state)
        val oldLabel = AppConfigState.getDisplayString(currentState)
        Timber.d("State Change: [$oldLabel] --> [$newLabel]")

        currentState = state
    }

    // Like most getters below, this reads configData only when isValid holds and otherwise returns
    // a fixed default. Callers therefore get a usable value before the first fetch completes or
    // after an empty response.
    @JvmStatic
    val analyticsKey: String get()
    {
        return if (isValid) configData.analyticsKey else ""
    }

    @JvmStatic
    val appDownloadLink: String get()
    {
        return if (isValid) configData.appDownloadLink else ""
    }

    @JvmStatic
    val areNetworkSwitcherIndicatorsEnabled: Boolean get()
    {
        return isValid && configData.enableMobileNetworkSwitcherIndicators
    }

    // Rebuilt from Config.getBasicAuth() on every read and encoded to Base64 with NO_WRAP, so the
    // result has no line breaks. It does not depend on isValid.
    @JvmStatic
    val basicToken: String get()
    {
        val authString = Config.getBasicAuth()
        val authBytes = authString.toByteArray()
        return Base64.encodeToString(authBytes, Base64.NO_WRAP)
    }

    @JvmStatic
    val bootMessage: String get()
    {
        return if (isValid) configData.bootMessage else ""
    }

    @JvmStatic
    val chatPageSize: Int get()
    {
        return if (isValid) configData.chatPageSize else 25
    }

    @JvmStatic
    val chatSeparatorSeconds: Int get()
    {
        // The default is 24 * 60 * 60 = 86400 seconds, one day.
        return if (isValid) configData.chatSeparatorSeconds else 24 * 60 * 60
    }

    @JvmStatic
    val chatSetGapSeconds: Int get()
    {
        return if (isValid) configData.chatSetGapSeconds else 120
    }

    @JvmStatic
    val commentPageSize: Int get()
    {
        return if (isValid) configData.commentPageSize else 5
    }

    @JvmStatic
    val conversationPageSize: Int get()
    {
        return if (isValid) configData.conversationPageSize else 25
    }

    // Has no isValid check, so before a configuration is accepted this returns whatever a freshly
    // built AppConfigData holds.
    @JvmStatic
    val countdownInternalSeconds: Int get()
    {
        return configData.countdownInternalSeconds
    }

    @JvmStatic
    val createNetworkLink: String get()
    {
        return if (isValid) configData.createNetworkLink else ""
    }

    @JvmStatic
    val dataDogAppID: String get()
    {
        return if (isValid) configData.dataDogAppID else ""
    }

    @JvmStatic
    val dataDogClientToken: String get()
    {
        return if (isValid) configData.dataDogClientToken else ""
    }

    @JvmStatic
    @get:JvmName("enableBugReporter")
    val enableBugReporter: Boolean get()
    {
        return isValid && configData.enableBugReporter
    }

    @JvmStatic
    val dataRefreshMinutes: Int get()
    {
        return if (isValid) configData.dataRefreshMinutes else 60
    }

    @JvmStatic
    val deviceToken: String get()
    {
        return if (isValid) configData.installation.deviceToken else ""
    }

    @JvmStatic
    val externalPolicyName: String get()
    {
        return if (isValid) configData.externalPolicyName else ""
    }

    @JvmStatic
    val externalPolicyUrl: String get()
    {
        return if (isValid) configData.externalPolicyUrl else ""
    }
    // The default of 1440 minutes is the same one-day span as the chat separator default.
    @JvmStatic
    val feedStaleIntervalMinutes: Int get()
    {
        return if (isValid) configData.feedStaleIntervalMinutes else 1440
    }

    @JvmStatic
    val gifPageSize: Int get()
    {
        return if (isValid) configData.gifPageSize else 25
    }

    @JvmStatic
    val gifProviderName: String get()
    {
        return if (isValid) configData.gifProviderName else ""
    }

    // Uses the full maintenanceMessageUrl fallback chain. It can therefore be true before any
    // fetch if an earlier successful fetch persisted a URL.
    @JvmStatic
    val hasMaintenanceMessageUrl: Boolean get()
    {
        return maintenanceMessageUrl.isNotBlank()
    }

    // The default pattern matches a # at the start of the text or after whitespace or '>',
    // provided it is not followed by digits alone. The tag is then a letter, digit or listed
    // accented letter plus up to 29 more such characters, 30 at most. For example, "#a1" matches,
    // while "#123" and "a#b" do not. A longer tag does not match at all, because the final
    // lookahead rejects any trailing word character or #.
    @Suppress("MaxLineLength")
    @JvmStatic
    val hashtagRegex: String get()
    {
        return if (isValid) configData.hashtagRegex
                else "(?<=^|[\\s>])#(?!\\d+\\b)[a-zA-Z\\dÅÁÉÍÓÚÝÀÈÌÒÙÂÊÎÔÛÄËÏÖÜŸåáéíóúýàèìòùâêîôûäëïöüÿÇŞÃÕÑĄĘĮŲÆŒØẞçşãõñąęįųæœøß][\\wÅÁÉÍÓÚÝÀÈÌÒÙÂÊÎÔÛÄËÏÖÜŸåáéíóúýàèìòùâêîôûäëïöüÿÇŞÃÕÑĄĘĮŲÆŒØẞçşãõñąęįųæœøß]{0,29}(?![\\wÅÁÉÍÓÚÝÀÈÌÒÙÂÊÎÔÛÄËÏÖÜŸåáéíóúýàèìòùâêîôûäëïöüÿÇŞÃÕÑĄĘĮŲÆŒØẞçşãõñąęįųæœøß#])"
    }

    @JvmStatic
    val helpPageLink: String get()
    {
        return if (isValid) configData.helpPageLink else ""
    }

    @JvmStatic
    val highlightedHashtagPageSize: Int get()
    {
        return if (isValid) configData.highlightedHashtagPageSize else 25
    }

    @JvmStatic
    val impressionData: ImpressionData get()
    {
        return if (isValid) configData.impressionData else ImpressionData()
    }

    @JvmStatic
    val installationChannelName: String get()
    {
        return if (isValid) configData.installation.channelName else ""
    }

    @JvmStatic
    val jiraAuthEmail: String get()
    {
        return if (isValid) configData.jiraAuthEmail else ""
    }

    @JvmStatic
    val jiraAuthKey: String get()
    {
        return if (isValid) configData.jiraAuthKey else ""
    }

    @JvmStatic
    val lastSeenFeedIdsCap: Int get()
    {
        return if (isValid) configData.lastSeenFeedIdsCap else 2
    }

    @JvmStatic
    val linkToastTimeoutSeconds: Int get()
    {
        return if (isValid) configData.linkToastTimeoutSeconds else 7
    }

    @JvmStatic
    val linkedInCallbackLink: String get()
    {
        return if (isValid) configData.linkedInCallbackLink else ""
    }

    @JvmStatic
    val liveEventCheckThrottle: Int get()
    {
        return if (isValid) configData.liveEventCheckThrottleSeconds else 30
    }

    // Falls back in three steps: the live configuration, then the copy handleFetchSuccess saved
    // under pref_maintenance_url, then an empty string. A URL can thus be found even when the
    // current fetch fails.
    @JvmStatic
    val maintenanceMessageUrl: String get()
    {
        if (isValid)
        {
            return configData.maintenanceMessageUrl
        }

        if (SharedPrefUtil.contains("pref_maintenance_url"))
        {
            Timber.w("Maintenance Message URL was not available yet. Falling back to saved URL...")
            return SharedPrefUtil.getString("pref_maintenance_url")
        }

        Timber.w("Maintenance Message URL was not available!")
        return ""
    }

    @JvmStatic
    val maxGroupConversationMembers: Int get()
    {
        return if (isValid) configData.maxGroupConversationMembers else 8
    }

    @JvmStatic
    val maxMessageLength: Int get()
    {
        return if (isValid) configData.maxMessageLength else 2000
    }

    @JvmStatic
    val maxPersonalLinks: Int get()
    {
        return if (isValid) configData.maxPersonalLinks else 10
    }

    @JvmStatic
    val maximumAnnouncementLength: Int get()
    {
        return if (isValid) configData.maximumAnnouncementLength else 1000
    }

    @JvmStatic
    val maximumChoiceTextLength: Int get()
    {
        return if (isValid) configData.maximumChoiceTextLength else 208
    }

    // 26214400 bytes is 25 * 1024 * 1024, which matches the "25MB" default of
    // maximumFileSizeHuman.
    @JvmStatic
    val maximumFileSize: Long get()
    {
        return if (isValid) configData.maximumFileSize else 26214400L
    }

    @JvmStatic
    val maximumFileSizeHuman: String get()
    {
        return if (isValid) configData.maximumFileSizeHuman else "25MB"
    }

    // Like minimumImageCroppingAspectRatio, this is read without an isValid check, so the
    // AppConfigData default applies before a fetch.
    @JvmStatic
    val maximumImageCroppingAspectRatio: Float get()
    {
        return configData.maximumImageCroppingAspectRatio
    }

    @JvmStatic
    val maximumLiveTitleLength: Int get()
    {
        return if (isValid) configData.maximumLiveTitleLength else 50
    }

    @JvmStatic
    val maximumNetworks: Int get()
    {
        return if (isValid) configData.maximumNetworks else 20
    }

    @JvmStatic
    val maximumPostTextLength: Int get()
    {
        return if (isValid) configData.maximumPostTextLength
               else 20000
    }

    @JvmStatic
    val maximumQuestionPostLength: Int get()
    {
        return if (isValid) configData.maximumQuestionPostLength else 190
    }

    // 2147483648 bytes is 2 * 1024 * 1024 * 1024, which matches the "2GB" default of
    // maximumVideoSizeHuman. It needs a Long because it is one more than Int.MAX_VALUE.
    @JvmStatic
    val maximumVideoSize: Long get()
    {
        return if (isValid) configData.maximumVideoSize else 2147483648L
    }

    @JvmStatic
    val maximumVideoSizeHuman: String get()
    {
        return if (isValid) configData.maximumVideoSizeHuman else "2GB"
    }

    @JvmStatic
    val mfaFaqLink: String get()
    {
        return if (isValid) configData.mfaFaqLink else ""
    }

    @JvmStatic
    val minimumImageCroppingAspectRatio: Float get()
    {
        return configData.minimumImageCroppingAspectRatio
    }

    @JvmStatic
    val minimumPasswordLength: Int get()
    {
        return if (isValid) configData.minimumPasswordLength else 8
    }

    @JvmStatic
    val nativeVideoFaqLink: String get()
    {
        return if (isValid) configData.nativeVideoFaqLink else ""
    }

    @JvmStatic
    val networkSwitcherIndicatorsPageSize: Int get()
    {
        return if (isValid) configData.mobileNetworkSwitcherIndicatorsPageSize else 20
    }

    @JvmStatic
    val newActivityThrottleSeconds: Int get()
    {
        return if (isValid) configData.newActivityThrottleSeconds else 60
    }

    // Prefers a non-blank package name from the configuration, then the running application's own
    // package name. It returns an empty string only if both are blank.
    @JvmStatic
    val packageName: String get()
    {
        if (isValid && configData.androidPackageName.isNotBlank())
        {
            Timber.d("Server-provided package name was available")
            return configData.androidPackageName
        }

        if (MBApplication.getContext().packageName.isNotBlank())
        {
            Timber.w("Fallback: Application-defined package name was available")
            return MBApplication.getContext().packageName
        }

        Timber.e("No package name was available (?!)")
        return ""
    }

    @JvmStatic
    val pastDueReminderSeconds : Int get()
    {
        return if(isValid) configData.pastDueReminderSeconds else 7200
    }

    @JvmStatic
    val pastDueReminderThrottle : Int get()
    {
        return if(isValid) configData.pastDueReminderSeconds else 7200
    }

    @JvmStatic
    val postDetailCss: String get()
    {
        return if (isValid) configData.postDetailCss else ""
    }

    @JvmStatic
    val postDetailCssOverride: String get()
    {
        return if (isValid) configData.postDetailCssOverride else ""
    }

    // The primary network is simply the first saved network. With none saved, it returns
    // Network.EMPTY rather than null.
    @JvmStatic
    val primaryNetwork: Network get()
    {
        if (savedNetworks.isNotEmpty())
        {
            return savedNetworks.first()
        }

        return Network.EMPTY
    }

    // Linear search by ID. An unknown ID yields Network.EMPTY, so callers compare IDs instead of
    // checking for null.
    @JvmStatic
    fun getSavedNetwork(networkId: Long): Network
    {
        return savedNetworks.firstOrNull { it.id == networkId } ?: Network.EMPTY
    }

    @JvmStatic
    val savedNetworksCount: Int get()
    {
        return savedNetworks.size
    }

    // Returns the backing list itself, typed read-only. Reorders by setPrimaryNetwork show through
    // it, but a later fetch assigns a new list, which a reference held from before does not see.
    @JvmStatic
    val savedNetworksList: List<Network> get()
    {
        return savedNetworks
    }

    @JvmStatic
    val privacyPolicyLink: String get()
    {
        return if (isValid) configData.privacyPolicyLink else ""
    }

    @JvmStatic
    val replyPageSize: Int get()
    {
        return if (isValid) configData.replyPageSize else 5
    }

    @JvmStatic
    val reportProblemLink: String get()
    {
        return if (isValid) configData.reportProblemLink else ""
    }

    @JvmStatic
    val searchPageSize: Int get()
    {
        return if (isValid) configData.searchPageSize else 25
    }

    @JvmStatic
    val subscriptionAppleManageLink: String get()
    {
        return if (isValid) configData.subscriptionAppleManageLink else ""
    }

    @JvmStatic
    val subscriptionHelpPageLink: String get()
    {
        return if (isValid) configData.subscriptionHelpPageLink else ""
    }

    @JvmStatic
    val supportedImageTypes: Array<String> get()
    {
        return if (isValid) configData.supportedImageTypes else AppConfigData.DEFAULT_SUPPORTED_IMAGE_TYPES
    }

    @JvmStatic
    val supportedVideoTypes: Array<String> get()
    {
        return if (isValid) configData.supportedVideoTypes else AppConfigData.DEFAULT_SUPPORTED_VIDEO_TYPES
    }

    @JvmStatic
    val termsOfUseLink: String get()
    {
        return if (isValid) configData.termsOfUseLink else ""
    }

    @JvmStatic
    val videoCompletionTriggerPercentage: Int get()
    {
        return if (isValid) configData.videoCompletionTriggerPercentage else 90
    }

    @JvmStatic
    val videoProcessingProgressCap: Float get()
    {
        return if (isValid) configData.videoProcessingProgressCap else 0.95f
    }

    @JvmStatic
    val videoProgressFrequency: Int get()
    {
        return if (isValid) configData.videoProgressFrequency else 0
    }

    @JvmStatic
    val youtubeApiKey: String get()
    {
        return if (isValid) configData.youtubeApiKey else ""
    }

    @JvmStatic
    val zoomSdkKey: String get()
    {
        return if (isValid) configData.zoomSdkKey else ""
    }

    @JvmStatic
    val zoomSdkSecret: String get()
    {
        return if (isValid) configData.zoomSdkSecret else ""
    }

    // Fixed at 29 regardless of configuration, and not marked @JvmStatic like its neighbours.
    val streakCalendarColumnCount: Int get()
    {
        return 29
    }

    @JvmStatic
    val isSavedNetworkLimitReached: Boolean get()
    {
        return true
    }

    // Reflects only the token in memory; updateDeviceToken also tries restoreAppToken when this is
    // false.
    @JvmStatic
    @get:JvmName("hasAppToken")
    val hasAppToken: Boolean get()
    {
        return appToken.isNotEmpty()
    }

    @JvmStatic
    @get:JvmName("hasDeviceToken")
    val hasDeviceToken: Boolean get()
    {
        // Requires both a valid configuration and a non-empty device token. StringUtils.isNotEmpty
        // also treats null as empty.
        return isValid && StringUtils.isNotEmpty(configData.installation.deviceToken)
    }

    @JvmStatic
    @get:JvmName("hasImpressionData")
    val hasImpressionData: Boolean get()
    {
        return isValid && !configData.impressionData.isEmpty
    }

    @JvmStatic
    fun hasSavedNetwork(networkId: Long): Boolean
    {
        return savedNetworks.any { it.id == networkId }
    }

    @JvmStatic
    @get:JvmName("hasSavedNetworks")
    val hasSavedNetworks: Boolean get()
    {
        return savedNetworks.isNotEmpty()
    }

    // True when the configuration asks for strict privacy or when the FORCE_STRICT_PRIVACY flag is
    // enabled on Network.intermediate(true). The flag check runs even while the configuration is
    // invalid.
    @JvmStatic
    @get:JvmName("hasStrictPrivacy")
    val hasStrictPrivacy: Boolean get()
    {
        return (isValid && configData.useStrictPrivacy)
               || Network.intermediate(true)
                         .isFeatureFlagEnabled(FeatureFlag.FORCE_STRICT_PRIVACY)
    }

    // Leaves savedNetworks unchanged and only logs that the call is ignored.
    @JvmStatic
    fun injectSavedNetwork(network: Network)
    {
        Timber.d("Ignoring Inject Saved Network (Single-Tenant Build)")
    }

    // Validity depends only on whether the stored AppConfigData reports itself empty.
    // handleFetchSuccess never stores an empty one.
    @JvmStatic
    val isValid: Boolean get()
    {
        return !configData.isEmpty
    }

    // Entry point of the load. With a restored token, the configuration is requested directly in
    // state 2. Without one, the server is asked to create a token and return the configuration in
    // one call, in state 1. Both paths feed handleFetchSuccess and handleFetchFailure, which are
    // what finally reach onComplete.
    @JvmStatic
    @Suppress("LongMethod")
    fun fetch(handler: SubscriptionHandler?,
              onComplete: MNConsumer<AppConfigResult>)
    {
        Timber.d("Fetching Application Configuration...")

        val hasToken = restoreAppToken()
        if (hasToken)
        {
            Timber.d("Requesting configuration with token...")

            updateState(2)

            // The stored token goes out in the bearer form produced by AuthUtil.formatBearer.
            val authToken = AuthUtil.formatBearer(appToken)
            NetworkPresenter.getConfiguration(
                handler,
                authToken,
                onSuccess = { data: AppConfigData? -> handleFetchSuccess(onComplete, data) },
                onError = { error: CommandError -> handleFetchFailure(onComplete, error) })
        }
        else
        {
            Timber.d("Requesting configuration after creating a new token...")

            updateState(1)
            NetworkPresenter.createTokenAndGetConfiguration(
                handler,
                onSuccess = { data: AppConfigData? -> handleFetchSuccess(onComplete, data) },
                onError = { error: CommandError -> handleFetchFailure(onComplete, error) })
        }
    }

    // Order matters here. The empty check runs before configData is replaced, so an empty answer
    // leaves any earlier configuration in place. The missing-network and force-upgrade checks run
    // after storing, so isValid is already true when those results are reported.
    fun handleFetchSuccess(onComplete: MNConsumer<AppConfigResult>,
                                   newConfig: AppConfigData?)
    {
        Timber.d("Fetch Request Successful...")

        // A null or empty body ends the fetch with emptyConfiguration and state 200.
        if (newConfig == null || newConfig.isEmpty)
        {
            Timber.e("Server returned a malformed app configuration object!")
            Log.toServer(Log.Label.EMPTY_APP_CONFIG, "App Config Empty. Stack: ${DebugHelper.getStackTrace()}")
            updateState(200)
            MNCallback.safeInvoke(onComplete, AppConfigResult.emptyConfiguration())
            return
        }

        configData = newConfig

        TimeKeeper.getInstance().setServerTimeAsLocal()
        Timber.d("Setting Server Time millis as local: ${TimeKeeper.getInstance().getServerTimeMillis()}")

        Timber.d("Saving Maintenance URL: ${configData.maintenanceMessageUrl}")

        // Persisted so maintenanceMessageUrl can still return it in a later session, before that
        // session's fetch succeeds.
        SharedPrefUtil.putString("pref_maintenance_url", configData.maintenanceMessageUrl)

        Timber.d("Setting ${configData.pendingInviteRequestNetworkIds.size} Pending Invites")

        // Each ID from the configuration is converted with toLong() into a new list that replaces
        // the previous one.
        pendingInviteNetworkIds = configData.pendingInviteRequestNetworkIds
                                            .map { it.toLong() }
                                            .toMutableList()

        Timber.d("Setting ${configData.networkDataList.size} Saved Networks")

        // Replaces the whole list, so any earlier order is dropped. The server's order decides
        // which network comes first until the reconciliation below.
        savedNetworks = configData.networkDataList
            .map { Network.from(it) }
            .toMutableList()

        // -1 is treated as "no stored network" below. A stored ID that is missing from the new
        // list is removed from preferences and reset to -1, so it can never select an absent
        // network.
        var currentNetworkId = SharedPrefUtil.getId("pref_current_community_id")
        if (currentNetworkId != -1L && !hasSavedNetwork(currentNetworkId))
        {
            Timber.w("Saved current network ID was stale. Removing ID: $currentNetworkId")
            SharedPrefUtil.removeValue("pref_current_community_id")
            currentNetworkId = -1L
        }

        // Example: networks arrive as [5, 9]. A stored ID of 9 differs from primary 5, so 9 moves
        // to the front, giving [9, 5]. A stale stored 7 was reset to -1, so 5 stays first and 5 is
        // written. A stored 5 changes nothing.
        if (savedNetworks.isNotEmpty())
        {
            when
            {
                // Here setPrimaryNetwork finds the same ID already first, so it keeps the order
                // and only persists the ID.
                currentNetworkId == -1L ->
                {
                    Timber.d("Setting the first saved network ${primaryNetwork.id} as the primary network")
                    setPrimaryNetwork(savedNetworks.first())
                }
                // The stale check above guarantees this ID is in the list, so getSavedNetwork
                // returns a real network rather than Network.EMPTY.
                currentNetworkId != primaryNetwork.id ->
                {
                    Timber.d("Saved network not the primary network. Setting saved network as primary network...")
                    setPrimaryNetwork(getSavedNetwork(currentNetworkId))
                }
                else ->
                    Timber.d("Primary Network Identified: ${primaryNetwork.name} (${primaryNetwork.id})")
            }
        }
        else
        {
            Timber.d("No saved networks available to mark as primary network.")
        }

        // Empty exactly when savedNetworks is, since that list is mapped one-to-one from this one.
        // The fetch ends with missingNetwork and state 200.
        if (configData.networkDataList.isEmpty())
        {
            Timber.e("Server did not return any networks for the single-tenant app configuration object!")
            Log.toServer(Log.Label.EMPTY_APP_CONFIG, "App Config Empty. Stack: ${DebugHelper.getStackTrace()}")
            updateState(200)
            MNCallback.safeInvoke(onComplete, AppConfigResult.missingNetwork())
            return
        }

        // Reported after the configuration and networks are stored but before the update check
        // runs.
        if (configData.forceUpgrade)
        {
            Timber.w("Server has set the force upgrade flag. Client must be upgraded to a newer version.")
            updateState(200)
            MNCallback.safeInvoke(onComplete, AppConfigResult.upgradeRequired())
            return
        }

        if (areNetworkSwitcherIndicatorsEnabled)
        {
            // Completion does not wait for this call: its indicators go to the repository (EventConsumer
            // case 4), a failure is only logged (case 3).
            NetworkPresenter.getNetworkSwitcherIndicators(FragmentNavigator.subscriptionHandler,
                                                          1,
                                                          networkSwitcherIndicatorsPageSize,
                                                          onSuccess = app.actions7.EventConsumer(4),
                                                          onError = app.actions7.EventConsumer(3))
        }

        // On this path onComplete is called from the update check's callback with the result it
        // supplies, and state is not set to 200. It uses invoke directly, while the other branches
        // use MNCallback.safeInvoke.
        AppUtil.checkForUpdates(MBApplication.mainActivity) { complete ->
            onComplete.invoke(complete)
        }
    }

    // HTTP 401, 403 and 498 count as a rejected token. A rejection triggers one retry with a newly
    // created token, and a rejection in state 3 ends the fetch. Other failures end it at once, as
    // either a connection failure or a general one.
    fun handleFetchFailure(onComplete: MNConsumer<AppConfigResult>,
                                   networkError: CommandError)
    {
        Timber.d("Fetch Failed (HTTP ${networkError.status}: ${networkError.message}")

        val isInvalidToken = when (networkError.status)
        {
            401,
            403,
            498 -> true
            else -> false
        }

        when
        {
            // Example: a restored token gets 401 in state 2, so the next branch clears it, sets
            // state 3 and retries. If the new-token request then returns 403, this branch clears
            // the token and reports authenticationFailure with state 200.
            isInvalidToken && currentState == 3 ->
            {
                Timber.e("Re-fetch failed. Aborting fetch.")
                Timber.d("Clearing App Token")

                appToken = ""
                SharedPrefUtil.removeValue("pref_app_token")

                updateState(200)
                MNCallback.safeInvoke(onComplete, AppConfigResult.authenticationFailure(networkError))
            }
            // Also applies when the first attempt was already the token-creating one in state 1,
            // so that path gets one retry too.
            isInvalidToken ->
            {
                Timber.w("Application token rejected. Requesting new token and retrying...")
                Timber.d("Clearing App Token")

                appToken = ""
                SharedPrefUtil.removeValue("pref_app_token")

                // Setting state 3 before the token-creating request matters. The state stays at 3
                // for that call, so a rejection on it aborts rather than retrying again.
                updateState(3)
                NetworkPresenter.createTokenAndGetConfiguration(
                    FragmentNavigator.subscriptionHandler,
                    onSuccess = { data: AppConfigData? -> handleFetchSuccess(onComplete, data) },
                    onError = { error: CommandError -> handleFetchFailure(onComplete, error) })
            }
            // Checked only after the token cases, so a rejection status wins over the network
            // error code.
            networkError.isCode(ErrorCode.NETWORK_ERROR) ->
            {
                Timber.e("Connection Failure. Aborting fetch.")
                updateState(200)
                MNCallback.safeInvoke(onComplete, AppConfigResult.connectionFailure(networkError))
            }
            else ->
            {
                Timber.e("General Failure. Aborting fetch.")
                updateState(200)
                MNCallback.safeInvoke(onComplete, AppConfigResult.generalFailure(networkError))
            }
        }
    }

    // Uses installationChannelName, which is empty until a valid configuration exists, so this is
    // meant to run after a successful fetch. The channel is stored for
    // unregisterInstallationChannel.
    @JvmStatic
    fun registerInstallationChannel(callback: MNAction)
    {
        val channel = RealtimeChannel.createPrivate(installationChannelName, false)
        channel.registerEventListener(InstallationEvent(callback))
        Realtime.register(channel)
        installationChannel = channel
    }

    // Leaves savedNetworks unchanged and only logs that the call is ignored.
    @JvmStatic
    fun removeSavedNetwork(networkId: Long)
    {
        Timber.d("Ignoring Remove Saved Network (Single-Tenant Build)")
    }

    // Forwards to NetworkPresenter.requestNetworkListEmail and adapts its callbacks to the given
    // MNAction and MNConsumer. It does not touch savedNetworks.
    @JvmStatic
    fun requestNetworkList(handler: SubscriptionHandler,
                           email: String,
                           onSuccess: MNAction,
                           onError: MNConsumer<CommandError>)
    {
        Timber.d("Requesting Email of Joined Networks for $email")
        NetworkPresenter.requestNetworkListEmail(handler,
                                                 email,
                                                 { onSuccess() },
                                                 { error: CommandError -> onError(error) })
    }

    // Loads the persisted token into appToken when the preference exists and reports whether it
    // did. It never clears appToken when the preference is missing.
    private fun restoreAppToken(): Boolean
    {
        if(SharedPrefUtil.contains("pref_app_token"))
        {
            appToken = SharedPrefUtil.getString("pref_app_token")
            Timber.d("Read application token from preferences: ${appToken.redact()}")
            return true
        }
        else { Timber.d("No persisted application token found.") }
        return false
    }

    // Writes only into the live configuration's installation data and persists nothing, so the
    // value lasts until the next fetch replaces configData. On an invalid configuration the token
    // is dropped with a warning.
    @JvmStatic
    fun setDeviceToken(token: String)
    {
        if (isValid)
        {
            Timber.d("Setting the device token: ${token.redact()}")
            configData.installation.deviceToken = token
        }
        else
        {
            Timber.w("Attempting to set the device token on an invalid application config instance.")
        }
    }

    // Moves the network to index 0, first removing any entry with the same ID so it is not listed
    // twice. A network not yet in the list is inserted at the front. If it is already first, the
    // list is untouched. Either way its ID is persisted as the current network.
    @JvmStatic
    fun setPrimaryNetwork(network: Network)
    {
        if (primaryNetwork.id != network.id)
        {
            val currentId = network.id
            savedNetworks.removeAll { it.id == currentId }

            savedNetworks.add(0, network)
        }

        Timber.d("Setting the primary network: ${network.name} (${network.id})")

        SharedPrefUtil.putLong("pref_current_community_id", network.id)
    }

    // An empty token is ignored with a warning, and any existing token is kept. Otherwise the
    // token is held in memory and persisted for restoreAppToken.
    @JvmStatic
    fun setupToken(token: String)
    {
        if (token.isEmpty())
        {
            Timber.w("An empty application token was provided!")
        }
        else
        {
            Timber.d("Saving Application Token: ${token.redact()}")

            appToken = token
            SharedPrefUtil.putString("pref_app_token", token)
        }
    }

    // Does nothing to a channel when none was registered; the reference is cleared either way.
    @JvmStatic
    fun unregisterInstallationChannel()
    {
        installationChannel?.unregisterChannel()
        installationChannel = null
    }

    // Needs an app token, taken from memory or restored from preferences. With neither, onError
    // gets badApplicationState and no request is sent. The local copy changes through
    // setDeviceToken only after the server accepts the token.
    @JvmStatic
    fun updateDeviceToken(token: String,
                          onSuccess: MNAction,
                          onError: MNConsumer<CommandError>)
    {
        // Because of the && short circuit, restoreAppToken runs only when the token in memory is
        // empty.
        if (!hasAppToken && !restoreAppToken())
        {
            Timber.w("Application token had not been set up yet. Skipping device token update.")
            MNCallback.safeInvoke(onError, CommandError.badApplicationState())
            return
        }

        Timber.d("Updating Device Token ${token.redact()}")

        NetworkPresenter.updateDeviceToken(
            handler = null,
            deviceToken = token,
            onSuccess = {
                setDeviceToken(token)
                onSuccess()
            },
            onError = { error: CommandError -> onError(error) })
    }

    // These function-style getters follow the same rule as the properties above: the configuration
    // value when isValid holds, otherwise the fixed default.
    fun getCustomFieldsPageSize(): Int = if (isValid) configData.customFieldsPageSize
                                         else 25

    fun getCustomFieldsSegmentsPerGroupSize(): Int = if (isValid) configData.customFieldSegmentsPerGroupSize
                                                     else 10

    fun getEventIndicatorFetchThrottleMinutes(): Int = if (isValid) configData.eventIndicatorFetchThrottleMinutes
                                                       else 30

    fun getEventIndicatorFetchTimeToLiveMinutes(): Int = if (isValid) configData.eventIndicatorFetchTimeToLiveMinutes
                                                         else 40

    // A map lookup on configData with no isValid check; an event type absent from the map yields
    // an empty string.
    fun getIconUrlForExternalEventType(externalEventType: String): String = configData.externalEventTypeIcons[externalEventType] ?: ""

    fun getIntercomApiKey(): String = if (isValid) configData.intercomApiKey else ""

    fun getIntercomAppId(): String = if (isValid) configData.intercomAppId else ""

    fun getMaxSegmentTitleLength(): Int = if (isValid) configData.maxSegmentTitleLength else 40

    val minimumDaysBeforeStaleAppUpdatePrompt: Int get() = if (isValid) configData.minimumDaysBeforeStaleAppUpdatePrompt else 3

    fun getNameForExternalEventType(externalEventType: String): String = configData.externalEventTypeNames[externalEventType] ?: ""

    // Replaces every literal $link$ in the template; the backslashes only escape $ in Kotlin. It
    // uses the current user's syncMyCalendarLink when onlyRSVP is true, otherwise
    // syncCalendarLink, with no isValid check. For example, template "a/$link$" with link "x"
    // gives "a/x".
    fun getSyncCalendarLinkForUser(onlyRSVP: Boolean): String = configData.syncCalendarLinkTemplate.replace("\$link\$",
                                                                                       if(onlyRSVP) User.current().syncMyCalendarLink
                                                                                       else User.current().syncCalendarLink)
}
