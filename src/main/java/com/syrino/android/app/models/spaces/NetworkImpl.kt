/*
 * Wraps one NetworkData snapshot and presents it as a Network. Most properties read straight from
 * `data`, so when refresh swaps in a new snapshot they all change together. A few derived values
 * (grey avatar paths, ambassador color, the past-due reminder timestamp) are held in fields that
 * cache() recomputes at construction and after each refresh. SolmeBex collections live in a map
 * keyed by collection id: fetchSolmeBexCollections fills it, and later insert, remove, reorder and
 * update calls edit it in place and usually publish the position-sorted list on
 * solmeBexCollectionsFlow. Server calls go through NetworkPresenter and report back through
 * success and error callbacks.
 */
package com.syrino.android.app.models.spaces

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.features.NetworkDiscoveryImpl
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.spaces.features.NetworkMemberListImpl
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.appendPathBeforeQuery
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.flexspaces.SolmeBexCollectionImpl
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.flexspaces.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.pusher.CollectionUpdatedData
import com.syrino.android.features.flexspaces.data.pusher.SolmeBexFeaturesReorderedData
import com.syrino.android.features.flexspaces.data.pusher.SolmeBexMovedData
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.mfa.constants.MFAEnabledType
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.net.URISyntaxException
import java.text.NumberFormat

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The class is observable for data binding and implements Network. `data` is a var because refresh
 * replaces the whole snapshot rather than editing it field by field.
 */
