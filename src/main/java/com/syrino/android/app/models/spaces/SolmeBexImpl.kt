/*
 * Wraps one SolmeBexData record as an observable space model. Most properties read straight from
 * that record, and silo names, theme, attribution and creation links fall back to the current
 * Network. Construction can register the instance in the Spaces cache, builds one feature object
 * per feature kind from the same record, then derives the ordered tab list in features. refresh
 * swaps the record, pushes it into every feature, rebuilds the tabs and reassigns flow before
 * course data is fetched; join and leave change the record only inside their server callbacks.
 * Code that replaces data must also update each feature.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.features.ChatImpl
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.EventPageImpl
import com.syrino.android.app.models.spaces.features.SolmeBexDiscoveryImpl
import com.syrino.android.app.models.spaces.features.SolmeBexEventImpl
import com.syrino.android.app.models.spaces.features.SolmeBexFeedImpl
import com.syrino.android.app.models.spaces.features.SolmeBexMemberListImpl
import com.syrino.android.app.models.spaces.features.HashtabImpl
import com.syrino.android.app.models.spaces.features.SpacePageImpl
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.flexspaces.data.FeatureTabData
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.pusher.SolmeBexFeaturesReorderedData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.flow.MutableStateFlow
import org.apache.commons.lang3.StringUtils
import java.text.NumberFormat

class SolmeBexImpl @JvmOverloads constructor(
    private var data: SolmeBexData,
    cacheModel: Boolean = true
) : BaseObservable(), SolmeBex {

    /**
     * Starts out holding this same instance. refresh assigns this again after it swaps the record,
     * so collectors read the mutated object rather than a new one.
     */
    override val flow = MutableStateFlow<SolmeBex>(this)
    /**
     * Reads the flag from this space's own data, not from the network. Compare the network-level
     * checks in canNavigateToSpace and the branding getters.
     */
    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag) = data.isFeatureFlagEnabled(featureFlag)

    /**
     * Returns false for every spaceType, including null.
     */
    override fun canCreateSpace(spaceType: String?) = false

    /**
     * Used as the key for the silo-name lookup in siloName and for eventCreationLink.
     */
    override val type = "SolmeBex"

    /**
     * Property initializers and init blocks run in declaration order. This block runs before the
     * feature fields below exist, so it may only use values read from the constructor's data, such
     * as id and networkId.
     */
    init {
        if (cacheModel) {
            Spaces.cache(this)
        }
        // Report spaces that belong to a network other than the current one
        if (data.isNotEmpty() && !ExternalOnboarding.isActive) {
            // This check is logging only. A mismatched space is still built and cached. It is
            // skipped for empty data and while external onboarding is active.
            if (networkId != Network.current().networkId) {
                val currentFragment: MBFragment? = FragmentNavigator.getCurrentFragment()
                Log.toServer(
                    Log.Label.INCONSISTENT_NETWORK,
                    "found space $id from network $networkId (current Network is ${Network.current().id})when rendering ${currentFragment?.fragmentTag}"
                )
            }
        }
    }

    /**
     * Each feature object receives the same data reference at construction. Once refresh replaces
     * data, these objects see the new record only through their updateData calls.
     */
    override var feedFeature = SolmeBexFeedImpl(data)

    override var courseFeature = CourseImpl(data)

    override var chatFeature = ChatImpl(data)

    override var discoveryFeature = SolmeBexDiscoveryImpl(data)

    override var eventFeature = SolmeBexEventImpl(data)

    override var memberListFeature = SolmeBexMemberListImpl(data)

    override var spacePageFeature = SpacePageImpl(data)

    override var hashtabFeature = HashtabImpl(data)

    override var eventPageFeature = EventPageImpl(data)

    /**
     * Cleared and refilled in place by populateFeatureTabs, never reassigned, so anyone holding
     * this list sees tab rebuilds.
     */
    override val features: MutableList<Feature<*>> = mutableListOf()

    /**
     * Must stay below the feature fields. populateFeatureTabs maps tab kinds onto them, and run
     * earlier it would read fields that are not yet initialized.
     */
    init {
        populateFeatureTabs()
    }

    /**
     * Evaluated once at construction, so a later change to the silo name is not reflected here.
     * groupManagementTitle differs because it is a getter that rebuilds its string on each read.
     */
    override val inviteTitleString: MNString = MNString.fromStringRes(2131887388, siloName)

    /**
     * Resolved on every read from Network.intermediate(true), keyed by this model's type string.
     */
    override val siloName: MNString get() {
        return Network.intermediate(true).getSiloName(type)
    }

    /**
     * A paid space shows the paid label in place of its privacy wording. A non-paid space shows
     * the user-facing privacy string. Either way the label is capitalized and placed into the
     * template with the silo and network names.
     */
    override fun buildInfoText(): MNString {
        val nonPublicType = SpacePrivacy.toUserFacingString(privacy)
        val infoText = if (isPaid) MNString.fromStringRes(R.string.paid) else nonPublicType

        return MNString.fromStringRes(
            R.string.nonpublic_space_info_text,
            infoText.capitalizeFirstLetter(),
            siloName,
            Network.intermediate(true).name
        )
    }

    /**
     * The raw count picks the plural form, and the number is rendered with the default-locale
     * NumberFormat. For example, 1200 displays as "1,200" in an English locale, using the plural's
     * "other" form.
     */
    override fun buildMemberCountText(): MNString {
        return MNString.fromPluralStringRes(
            R.plurals.members,
            memberCount,
            NumberFormat.getInstance().format(memberCount)
        )
    }

    override val groupManagementTitle: MNString
        get() = MNString.fromStringRes(R.string.group_management_title_template, siloName)

    /**
     * Only the feed and event features fetch tracking info. The other features are not asked.
     */
    override fun fetchTrackingInfoIfNeeded() {
        feedFeature.fetchTrackingInfoIfNeeded()
        eventFeature.fetchTrackingInfoIfNeeded()
    }

    /**
     * Order matters. The record is swapped first, then every feature is updated, then the tabs are
     * rebuilt, because tab membership depends on data.navigationTabs and on each feature's state.
     * Unlike onAfterFetch, supplemental course data is fetched on every successful refresh.
     * onSuccess fires only after that fetch succeeds, and a failure in either request goes to the
     * same onError.
     */
    override fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getSolmeBex(handler, id, null, null, { solmeBexData: SolmeBexData ->
            data = solmeBexData
            courseFeature.updateData(data)
            feedFeature.updateData(data)
            eventFeature.updateData(data)
            chatFeature.updateData(data)
            discoveryFeature.updateData(data)
            memberListFeature.updateData(data)
            spacePageFeature.updateData(data)
            hashtabFeature.updateData(data)
            eventPageFeature.updateData(data)
            populateFeatureTabs()
            flow.value = this

            courseFeature.fetchSupplementalCourseData(handler, {
                onSuccess.run()
            }, onError)
        }, onError)
    }

    /**
     * Changes only the local record; no request is sent. refresh later overwrites it with the
     * server's value.
     */
    override fun setHasPendingInvite(pending: Boolean) {
        data.hasPendingInvite = pending
    }

    /**
     * Local-only, like setHasPendingInvite; refresh overwrites it with the server's value.
     */
    override fun setHasPendingInviteRequest(pending: Boolean) {
        data.hasPendingInviteRequest = pending
    }

    /**
     * && binds tighter than ||, so hosts and moderators can always invite. Anyone else must be a
     * member, and MEMBER_INVITES must be on in this space's own data.
     */
    override fun canInvite(): Boolean = isHostOrModerator || isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) && isMember

    override fun join(
        subscriptionHandler: SubscriptionHandler?,
        onJoinSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Local state changes only after the server confirms the join (the member's own list of spaces
        // too, as leave clears it). The member count is bumped here instead of being refetched, so a
        // join on 10 members shows 11.
        val onJoined = MNAction {
            data.isMember = true
            data.memberCount++
            User.current().toggleSolmeBexMember(id, true)
            Network.current().addJoinedSolmeBex(this)
            onJoinSuccess.run()
        }
        NetworkPresenter.joinSolmeBex(subscriptionHandler, id, { onJoined.run() }, onError)
    }

    override fun leave(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // On success, this space's membership and its host and moderator roles are cleared from
        // the current user and the network's listing, and the drawer is redrawn before the caller is told. The member count
        // is decremented locally with no floor at zero.
        NetworkPresenter.deleteSolmeBexMembership(subscriptionHandler, id, {
            data.isMember = false
            data.memberCount--

            Conversations.removeConversationById(id)
            User.current().toggleSolmeBexMember(id, false)
            User.current().toggleSolmeBexModerator(id, false)
            User.current().toggleSolmeBexHost(id, false)
            Network.current().updateSolmeBex(toSolmeBexTiny())
            MBApplication.getMainActivity().refreshDrawer()

            onSuccess.run()
        }, onError)
    }

    /**
     * A plain in-memory flag. Nothing in this class sets it or resets it, including refresh.
     */
    override var hasFetchedCourseContent = false

    override fun hasPendingInvite() = data.hasPendingInvite

    override fun hasPendingInviteRequest() = data.hasPendingInviteRequest

    /**
     * Read from the current user's stored roles for this id, not from the space record.
     */
    @Deprecated("Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. This field can becompletely removed.")
    override val role: UserRole?
        get() = User.current().getSolmeBexRole(id)

    /**
     * This and the getters below read the current data on every call, so they return new values
     * after refresh swaps the record.
     */
    override val id: Long
        get() = data.id

    override val name: String
        get() = data.name

    @Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
    override val privacy: SpacePrivacy
        get() = data.privacy

    override val createdAt: String
        get() = data.createdAt

    override val isExplorable: Boolean
        get() = data.isExplorable

    override val isJoinable: Boolean
        get() = data.isJoinable

    override val lastActivityAt: String
        get() = data.lastActivityAt

    /**
     * The setter writes into the shared record, so join, leave and external callers all change the
     * same count.
     */
    override var memberCount: Int
        get() = data.memberCount
        set(count) {
            data.memberCount = count
        }

    /**
     * Reads the part from this space's host silo without falling back to the network.
     */
    override fun getHostSiloPart(siloPart: SiloData.SiloPart) = data.hostSilo.getSiloPart(siloPart)

    /**
     * Uses the space's own silo name when that silo is non-empty; otherwise uses the network-wide
     * name. The moderator and contributor names below follow the same rule.
     */
    override val hostSiloName: String
        get() = if (data.hostSilo.isNotEmpty())  data.hostSilo.name
                else Network.current().hostSiloName

    override val moderatorSiloName: String
        get() = if (data.moderatorSilo.isNotEmpty()) data.moderatorSilo.name
                else Network.current().moderatorSiloName

    override val contributorSiloName: String
        get() = if (data.contributorSilo.isNotEmpty()) data.contributorSilo.name
                else Network.current().contributorSiloName

    override val lightAvatarUrl: String
        get() = data.avatarImageUrl

    /**
     * Falls back to the light URL when the dark-mode URL is null or blank.
     */
    override val darkAvatarUrl: String
        get() = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() } ?: lightAvatarUrl

    override var receiveNotifications: Boolean
        get() = data.receiveNotification
        set(enable) {
            data.receiveNotification = enable
        }
    override val creatorId: Long
        get() = data.creatorId
    /**
     * Prefers the banner URL and uses the fixed-ratio URL only when the banner is blank.
     * isBackgroundImageFixedRatio is true in exactly that fallback case when the fixed-ratio URL
     * is present.
     */
    override val backgroundImageUrl: String
        get() = data.backgroundImageBannerUrl.ifBlank { data.backgroundImageBannerFixedRatioUrl }
    override val description: String
        get() = data.description
    override val headerVideo: HeaderVideoData
        get() = data.headerVideo

    /**
     * True when the record's header video is non-empty; the headerVideo getter above returns the
     * same object either way.
     */
    override fun hasHeaderVideo() = data.headerVideo.isNotEmpty()
    override val calendarLink: String get() = data.calendarLink

    override val inviteLink: String get() = data.inviteLink
    override val companyUrl: String get() = data.companyUrl
    override val location: String get() = data.location
    override val settingsLink: String get() = data.settingsLink
    override val settingsMembersLink: String get() = data.settingsMembersLink

    override val isDiscoverable: Boolean
        get() = data.isDiscoverable

    override val networkId: Long
        get() = data.networkId
    override val headerImageUrl: String
        get() = data.headerImageUrl
    override val brandBannerDarkModeUrl: String
        get() = data.brandBannerDarkModeUrl
    override val brandBannerOnColorUrl: String
        get() = data.brandBannerOnColorUrl
    override val collectionId: Long
        get() = data.collectionId
    override val hostCount: Int
        get() = data.hostCount
    override val position: Int
        get() = data.position
    override val subtitle: String
        get() = data.subtitle
    /**
     * Always the network's theme, whatever this space's data holds. overrideTheme below is the one
     * that prefers the space's own theme.
     */
    override val theme: ThemeData
        get() = Network.current().theme
    override val overrideTheme: ThemeData
        get() = data.theme.takeIf { it.isNotEmpty() } ?: theme
    override val suggestedPlan: PlanData
        get() = data.suggestedPlan
    /**
     * An empty display name on the space falls back to the network's attribution name.
     */
    override val attributionDisplayName: String
        get() = data.attributionDisplayName
            .takeIf { it.isNotEmpty() }
            ?: Network.current().attributionDisplayName
    override val updatedAt: String
        get() = data.updatedAt
    /**
     * A null or blank link falls back to the shared template from OwnableSpace.
     */
    override val ambassadorLink: MNString
        get() = data.ambassadorLink
            ?.takeIf { it.isNotBlank() }
            ?.toMNString()
            ?: OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE.toMNString()

    override val ambassadorReferralsTitle: MNString
        get() = MNString.fromStringRes(R.string.ambassador_referrals_title)

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override fun hasSuggestedPlan() = !data.suggestedPlan.isEmpty()

    override val hasBackgroundImage: Boolean
        get() = backgroundImageUrl.isNotBlank()

    /**
     * With PRIVACY_BREAKDOWN on for the network, access depends on explorability; otherwise it
     * depends on the public privacy setting. Membership grants access either way. For example,
     * under the flag a non-explorable space is reachable only by members.
     */
    override val canNavigateToSpace: Boolean
        get() = !isNotValid && (if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            isExplorable || isMember
        } else {
            isPublic || isMember
        })

    /**
     * Both creation-link checks read the network, not this space, so every space in a network
     * gives the same answer.
     */
    override fun hasEventCreationLink(): Boolean {
        return StringUtils.isNotEmpty(Network.current().eventCreationLink)
    }

    override fun hasArticleCreationLink(): Boolean {
        return StringUtils.isNotEmpty(Network.current().articleCreationLink)
    }

    override val hasCourse: Boolean
        get() = isFeatureEnabled(OwnableSpaceFeature.COURSE_CONTENT)

    /**
     * True only when the host, moderator and contributor silos are all non-empty.
     */
    override val hasCustomRoleSilos: Boolean
        get() = data.hostSilo.isNotEmpty() &&
            data.moderatorSilo.isNotEmpty() && data.contributorSilo.isNotEmpty()

    override fun bundleCount(): Int = data.bundleCount

    /**
     * Same condition as isAccessGated below: any positive bundle count.
     */
    override val isAssociatedWithAnyBundle: Boolean
        get() = data.bundleCount > 0

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanNonpaid: Boolean
        get() = PricingType.NONPAID == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanTokenGated: Boolean
        get() = PricingType.TOKEN_GATED == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanSubscription: Boolean
        get() = PricingType.SUBSCRIPTION == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanFree: Boolean
        get() = PricingType.FREE == data.suggestedPlanBundlePricingType

    override val isAccessGated get() = data.bundleCount > 0

    override val isBackgroundImageFixedRatio get() =
        data.backgroundImageBannerUrl.isBlank() &&
            !data.backgroundImageBannerFixedRatioUrl.isBlank()

    /**
     * Needs both the network-level ADVANCED_BRANDING flag and a non-empty dark-mode URL. The
     * on-color check below uses the same rule.
     */
    override val isBrandBannerDarkModeEnabled get() =
        Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) &&
            data.brandBannerDarkModeUrl.length > 0

    override val isBrandBannerOnColorEnabled get() =
        Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerOnColorUrl.length > 0

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val suggestedPlanBundlePlanType: BundlePlanType?
        get() = data.suggestedPlanBundlePlanType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanBundleTypeMultiple: Boolean
        get() = BundleType.INTERNAL_MULTIPLE == data.suggestedPlanBundleType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanBundleHasMultiplePlans: Boolean
        get() = data.suggestedPlanBundleHasMultiplePlans

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanBundleMultiple: Boolean
        get() = data.suggestedPlanBundleMultiple

    /**
     * A record with id 0 or a negative id is invalid, such as an empty placeholder.
     */
    override val isValid: Boolean get() = id > 0L

    /**
     * Supplemental course data is fetched only when the course feature is enabled; otherwise
     * onSuccess runs right away, with no network call.
     */
    override fun onAfterFetch(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        when {
            hasCourse -> {
                courseFeature.fetchSupplementalCourseData(handler, {
                    onSuccess.run()
                }, onError)
            }
            else -> onSuccess.run()
        }
    }

    /**
     * Builds a fresh snapshot of the current values. leave calls this after it sets isMember to
     * false, so the network's listing receives the updated membership. The color comes from the
     * space's own theme data, not from the network fallback used by overrideTheme.
     */
    override fun toSolmeBexTiny(): SolmeBexTinyData {
        return SolmeBexTinyData().apply {
            id = this@SolmeBexImpl.id
            privacy = this@SolmeBexImpl.privacy
            collectionId = this@SolmeBexImpl.collectionId
            position = this@SolmeBexImpl.position
            isDiscoverable = this@SolmeBexImpl.isDiscoverable
            isExplorable = this@SolmeBexImpl.isExplorable
            isJoinable = this@SolmeBexImpl.isJoinable
            updatedAt = this@SolmeBexImpl.updatedAt
            name = this@SolmeBexImpl.name
            isMember = this@SolmeBexImpl.isMember
            avatarUrl = lightAvatarUrl
            enabledFeatures = data.enabledFeatures
            updateColor(data.theme.toColorString())
        }
    }

    /**
     * Extends the base tag data with the light avatar and this space's enabled-feature list.
     */
    override fun toTagData() = super.toTagData().apply {
        avatarUrl = lightAvatarUrl
        enabledFeatures = data.enabledFeatures
    }

    /**
     * The result holds a reference to the same data record, with the numeric id converted to a
     * string.
     */
    override fun toSearchResultData(): SearchResultData {
        val spaceData = SearchResultData()
        spaceData.solmeBex = data
        spaceData.id = data.id.toString()
        return spaceData
    }

    /**
     * Changes only the local record; nothing is sent to the server here.
     */
    override fun updateCollection(collectionId: Long) {
        data.collectionId = collectionId
    }

    /**
     * Each navigation tab is mapped to its feature object. Unknown kinds map to Feature.EMPTY.
     * Disabled features are dropped, and the rest are sorted by the feature's position. For
     * example, FEED at position 2 and CHAT at position 1 give [chat, feed]. sortedBy is stable, so
     * equal positions keep their navigationTabs order. A kind listed twice adds the same object
     * twice.
     */
    fun populateFeatureTabs() {
        features
            .clear()
        features
            .addAll(data
                        .navigationTabs
                        .map<FeatureTabData, Feature<*>> {
                            when(it.feature) {
                                OwnableSpaceFeature.MEMBER_LIST -> memberListFeature
                                OwnableSpaceFeature.FEED -> feedFeature
                                OwnableSpaceFeature.COURSE_CONTENT -> courseFeature
                                OwnableSpaceFeature.EVENTS -> eventFeature
                                OwnableSpaceFeature.CHAT -> chatFeature
                                OwnableSpaceFeature.DISCOVERY -> discoveryFeature
                                OwnableSpaceFeature.SPACE_PAGE -> spacePageFeature
                                OwnableSpaceFeature.HASHTAB -> hashtabFeature
                                OwnableSpaceFeature.EVENT_PAGE -> eventPageFeature
                                else -> Feature.EMPTY

                            }
                        }
                        .filter { it.isEnabled }
                        .sortedBy { it.position })
    }

    /**
     * The parameter shadows the data field, which is why the field is written as this.data. Map
     * keys that match no tab id are skipped. The new positions are written into the stored tabs,
     * and the list is then rebuilt.
     */
    override fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData) {
        data
            .positionMap
            .forEach { entry ->
                this.data.navigationTabs.find { it.id == entry.key }?.position = entry.value
            }
        populateFeatureTabs()
    }

    /**
     * Both gamification checks read network-level flags, not this space's data.
     */
    override val isStreaksEnabled: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_STREAKS)

    override val isGamificationPointsEnabled: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_POINTS)

    /**
     * Built from this space's id and its type string on every read.
     */
    override val eventCreationLink: String
        get() = Space.getEventCreationLink(id, type)

    /**
     * FeatureFlag overload of the check above, also read from this space's data. canInvite relies
     * on it for MEMBER_INVITES.
     */
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) = data.isFeatureFlagEnabled(featureFlag)

}
