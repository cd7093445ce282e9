/*
 * Describes a network as a space that can be owned, serialized and observed as a flow of itself.
 * It carries the network's settings, links, branding, gamification data and flex-space
 * collections, plus hooks that load more data and report back through success and error callbacks.
 * The nested EMPTY object answers with blank strings, empty lists, false, -1 or null where a value
 * is asked for, so code can hold a Network when none is loaded. The companion reads the current
 * and intermediate network from AppSession and wraps NetworkData in NetworkImpl. refreshBranding
 * relies on cache running before the screen is redrawn.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.Flowable
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.extensions.empty
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.flexspaces.data.pusher.CollectionUpdatedData
import com.syrino.android.features.flexspaces.data.pusher.SolmeBexMovedData
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.mfa.constants.MFAEnabledType
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.net.URISyntaxException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Members without bodies are left to implementations such as NetworkImpl and EMPTY. The few with
 * bodies (getMilestoneEmoji, appDeeplink, isMigrated, refreshBranding) are built only from other
 * members, so they behave the same for any implementation.
 */
interface Network : OwnableSpace, Serializable, Flowable<Network> {

    //////////////////////////////////////////////////////////////////////
    // Utilities
    //////////////////////////////////////////////////////////////////////

    fun getMilestoneEmoji(day: Int): String {
        // Takes the first milestone whose day equals the argument, so when two milestones share a
        // day the earlier entry wins; with no match the result is the empty string. For example,
        // milestones for days 1 and 7 give day 7's emoji for 7 and an empty string for 3.
        return gamificationMilestones
            .firstOrNull { it.day == day }
            ?.emoji ?: String.empty()
    }

    //////////////////////////////////////////////////////////////////////
    // Hooks
    //////////////////////////////////////////////////////////////////////