class NetworkImpl(
    private var data: NetworkData,
) : BaseObservable(), Network {

    /**
     * Starts out holding this same instance. Refresh assigns this instance again once the new data
     * has been applied.
     */
    override val flow: MutableStateFlow<Network> = MutableStateFlow(this)

    override val isCurrent: Boolean get() = Network.isCurrent(this)
    /**
     * Uses the same emptiness check that guards cache(), so an invalid network never has its
     * derived fields recomputed.
     */
    override val isValid: Boolean get() = data.isNotEmpty
    override val type: String = "Network"

    /**
     * Empty until fetchSolmeBexCollections succeeds. Before that, every method that looks up a
     * collection by id finds nothing and does nothing. The fetch replaces the whole map; every
     * other method edits the entries in place.
     */
    private var solmeBexCollectionsMap: MutableMap<Long, SolmeBexCollection> = mutableMapOf()

    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends. If a slow collector has not
     * yet taken a list, a newer list replaces it, so collectors may skip in-between states but
     * still end up with the latest. There is no replay, so a new subscriber sees nothing until the
     * next emission.
     */
    override val solmeBexCollectionsFlow = MutableSharedFlow<List<SolmeBexCollection>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Stays empty until fetchGiftDefinitions succeeds. Each success replaces the whole list.
     */
    override var giftDefinitions: List<GiftDefinitionData> = emptyList()

    /**
     * Set once from the constructor data here and set again by cache(). When the data is empty,
     * cache() returns early and leaves this initial value in place.
     */
    override var greyLightAvatarUrl: String =
        ImgUtil.generateGreyScaleImagePath(data.avatarImageUrl)
    override var greyDarkAvatarUrl: String =
        ImgUtil.generateGreyScaleImagePath(data.avatarDarkModeUrl)
    /**
     * Stays EMPTY until cache() parses the ambassador program color from non-empty data.
     */
    override var ambassadorColor: MNColor = MNColor.EMPTY
    /**
     * Stays 0 until cache() loads the stored value. trackPastDueReminderPopupDismissed then keeps
     * it in step with what is stored.
     */
    override var lastPastDueReminderTimestamp: Long = 0

    /**
     * The four feature objects are built once from the constructor data and kept for the life of
     * this object. Refresh feeds them new data through updateData instead of replacing them, so
     * the same instances stay in `features`.
     */
    override var feedFeature =
        NetworkFeedImpl(data)

    override var eventFeature =
        NetworkEventImpl(data)

    override var discoveryFeature =
        NetworkDiscoveryImpl(data)

    override var memberListFeature =
        NetworkMemberListImpl(data)

    override val onlineLiveSpaces: GlobalLiveSpaces = GlobalLiveSpaces.create()

    override val welcomeChecklist: WelcomeChecklist = WelcomeChecklist.create()

    /**
     * Mutated in place by populateFeatureTabs, which clears and refills it, so any holder of this
     * list sees the rebuilt tabs.
     */
    override val features = mutableListOf<Feature<*>>()

    /**
     * Derived fields are cached only for non-empty data. The feature tabs are always built, so
     * even an empty network has a (possibly empty) `features` list.
     */
    init {
        if (data.isNotEmpty) {
            cache()
        }
        populateFeatureTabs()
    }

    /**
     * Recomputes the fields derived from `data`. When the data is empty it returns early and keeps
     * the previous values, so a refresh that yields empty data leaves the old cached values in
     * place. The reminder timestamp is read from shared preferences under a key built from this
     * network's id, so each network keeps its own value.
     */
    override fun cache() {
        if (data.isEmpty) return

        this.greyLightAvatarUrl = ImgUtil.generateGreyScaleImagePath(data.avatarImageUrl)
        this.greyDarkAvatarUrl = ImgUtil.generateGreyScaleImagePath(data.avatarDarkModeUrl)

        this.ambassadorColor = MNColor.fromString(data.ambassadorProgram.color)

        this.lastPastDueReminderTimestamp =
            SharedPrefUtil.getLong(SharedPrefsConfig.getLastPastDueReminderTimestampKey(id))
    }

    override val hasCustomRoleSilos = true

    /** The network's green room, if it has one. */
    val greenRoomData: SolmeBexTinyData?
        get() = data.greenRoom

    /**
     * Starts from the interface's default tag data, then overrides the avatar with the light
     * avatar URL and the enabled features with this network's map.
     */
    override fun toTagData(): TagData {
        return super<Network>.toTagData().apply {
            avatarUrl = lightAvatarUrl
            enabledFeatures = data.enabledFeatures
        }
    }

    /**
     * Uses server time from TimeKeeper rather than the device clock, so a later comparison against
     * server time does not depend on local clock drift.
     */
    override fun trackPastDueReminderPopupDismissed() {
        this.lastPastDueReminderTimestamp = TimeKeeper.getInstance().serverTimeMillis
        // The key is built from this network's id, matching the one read in cache().
        SharedPrefUtil.putLong(
            SharedPrefsConfig.getLastPastDueReminderTimestampKey(id),
            lastPastDueReminderTimestamp
        )
    }

    /**
     * Maps each navigation tab to one of the four feature objects. A tab whose feature is none of
     * the four becomes Feature.EMPTY, which stays only if its isEnabled is true. Disabled features
     * are dropped, and the rest are ordered by each feature object's own position; sortedBy is
     * stable, so ties keep tab order. The list is cleared first, so calling this again never
     * duplicates tabs.
     */
    fun populateFeatureTabs() {
        features.clear()
        features += data.navigationTabs
            .map {
                when (it.feature) {
                    OwnableSpaceFeature.FEED -> feedFeature
                    OwnableSpaceFeature.EVENTS -> eventFeature
                    OwnableSpaceFeature.DISCOVERY -> discoveryFeature
                    OwnableSpaceFeature.MEMBER_LIST -> memberListFeature
                    else -> Feature.EMPTY
                }
            }
            .filter { it.isEnabled }
            .sortedBy { it.position }
    }

    /**
     * Only SolmeBex creation is ever allowed, and only for hosts or moderators; any other type,
     * including null, returns false.
     */
    override fun canCreateSpace(spaceType: String?): Boolean {
        // Only the exact string "SolmeBex" can return true. "Network", any other string and null
        // all return false.
        return when (spaceType) {
            "SolmeBex" -> isHostOrModerator
            else -> false
        }
    }

    /**
     * The label starts as the privacy setting's user-facing text. When the network is paid, the
     * "paid" string replaces it whatever the privacy is. Its first letter is capitalized before it
     * goes into the template after the name.
     */
    override fun buildInfoText(): MNString {
        var privacy = SpacePrivacy.toUserFacingString(privacy)

        if (isPaid) {
            privacy = MNString.fromStringRes(R.string.paid)
        }

        return MNString.fromStringRes(R.string.network_info_text, name, privacy.capitalizeFirstLetter())
    }

    /**
     * The plural form is chosen from the raw count, while the shown number is formatted for the
     * default locale. For example, 1234 members shows as "1,234" in a US locale but picks the
     * plural form for 1234.
     */
    override fun buildMemberCountText(): MNString {
        return MNString.fromPluralStringRes(
            R.plurals.member_count_string,
            memberCount.toInt(),
            NumberFormat.getInstance().format(memberCount)
        )
    }

    /**
     * Never returns null. When no level matches the id, it wraps a default AmbassadorLevelData, so
     * callers cannot tell a missing level from a blank one by null checks.
     */
    override fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel {
        return AmbassadorLevel(ambassadorLevels.firstOrNull { it.id == levelId } ?: AmbassadorLevelData())
    }

    /**
     * A SolmeBex whose collection has not been fetched is silently ignored and nothing is
     * emitted.
     */
    override fun addJoinedSolmeBex(solmeBex: SolmeBex) {
        // The collection is found through the SolmeBex's own collectionId, so this only works
        // after the collections have been fetched.
        val collection: SolmeBexCollection? = solmeBexCollectionsMap[solmeBex.collectionId]
        if (collection != null) {
            collection.addSolmeBex(solmeBex.toSolmeBexTiny(), false)
            // The emission runs on the application scope, so this method returns before collectors
            // get the new list.
            MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
        }
    }

    override val attributionDisplayName: String get() = data.attributionDisplayName
    override val badgeCustomFieldId: Long get() = data.badgeCustomFieldId
    override val brandBannerOnColorUrl: String get() = data.brandBannerOnColorUrl
    override val brandBannerDarkModeUrl: String get() = data.brandBannerDarkModeUrl
    override val canUpgradeBillingPlan: Boolean get() = data.canUpgradeBillingPlan
    override val companyUrl: String get() = data.companyUrl
    override val channelName: String get() = data.channelName
    override val creatorId: Long get() = data.creatorId
    override val createdAt: String get() = data.createdAt
    override val customLinks: List<CustomLinkData> get() = data.customLinks
    override val customSupportLink: String get() = data.customSupportLink
    override val customSupportTitle: String get() = data.customSupportTitle
    override val customerAnalyticsKey: String get() = data.customerAnalyticsKey
    override val description: String get() = data.description
    override val externalTermsUrl get() = data.externalPolicyUrl
    /**
     * A blank policy name falls back to the network name, so the terms link always has a label.
     */
    override val externalTermsName get() = data.externalPolicyName.ifBlank { name }
    override val gamificationMilestones: List<GamificationMilestoneData> get() = data.gamificationMilestones
    override val hasPrivateCustomFields: Boolean get() = data.hasPrivateCustomFields
    override val headerImageUrl: String get() = data.headerImageUrl
    override val headerVideo: HeaderVideoData get() = data.headerVideo
    override val hostSiloName: String get() = data.hostSilo.name
    override val hostCount: Int get() = data.hostCount
    override val id: Long get() = data.id
    /**
     * Builds a new list on every call, so callers can change the result without touching `data`.
     */
    override val inAppDomains: List<InAppDomainData> get() = data.inAppDomains.toMutableList()
    override val inviteLink: String get() = data.inviteLink
    override val lastActivityAt: String get() = data.lastActivityAt
    override val lightAvatarUrl get() = data.avatarImageUrl
    /**
     * When the dark-mode avatar is null or blank, the light avatar is shown in dark mode too.
     */
    override val darkAvatarUrl: String
        get() = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() } ?: lightAvatarUrl
    override val location get() = data.location
    override val manageZoomUrl: String get() = data.manageZoomLink
    override val memberCount: Int get() = data.memberCount
    /**
     * A missing MFA setting is treated as NONE, so callers never get null.
     */
    override val mfaRequiredType: MFAEnabledType get() = data.mfaEnabledType ?: MFAEnabledType.NONE
    override val ambassadorImageUrl get() = data.ambassadorProgram.imageUrl
    override val ambassadorProgramTitle get() = data.ambassadorProgram.title
    override val ambassadorProgramDescription get() = data.ambassadorProgram.description
    override val contributorSiloName: String get() = data.contributorSilo.name
    override val moderatorSiloName: String get() = data.moderatorSilo.name
    override val name: String get() = data.name
    override val networkId: Long get() = data.networkId
    override val networkLink get() = data.communityLink
    /**
     * A blank deep link falls back to the community link, the same value networkLink returns.
     */
    override val appDeeplink: String get() = data.appDeeplink.ifBlank { data.communityLink }
    /**
     * A blank main banner falls back to the fixed-ratio banner. isBackgroundImageFixedRatio is
     * true in exactly the case where this fallback gives a non-blank URL.
     */
    override val backgroundImageUrl get() = data.backgroundImageBannerUrl.ifBlank { data.backgroundImageBannerFixedRatioUrl }
    override val inviteTitleString get() = MNString.fromStringRes(R.string.invite_modal_title)
    override val groupManagementTitle: MNString get() = MNString.fromStringRes(2131887780)
    override val overrideTheme: ThemeData get() = data.theme
    override val passwordStrengthHint get() = data.passwordStrengthHint
    override val presenceChannelName: String get() = data.presenceChannelName
    override val primaryCustomField: CustomFieldThinData get() = data.primaryCustomField

    @Deprecated(
        "As of Plans and Privacy project we will be removing all privacy from the app, and replacing it " +
                "with a combination of `open`/`plan access` and `isJoinable` checks."
    )
    override val privacy: SpacePrivacy get() = data.privacy
    override val purpose: String get() = data.purpose

    @Deprecated(
        "Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. " +
                "This field can becompletely removed."
    )
    /**
     * Only the current network reports a role, taken from the current user. Any other network
     * returns null, whatever the user's membership there.
     */
    override val role: UserRole? get() = if (isCurrentNetwork()) User.current().role else null
    override val settingsLink: String get() = data.settingsLink

    @Deprecated("Stripe is no longer used on Android")
    override val stripeApiKey: String get() = data.stripePublishableKey
    override val subtitle: String get() = data.subtitle

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override val suggestedPlan: PlanData get() = data.suggestedPlan

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override val suggestedPlanBundlePlanType: BundlePlanType? get() = data.suggestedPlanBundlePlanType
    override val supportEnabled: Boolean get() = data.supportEnabled
    override val theme: ThemeData get() = data.theme
    override val updatedAt: String get() = data.updatedAt

    /** The sign-in button title of the network's SSO provider; a blank name falls back to the default title. */
    override val sSOName: MNString
        get() = MNString.fromString(data.ssoProvider.name).ifBlank(DEFAULT_SSO_PROVIDER_SILO_NAME_RES)
    override val ssoAuthenticationUrl get() = data.ssoProvider.authLink
    override val ssoRegistrationUrl get() = data.ssoProvider.registerLink

    override fun bundleCount(): Int = data.bundleCount

    override val calendarLink: String get() = data.calendarLink
    override val eventCreationLink: String get() = data.eventCreationLink
    override val articleCreationLink: String get() = data.articleCreationLink
    override val addSpaceLink: String get() = data.solmeBexCreationLink
    override val billingUpgradeLink: String get() = data.billingUpgradeLink
    /**
     * A blank ambassador link from the server falls back to the shared template in OwnableSpace.
     */
    override val ambassadorLink: MNString get() = MNString.fromString(data.ambassadorLink)
            .ifBlank(OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE)
    override val ambassadorReferralsTitle: MNString get() = MNString.fromStringRes(R.string.ambassador_referrals)

    override val siloName: MNString get() = MNString.fromStringRes(R.string.custom_silo_name_default)

    @Deprecated(
        "Only use this for [Network]s, not other Ownable Space types. Instead use `bundle_count` > 0 to know " +
                "if the SolmeBex is included in any bundles. `has_bundles` is rigidly coupled with the concept " +
                "of a network that is selling bundles, not necessarily including itself as a product."
    )
    override fun hasBundles(): Boolean {
        return data.hasBundles
    }

    override fun hasMultipleBundles(): Boolean {
        // Needs at least two bundles. A single bundle counts for isAssociatedWithAnyBundle but not
        // for this.
        return data.bundleCount > 1
    }

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override fun hasSuggestedPlan(): Boolean {
        return data.suggestedPlan.isNotEmpty
    }

    override val ambassadorLevels: List<AmbassadorLevelData>
        get() = data.ambassadorProgram.levels

    /**
     * Only "Network" and "SolmeBex" have a plural silo name. Any other type, and null, returns
     * MNString.EMPTY.
     */
    override fun getSiloPluralName(spaceType: String?): MNString {
        return when (spaceType) {
            "Network" -> MNString.fromStringRes(R.string.network_silos)
            "SolmeBex" -> MNString.fromStringRes(R.string.flex_space_edit_silos)
            else -> MNString.EMPTY
        }
    }

    /**
     * The SolmeBex link is derived from the network settings link by inserting a "spaces" path
     * segment before any query, which is why this can throw URISyntaxException. Unknown or null
     * types return an empty string.
     */
    @Throws(URISyntaxException::class)
    override fun getSettingsLinkForType(spaceType: String?): String {
        return when (spaceType) {
            "Network" -> data.settingsLink
            "SolmeBex" -> settingsLink.appendPathBeforeQuery("spaces")
            else -> ""
        }
    }

    override val settingsMembersLink get() = data.settingsMembersLink

    /**
     * Inherits the URISyntaxException from building the SolmeBex link.
     */
    @Throws(URISyntaxException::class)
    override fun hasSettingsLinkForType(spaceType: String?): Boolean {
        // False for unknown or null types, because those give an empty string. Also false when the
        // server sent a blank settings link.
        return getSettingsLinkForType(spaceType).isNotBlank()
    }

    /**
     * Uses the banner after its fallback, so a network with only a fixed-ratio banner still counts
     * as having a background image.
     */
    override val hasBackgroundImage: Boolean
        get() = backgroundImageUrl.isNotBlank()

    override fun fetchSolmeBexCollections(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The fetch runs when the PRIVACY_BREAKDOWN transitional flag is on or the user is a
        // member. Otherwise onSuccess is called right away and the collection map is left as it
        // was, possibly still empty.
        if (isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) || isMember) {
            NetworkPresenter.getSolmeBexNavigation(
                handler,
                { navigationMenuData ->
                    val solmeBexCollections = navigationMenuData.solmeBexCollections
                    val flexSpaces = navigationMenuData.spaces

                    // Each collection is built from its own data plus the full list of spaces from
                    // the same navigation response.
                    val collectionList: List<SolmeBexCollection> = solmeBexCollections.map {
                        SolmeBexCollectionImpl(it, flexSpaces)
                    }

                    // Replaces the whole map, dropping collections that are no longer in the
                    // response. If the response repeats a collection id, associateBy keeps the
                    // last one.
                    solmeBexCollectionsMap = collectionList.associateBy { it.id }.toMutableMap()
                    // The emission is launched before onSuccess runs, but it is asynchronous, so
                    // collectors may get the list after onSuccess returns.
                    MBApplication.scope.launch { solmeBexCollectionsFlow.emit(this@NetworkImpl.solmeBexCollections) }
                    onSuccess.run()

                    //fetch network indicators now that we know what collections we have
                    fetchIndicators(
                        FragmentNavigator.getSubscriptionHandler(),
                        { },
                        { })
                },
                onError
            )
        } else {
            // In this branch onSuccess still runs, so callers cannot tell a skipped fetch from a
            // successful one.
            Timber.d("Skipped fetching SolmeBex Collections since we're not a member of the Network yet!")
            onSuccess.run()
        }
    }

    override fun fetchGiftDefinitions(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getGiftDefinitions(
            handler,
            {
                // The whole list is replaced before onSuccess runs, so the success callback
                // already sees the new definitions.
                giftDefinitions = it.items
                onSuccess.run()
            },
            onError)
    }

    override fun fetchIndicators(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Asks for the indicators of this network's id. The error consumer is passed through
        // unchanged.
        NetworkPresenter.getIndicators(
            handler,
            id,
            app.network.callbacks.CallbackConsumer(0, onSuccess),
            onError)
    }

    override val shouldShowGlobalLiveGallery: Boolean
        get() = !onlineLiveSpaces.isEmpty

    override val isGamificationPointsEnabled: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_POINTS)

    override val isStreaksEnabled: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_STREAKS)

    override fun fetchLiveSpaces(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<LiveSpace>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Each returned item is turned into a LiveSpace through getOrCreate before the whole list
        // goes to onSuccess.
        NetworkPresenter.getLiveSpaces(
            handler,
            MNConsumer { data -> onSuccess.accept(data.items.map { LiveSpace.getOrCreate(it) }) },
            onError)
    }

    /**
     * All four conditions must hold. The global live gallery takes priority: whenever it would
     * show, the checklist is hidden, even if it is incomplete and the flag is on.
     */
    override val shouldShowWelcomeChecklist: Boolean
        get() {
            return isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST)
                    && !welcomeChecklist.isComplete
                    && !welcomeChecklist.isEmpty
                    && !shouldShowGlobalLiveGallery
        }

    /**
     * Same test as isAssociatedWithAnyBundle: any bundle at all gates access.
     */
    override val isAccessGated: Boolean
        get() = data.bundleCount > 0

    override val isAssociatedWithAnyBundle: Boolean
        get() = data.bundleCount > 0

    override val isDiscoverable: Boolean
        get() = data.isDiscoverable

    override val isExplorable: Boolean
        get() = data.isExplorable

    override val isJoinable: Boolean
        get() = data.isJoinable

    override fun isSSOAvatarLocked(): Boolean = data.ssoProvider.lockAvatar

    override fun isSSOMiniBioLocked(): Boolean = data.ssoProvider.lockShortBio

    override fun isTopMembersFeatureEnabled(): Boolean = data.topMembersEnabled

    /**
     * Needs the ADVANCED_BRANDING flag and a non-blank dark banner URL.
     */
    override val isBrandBannerDarkModeEnabled: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) &&
                data.brandBannerDarkModeUrl.isNotBlank()

    override val isBrandBannerOnColorEnabled: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) &&
                data.brandBannerOnColorUrl.isNotEmpty()

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override val isSuggestedPlanBundleHasMultiplePlans: Boolean
        get() = data.suggestedPlanBundleHasMultiplePlans

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override val isSuggestedPlanBundleMultiple: Boolean
        get() = data.suggestedPlanBundleMultiple

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    /**
     * True only for the INTERNAL_MULTIPLE bundle type. Any other value, including null, gives
     * false.
     */
    override val isSuggestedPlanBundleTypeMultiple: Boolean
        get() = data.suggestedPlanBundleType == BundleType.INTERNAL_MULTIPLE

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    /**
     * The enum constant is on the left, so a null pricing type compares as false rather than
     * failing. The three checks below work the same way.
     */
    override val isSuggestedPlanFree: Boolean
        get() = PricingType.FREE == data.suggestedPlanBundlePricingType

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override val isSuggestedPlanSubscription: Boolean
        get() = PricingType.SUBSCRIPTION == data.suggestedPlanBundlePricingType

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override val isSuggestedPlanTokenGated: Boolean
        get() = PricingType.TOKEN_GATED == data.suggestedPlanBundlePricingType

    @Deprecated(
        "All of the included `suggestedPlan` namespaced fields should not " +
                "live in the OwnableSpace data model and instead be transitioned into " +
                "a `suggested_bundle` structure. This would simplify a large portion of logic " +
                "across many screens. If adding or using these fields is required for a new project " +
                "please inquire as to if the return on investment for taking on this data restructuring " +
                "would be appropriate for your squad and project!"
    )
    override val isSuggestedPlanNonpaid: Boolean
        get() = PricingType.NONPAID == data.suggestedPlanBundlePricingType

    /**
     * A registration URL counts only while SSO is enabled, so a leftover URL with SSO off gives
     * false.
     */
    override fun hasSSORegistrationUrl(): Boolean {
        return isSSO() && ssoRegistrationUrl.isNotBlank()
    }

    override fun isSSO(): Boolean = data.ssoEnabled

    override val ssoUseInternalBrowser: Boolean
        get() = data.ssoProvider.useInAppBrowser

    override fun hasArticleCreationLink(): Boolean {
        return data.articleCreationLink.isNotBlank()
    }

    override fun hasCustomerAnalyticsKey(): Boolean {
        return data.customerAnalyticsKey.isNotBlank()
    }

    override fun hasEventCreationLink(): Boolean {
        return data.eventCreationLink.isNotBlank()
    }

    override fun hasExternalTerms(): Boolean {
        return data.externalPolicyUrl.isNotBlank()
    }

    override fun hasFreeBundles(): Boolean {
        return data.hasFreeBundles
    }

    override fun hasHeaderVideo(): Boolean {
        return !data.headerVideo.isEmpty
    }

    override fun hasPurpose(): Boolean {
        return data.purpose.isNotBlank()
    }

    /**
     * True only when the main banner is blank and the fixed-ratio banner is not, which is exactly
     * when backgroundImageUrl uses its fallback.
     */
    override val isBackgroundImageFixedRatio: Boolean
        get() = data.backgroundImageBannerUrl.isBlank() &&
                data.backgroundImageBannerFixedRatioUrl.isNotBlank()

    /**
     * Depends only on the current user, not on any field of this network.
     */
    override fun canInvite(): Boolean {
        return User.current().canNetworkInvite()
    }
    override fun allowTokenSignUp(): Boolean {
        // When SSO is enabled, don't allow sign-up with tokens.
        return !isSSO()
    }

    /**
     * On success, the new snapshot replaces `data`, the features and tabs are rebuilt, the flow
     * and cache are updated, the success callback runs, and finally a local refresh broadcast is
     * sent. On failure, `data` stays as it was.
     */
    override fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Refreshing Network %s (%s)...", name, id)
        // The third argument is true only when this is the current network and the session holds a
        // user token for this network's id.
        NetworkPresenter.getNetwork(
            handler,
            id,
            isCurrent && AppSession.hasUserToken(id),
            {
                Timber.d("Successfully refreshed the network data")
                // The new data is pushed into the existing feature objects before the flow and
                // cache are updated, so observers reacting to the flow read consistent feature
                // data. Feature tabs are rebuilt from the new data as well.
                data = it
                feedFeature.updateData(data)
                eventFeature.updateData(data)
                discoveryFeature.updateData(data)
                memberListFeature.updateData(data)
                populateFeatureTabs()
                flow.value = this
                cache()
                MNCallback.safeInvoke(onSuccess)
                // The broadcast is sent after onSuccess, so listeners are notified after the
                // caller's own handling has run.
                BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
            },
            {
                onError.accept(it)
            }
        )
    }

    /**
     * Ids not in the map are skipped. One emission follows all repositions, and it happens even
     * when no id matched.
     */
    override fun reorderSolmeBexCollections(positionMap: Map<Long, Int>) {
        positionMap.forEach {
            val collectionId = it.key
            val newPosition = it.value
            val collection = solmeBexCollectionsMap[collectionId]
            collection?.reposition(newPosition)
        }
        MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
    }

    override fun removeSolmeBexCollection(collectionId: Long): SolmeBexCollection? {
        // Returns the removed collection, or null for an unknown id. Only a real removal emits a
        // new list.
        val collection = solmeBexCollectionsMap.remove(collectionId)

        if (collection != null) {
            MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
        }

        return collection
    }

    /**
     * A collection whose id is already in the map is replaced, not duplicated. The new list is
     * always emitted.
     */
    override fun insertSolmeBexCollection(collection: SolmeBexCollection) {
        solmeBexCollectionsMap[collection.id] = collection
        MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
    }

    override fun reorderFlexSpaces(collectionId: Long, positionMap: Map<Long, Int>) {
        // An unknown collection id does nothing and emits nothing.
        val collection = solmeBexCollectionsMap[collectionId]
        if (collection != null) {
            collection.repositionFlexSpaces(positionMap)
            MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
        }
    }

    override fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData) {
        // The target collection comes from the data's collectionId. When that collection is not
        // loaded, the update is dropped without any emission.
        val collection = solmeBexCollectionsMap[solmeBexTinyData.collectionId]
        if (collection != null) {
            collection.updateSolmeBex(solmeBexTinyData)
            MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
        }
    }

    /**
     * Checks collections in map order and stops at the first one that removes the space. The list
     * is emitted whether or not anything was removed. The result says whether any collection held
     * the space.
     */
    override fun removeSolmeBex(spaceId: Long): Boolean {
        var removedSpace: SolmeBexTinyData? = null
        for ((_, collection) in solmeBexCollectionsMap) {
            val result = collection.removeSolmeBex(spaceId)
            if (result != null) {
                removedSpace = result
                break
            }
        }
        MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
        return removedSpace != null
    }

    /**
     * Looks only in the named collection. The removal is tried, and the list emitted, only when
     * that collection lists the space. True is returned only when removeSolmeBex gives back a
     * result; newSpacesCount is passed on unchanged.
     */
    override fun removeSolmeBex(spaceId: Long, collectionId: Long, newSpacesCount: Int?): Boolean {
        val collection = solmeBexCollectionsMap[collectionId]
        if (collection != null) {
            val hasSolmeBex = collection.flexSpaces.any { it.id == spaceId }

            if (hasSolmeBex) {
                val result = collection.removeSolmeBex(spaceId, newSpacesCount)
                MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
                if (result != null) return true
            }
        }

        return false
    }

    /**
     * Returns the updated collection, or null when the id is unknown, in which case nothing is
     * emitted.
     */
    override fun updateSolmeBexCollection(data: CollectionUpdatedData): SolmeBexCollection? {
        val collection = solmeBexCollectionsMap[data.collectionId]
        if (collection != null) {
            collection.updateData(data)
            MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
        }
        return collection
    }

    /**
     * Moves a space by taking it out of the old collection and adding it to the new one. Nothing
     * happens unless the old collection exists and actually holds the space. If the destination is
     * not in the map, the space ends up in neither collection, yet the list is still emitted.
     */
    override fun updateSolmeBexCollection(data: SolmeBexMovedData) {
        val oldCollection = solmeBexCollectionsMap[data.oldCollectionId]
        if (oldCollection != null) {
            val space = oldCollection.removeSolmeBex(data.spaceId)
            if (space != null) {
                val newCollection = solmeBexCollectionsMap[data.newCollectionId]
                newCollection?.addSolmeBex(space)

                MBApplication.scope.launch { solmeBexCollectionsFlow.emit(solmeBexCollections) }
            }
        }
    }

    /**
     * Writes the new positions straight into the navigation tabs in `data`; ids with no matching
     * tab are ignored. The tabs are then rebuilt, and listeners are told through the event bus
     * rather than the flow. The next refresh replaces these positions with the server's.
     */
    override fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData) {
        data.positionMap.forEach { (id, position) ->
            this.data.navigationTabs.firstOrNull { it.id == id }?.position = position
        }
        this.populateFeatureTabs()
        MBApplication.eventBus.send(OwnableSpaceFeaturesReorganizedEvent(this), MBApplication.scope)
    }

    /**
     * Returns an empty string when no loaded collection has the id, for example before the first
     * fetch.
     */
    override fun getSolmeBexCollectionName(collectionId: Long): String {
        return solmeBexCollections
            .firstOrNull { it.id == collectionId }
            ?.name ?: String.empty()
    }

    /**
     * Searches only loaded collections, so it is false for every id until the collections have
     * been fetched.
     */
    override fun hasSolmeBexInCollections(solmeBexId: Long): Boolean {
        return solmeBexCollections.any { collection ->
            collection.flexSpaces.any { it.id == solmeBexId } }
    }

    override fun getHostSiloPart(siloPart: SiloData.SiloPart): String {
        return data.hostSilo.getSiloPart(siloPart)
    }

    /**
     * The article id is put into the edit link template. The other link builders below work the
     * same way.
     */
    override fun getArticleEditLink(id: Long): String {
        return UrlUtil.fillPlaceholderId(data.articleEditLink, id)
    }

    override fun getCourseWorkEditLink(id: Long): String {
        return UrlUtil.fillPlaceholderId(data.courseWorkEditLink, id)
    }

    override fun getEventEditLink(id: Long): String {
        return UrlUtil.fillPlaceholderId(data.eventEditLink, id)
    }

    /**
     * The instance index may be null and is passed on to the URL helper as is.
     */
    override fun getEventEditLink(id: Long, instanceIndex: String?): String {
        return UrlUtil.fillPlaceholderIdAndInstanceIndex(
            data.eventInstanceEditLink,
            id,
            instanceIndex
        )
    }

    override fun getEventInstanceSettingsLink(eventId: Long, instanceIndex: String?): String {
        return UrlUtil.fillPlaceholderIdAndInstanceIndex(
            data.eventInstanceSettingsLink,
            eventId,
            instanceIndex
        )
    }

    override fun getEventSettingsLink(eventId: Long): String {
        return UrlUtil.fillPlaceholderId(data.eventSettingsLink, eventId)
    }

    /**
     * The standard and transitional flag overloads both read the flags from the current data
     * snapshot, so their results can change after a refresh.
     */
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean {
        return data.isFeatureFlagEnabled(featureFlag)
    }

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean {
        return data.isFeatureFlagEnabled(featureFlag)
    }

    /**
     * POST_NATIVE_VIDEO must be on. After that, hosts may always upload, moderators need
     * MODERATOR_NATIVE_VIDEO_CREATION, and MEMBER_NATIVE_VIDEO_CREATION lets anyone upload. For
     * example, a moderator with only the member flag on may upload, while a moderator with neither
     * extra flag may not.
     */
    override fun canUploadVideos(): Boolean {
        if (!isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)) return false

        return when {
            User.current().isHost -> true
            isFeatureFlagEnabled(FeatureFlag.MODERATOR_NATIVE_VIDEO_CREATION)
                && User.current().isModerator -> true
            isFeatureFlagEnabled(FeatureFlag.MEMBER_NATIVE_VIDEO_CREATION) -> true
            else -> false
        }
    }

    /**
     * Writes into the current snapshot's enabled-features map, and togglePrivateChat below does
     * the same. Neither triggers an emission, and both values are replaced when refresh installs
     * new data.
     */
    override fun toggleIndividualPrivateChatControl(isEnabled: Boolean) {
        this.data.enabledFeatures[FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL.fieldName] = isEnabled
    }

    override fun togglePrivateChat(isEnabled: Boolean) {
        this.data.enabledFeatures[FeatureFlag.PRIVATE_CHAT.fieldName] = isEnabled
    }

    override fun fetchTrackingInfoIfNeeded() {
        // Intentionally a no-op
    }

    /**
     * Builds a new list on every call, sorted by position. Ties keep the map's insertion order
     * because sortedBy is stable.
     */
    override val solmeBexCollections: List<SolmeBexCollection>
        get() = solmeBexCollectionsMap.values.toList().sortedBy { it.position }

    companion object {
        /**
         * Used by sSOName when the provider's name is blank.
         */
        @StringRes
        private val DEFAULT_SSO_PROVIDER_SILO_NAME_RES = R.string.sign_up_screen_sso_default_button_title
    }

    /**
     * Like getSiloPluralName, only "Network" and "SolmeBex" have a name. Other types and null
     * return MNString.EMPTY.
     */
    override fun getSiloName(spaceType: String?): MNString {
        return when (spaceType) {
            "Network" -> MNString.fromStringRes(R.string.custom_silo_name_default)
            "SolmeBex" -> MNString.fromStringRes(R.string.custom_silo_name_flex_default)
            else -> MNString.EMPTY
        }
    }
}