    fun fetchSolmeBexCollections(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    /**
     * This hook hands the loaded list to onSuccess, while the other three hooks signal completion
     * through an MNAction that carries no value.
     */
    fun fetchLiveSpaces(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<LiveSpace>>, onError: MNConsumer<CommandError>)
    fun fetchIndicators(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun fetchGiftDefinitions(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    //////////////////////////////////////////////////////////////////////
    // Properties
    //////////////////////////////////////////////////////////////////////

    val isCurrent: Boolean
    var greyLightAvatarUrl: String

    var greyDarkAvatarUrl: String
    var ambassadorColor: MNColor
    val solmeBexCollections: List<SolmeBexCollection>
    /**
     * EMPTY supplies emptyFlow here, which completes without emitting, so its collectors receive
     * no list at all, not even an empty one.
     */
    val solmeBexCollectionsFlow: Flow<List<SolmeBexCollection>>
    val hasPrivateCustomFields: Boolean
    val purpose: String
    val badgeCustomFieldId: Long
    val primaryCustomField: CustomFieldThinData
    var lastPastDueReminderTimestamp: Long

    val customerAnalyticsKey: String
    val externalTermsUrl: String
    val externalTermsName: String
    val manageZoomUrl: String
    val sSOName: MNString
    val ssoRegistrationUrl: String
    val ssoAuthenticationUrl: String
    val ssoUseInternalBrowser: Boolean

    val channelName: String
    val presenceChannelName: String
    val ambassadorProgramTitle: String
    val ambassadorProgramDescription: String
    val ambassadorLevels: List<AmbassadorLevelData>
    val ambassadorImageUrl: String
    val canUpgradeBillingPlan: Boolean
    val inAppDomains: List<InAppDomainData>
    /**
     * appDeeplink returns this value unless an implementation overrides it; EMPTY does not, so its
     * deeplink is blank too.
     */
    val networkLink: String

    /**
     * The link that opens this network in its own app (an external bundle's membership row opens
     * it); the web link of the network when the server sends none.
     */
    val appDeeplink: String
        get() = networkLink

    /**
     * The network's subscriptions were migrated from another platform and the migration is over:
     * members with imported subscriptions now verify their email instead of acknowledging the
     * import (the payment-migrations email verification flag).
     */
    val isMigrated: Boolean
        get() = isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION)

    val customSupportTitle: String
    val customSupportLink: String
    val customLinks: List<CustomLinkData>
    val billingUpgradeLink: String
    val articleCreationLink: String
    val addSpaceLink: String

    @Deprecated("No longer used")
    val stripeApiKey: String
    val welcomeChecklist: WelcomeChecklist
    val onlineLiveSpaces: GlobalLiveSpaces
    val shouldShowGlobalLiveGallery: Boolean
    val shouldShowWelcomeChecklist: Boolean
    val gamificationMilestones: List<GamificationMilestoneData>
    val mfaRequiredType: MFAEnabledType
    var giftDefinitions: List<GiftDefinitionData>
    val passwordStrengthHint: String

    fun toggleIndividualPrivateChatControl(isEnabled: Boolean)
    fun togglePrivateChat(isEnabled: Boolean)
    @Throws(URISyntaxException::class)
    fun getSettingsLinkForType(spaceType: String?): String
    @Throws(URISyntaxException::class)
    fun hasSettingsLinkForType(spaceType: String?): Boolean
    fun getEventEditLink(id: Long): String
    fun getEventEditLink(id: Long, instanceIndex: String?): String
    fun getEventSettingsLink(eventId: Long): String
    fun getEventInstanceSettingsLink(eventId: Long, instanceIndex: String?): String
    fun getArticleEditLink(id: Long): String
    fun getCourseWorkEditLink(id: Long): String
    fun getSiloName(spaceType: String?): MNString
    fun getSiloPluralName(spaceType: String?): MNString
    /**
     * EMPTY makes this a no-op, so refreshBranding on EMPTY only redraws and then calls back.
     */
    fun cache()

    /**
     * Re-applies the network's branding (derived avatars and colours, see [cache]) and draws the
     * current screen again with it, then runs [onDone].
     */
    fun refreshBranding(@Suppress("UNUSED_PARAMETER") handler: SubscriptionHandler?, onDone: () -> Unit) {
        // cache runs first so the redraw requested next picks up the refreshed branding values;
        // onDone is then called on the same thread once refreshContent returns.
        cache()
        FragmentNavigator.refreshContent()
        onDone()
    }
    fun isSSO(): Boolean

    /** Whether members can reach the network's support (help) from the app. */
    val supportEnabled: Boolean
    fun hasExternalTerms(): Boolean
    fun hasPurpose(): Boolean
    fun isTopMembersFeatureEnabled(): Boolean
    fun isSSOAvatarLocked(): Boolean
    fun isSSOMiniBioLocked(): Boolean
    fun hasSSORegistrationUrl(): Boolean
    fun hasCustomerAnalyticsKey(): Boolean
    fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel
    fun allowTokenSignUp(): Boolean
    fun canUploadVideos(): Boolean
    @Deprecated(
        "Only use this for [Network]s, not other Ownable Space types. " +
        "Instead use `bundle_count` > 0 to know if the SolmeBex is included in any bundles. " +
        "`has_bundles` is rigidly coupled with the concept of a network that is selling bundles, " +
        "not necessarily including itself as a product."
    )
    /**
     * EMPTY answers false to this and to the other two bundle checks below.
     */
    fun hasBundles(): Boolean
    fun hasFreeBundles(): Boolean
    fun hasMultipleBundles(): Boolean

    fun addJoinedSolmeBex(solmeBex: SolmeBex)
    fun insertSolmeBexCollection(collection: SolmeBexCollection)
    fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData)
    fun removeSolmeBex(spaceId: Long, collectionId: Long, newSpacesCount: Int?): Boolean
    fun removeSolmeBex(spaceId: Long): Boolean
    fun getSolmeBexCollectionName(collectionId: Long): String
    fun hasSolmeBexInCollections(solmeBexId: Long): Boolean
    /**
     * EMPTY returns null from this overload and from removeSolmeBexCollection, so callers must
     * handle a null result.
     */
    fun updateSolmeBexCollection(data: CollectionUpdatedData): SolmeBexCollection?
    fun updateSolmeBexCollection(data: SolmeBexMovedData)
    fun removeSolmeBexCollection(collectionId: Long): SolmeBexCollection?
    fun reorderSolmeBexCollections(positionMap: Map<Long, Int>)
    fun reorderFlexSpaces(collectionId: Long, positionMap: Map<Long, Int>)
    fun trackPastDueReminderPopupDismissed()

    /**
     * Null-object network: OwnableSpace members come from OwnableSpace.EMPTY except those
     * overridden here, and every collection update method does nothing, so updates sent to it are
     * dropped.
     */
    object EMPTY : Network, OwnableSpace by OwnableSpace.EMPTY {
        private val isCurrentFlag = false

        // The flow is built from the object itself; because the MutableStateFlow is exposed only
        // through a read-only view and nothing here sets it, collectors always see EMPTY.
        override val flow: StateFlow<Network> = MutableStateFlow(EMPTY).asStateFlow()
        // Always false for this object; this is separate from the companion's isCurrent, which
        // checks the session's network id instead.
        override val isCurrent: Boolean
            get() = isCurrentFlag

        override val solmeBexCollections = listOf<SolmeBexCollection>()

        override val solmeBexCollectionsFlow: Flow<List<SolmeBexCollection>> = emptyFlow()

        override var giftDefinitions = emptyList<GiftDefinitionData>()
        override val hasPrivateCustomFields = false

        override fun toggleIndividualPrivateChatControl(isEnabled: Boolean) {}
        override fun togglePrivateChat(isEnabled: Boolean) {}
        override fun getSettingsLinkForType(spaceType: String?): String = String.empty()
        override fun hasSettingsLinkForType(spaceType: String?) = false
        override fun getEventEditLink(id: Long): String = String.empty()
        override fun getEventEditLink(id: Long, instanceIndex: String?): String = String.empty()
        override fun getEventSettingsLink(eventId: Long): String = String.empty()
        override fun getEventInstanceSettingsLink(eventId: Long, instanceIndex: String?): String = String.empty()
        override fun getArticleEditLink(id: Long): String = String.empty()
        override fun getCourseWorkEditLink(id: Long): String = String.empty()
        override fun getSiloName(spaceType: String?): MNString = MNString.EMPTY
        override fun getSiloPluralName(spaceType: String?): MNString = MNString.EMPTY

        override fun isSSO() = false
        override val supportEnabled: Boolean = false
        override fun hasExternalTerms() = false
        override fun hasPurpose() = false
        override fun isTopMembersFeatureEnabled() = false
        // Overridden here rather than taken from OwnableSpace.EMPTY, so any feature flag query on
        // this object is false whatever flags are passed, including none.
        override fun isAnyFeatureFlagEnabled(vararg features: FeatureFlag) = false
        override fun isAllFeatureFlagsEnabled(vararg features: FeatureFlag) = false

        override fun isSSOAvatarLocked() = false
        override fun isSSOMiniBioLocked() = false
        override fun hasSSORegistrationUrl() = false
        override fun hasCustomerAnalyticsKey(): Boolean = false
        override fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel = AmbassadorLevel.empty()
        override fun allowTokenSignUp() = false
        // canUploadVideos and ssoUseInternalBrowser are the only Boolean members in this object
        // that answer true; every other Boolean here is false.
        override fun canUploadVideos() = true
        override fun hasBundles() = false
        override fun hasFreeBundles() = false
        override fun hasMultipleBundles() = false
        override fun hasHeaderVideo() = false
        override val canUpgradeBillingPlan = false
        override val shouldShowGlobalLiveGallery = false
        override val shouldShowWelcomeChecklist = false

        // The success callbacks for fetchSolmeBexCollections, fetchIndicators and
        // fetchGiftDefinitions run at once on the caller's thread without loading anything;
        // onError is never called.
        override fun fetchSolmeBexCollections(
            handler: SubscriptionHandler?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) = onSuccess.run()

        // Returns without calling onSuccess or onError.
        override fun fetchLiveSpaces(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<LiveSpace>>, onError: MNConsumer<CommandError>) = Unit
        override fun fetchIndicators(handler: SubscriptionHandler?, onSuccess: MNAction,
                                     onError: MNConsumer<CommandError>) = onSuccess.run()
        override fun fetchGiftDefinitions(handler: SubscriptionHandler?, onSuccess: MNAction,
                                          onError: MNConsumer<CommandError>) = onSuccess.run()
        override var greyLightAvatarUrl: String = String.empty()
        override var greyDarkAvatarUrl: String = String.empty()
        override var ambassadorColor: MNColor = MNColor.EMPTY
        // -1 is the starting value for this timestamp and for badgeCustomFieldId below.
        override var lastPastDueReminderTimestamp: Long = -1L
        override val purpose = String.empty()
        override val badgeCustomFieldId = -1L
        override val primaryCustomField: CustomFieldThinData = CustomFieldThinData()
        override val externalTermsUrl: String = String.empty()
        override val externalTermsName: String = String.empty()
        override val manageZoomUrl: String = String.empty()
        override val sSOName: MNString = MNString.EMPTY
        override val ssoRegistrationUrl: String = String.empty()
        override val ssoAuthenticationUrl: String = String.empty()
        override val ssoUseInternalBrowser: Boolean = true
        override val passwordStrengthHint: String = String.empty()
        override val mfaRequiredType: MFAEnabledType = MFAEnabledType.NONE
        override val customerAnalyticsKey = String.empty()
        override val channelName: String = String.empty()
        override val presenceChannelName: String = String.empty()
        override val ambassadorProgramTitle: String = String.empty()
        override val ambassadorProgramDescription: String = String.empty()
        override val ambassadorLevels: List<AmbassadorLevelData> = listOf()
        override val ambassadorImageUrl: String = String.empty()
        override val inAppDomains: List<InAppDomainData> = emptyList()
        override val networkLink = String.empty()
        override fun cache() {}

        override val customSupportTitle: String = String.empty()
        override val customSupportLink: String = String.empty()
        override val customLinks: List<CustomLinkData> = emptyList()
        override val billingUpgradeLink: String = String.empty()
        override val articleCreationLink: String = String.empty()
        override val eventCreationLink: String = String.empty()
        override val addSpaceLink: String = String.empty()
        override val stripeApiKey: String = String.empty()
        // WelcomeChecklist.create() and GlobalLiveSpaces.create() run once, when the object is
        // first initialized, and the results are shared by every use of EMPTY.
        override val welcomeChecklist = WelcomeChecklist.create()
        override val onlineLiveSpaces = GlobalLiveSpaces.create()
        override val gamificationMilestones: List<GamificationMilestoneData> = emptyList()

        // Removals report false, name lookups give an empty string and membership checks give
        // false, matching a network with no collections.
        override fun removeSolmeBex(spaceId: Long) = false
        override fun addJoinedSolmeBex(solmeBex: SolmeBex) = Unit
        override fun insertSolmeBexCollection(collection: SolmeBexCollection) = Unit
        override fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData) = Unit
        override fun removeSolmeBex(spaceId: Long, collectionId: Long, newSpacesCount: Int?) = false
        override fun getSolmeBexCollectionName(collectionId: Long): String = String.empty()
        override fun hasSolmeBexInCollections(solmeBexId: Long) = false
        override fun updateSolmeBexCollection(data: CollectionUpdatedData): SolmeBexCollection? = null
        override fun updateSolmeBexCollection(data: SolmeBexMovedData) = Unit
        override fun removeSolmeBexCollection(collectionId: Long): SolmeBexCollection? = null
        override fun reorderSolmeBexCollections(positionMap: Map<Long, Int>) = Unit
        override fun reorderFlexSpaces(collectionId: Long, positionMap: Map<Long, Int>) = Unit
        override fun trackPastDueReminderPopupDismissed() = Unit
    }

    companion object {
        @JvmStatic
        fun current(): Network = AppSession.currentNetwork

        @JvmStatic
        fun isCurrent(networkId: Long) = hasCurrent() && current().id == networkId

        @JvmStatic
        @JvmOverloads
        fun intermediate(fallbackToCurrent: Boolean = false): Network = when {
            hasIntermediate() -> AppSession.intermediateNetwork
            fallbackToCurrent -> if (hasIntermediate()) AppSession.intermediateNetwork else AppSession.currentNetwork
            else -> EMPTY
        }

        @JvmStatic
        fun isCurrent(network: Network) = isCurrent(network.id)

        @JvmStatic
        fun isIntermediate(networkId: Long) = hasIntermediate() && intermediate().id == networkId

        /** The id of the current network. */
        @JvmStatic
        fun getCurrentId(): Long = current().id

        @JvmStatic
        fun hasCurrent(): Boolean {
            return AppSession.hasCurrentNetwork
        }

        @JvmStatic
        fun hasIntermediate(): Boolean {
            return AppSession.hasIntermediateNetwork
        }

        @JvmStatic
        fun from(data: NetworkData): Network = NetworkImpl(data)

        /**
         * Re-checks the user's access to the current network (a gated plan's status may have
         * changed elsewhere): refreshes the session's user and network when a network is current.
         */
        @JvmStatic
        fun reauthIfNeeded() {
            // With no current network it returns at once and nothing is refreshed.
            if (!hasCurrent()) return
            // Passes the navigator's subscription handler and a consumer that does nothing, so
            // whatever the refresh delivers is ignored here and callers get no signal when it
            // ends.
            AppSession.refresh(FragmentNavigator.subscriptionHandler, true, MNConsumer { })
        }
    }
}
