/*
 * Describes a space that carries its own features, role checks, plan fields and post-creation
 * rules, with a companion that resolves such spaces by id. Lookups go through the shared Spaces
 * cache, and a refresh is triggered when the cached entry is missing or of another kind. EMPTY is
 * a placeholder whose members all answer false, empty or -1, so callers get an object rather than
 * null. Role checks (isHost, isMember, isModerator) read the current network's PRIVACY_BREAKDOWN
 * flag on every access and choose between the current user's membership and the stored role.
 * canCreate combines the feed state, feature flags and those roles, and the navigation shortcuts
 * at the end open the matching screens.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.search.screens.SearchFragment
import android.content.Intent
import androidx.compose.runtime.Composable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.pusher.SolmeBexFeaturesReorderedData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A space that carries its own features, membership role checks, plan data and
 * post creation permissions.
 */
interface OwnableSpace : Space, FeatureFlagContainer {
  /**
   * Lets callers write OwnableSpace.getOrFetch, refresh or get directly; all three read the shared
   * Spaces cache by id, and callers learn the outcome only through the callbacks of the first two.
   */
  companion object : SpaceRepository<OwnableSpace> {
    @JvmStatic
    override fun getOrFetch(
      handler: SubscriptionHandler?,
      spaceId: Long,
      inviteToken: String?,
      referralToken: String?,
      onSuccess: MNConsumer<OwnableSpace>,
      onError: MNConsumer<CommandError>
    ) {
      // A cached OwnableSpace is handed to onSuccess at once; any other result from the cache goes
      // to refresh, and the return keeps onSuccess below from running for that path.
      val space = when (val target = Spaces.get(spaceId)) {
        is OwnableSpace -> target
        else -> {
          refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
          return
        }
      }

      onSuccess.accept(space)
    }

    /**
     * Tries the cached ownable instance first: if get yields one whose isValid is true, that same
     * object is refreshed in place and passed to onSuccess. Otherwise the generic Space.refresh
     * fetches by id, passing the invite and referral tokens that the first path does not use. A
     * fetched space that is not ownable is turned into CommandError.genericError().
     */
    @JvmStatic
    override fun refresh(
      handler: SubscriptionHandler?,
      spaceId: Long,
      inviteToken: String?,
      referralToken: String?,
      onSuccess: MNConsumer<OwnableSpace>,
      onError: MNConsumer<CommandError>
    ) = get(spaceId)
      .takeIf { it.isValid }
      ?.let { space ->
        space.refresh(handler,
            { onSuccess.accept(space) },
            onError)
      }
      ?: Space.refresh(handler, spaceId, inviteToken, referralToken,
            { space ->
              if (space is OwnableSpace) onSuccess.accept(space) else onError.accept(CommandError.genericError())
            },
            onError)

    /**
     * Never returns null: a cache miss or a non-ownable space maps to EMPTY, so callers compare
     * against EMPTY or check isValid instead of null-checking.
     */
    @JvmStatic
    override fun get(spaceId: Long): OwnableSpace =
      when(val target = Spaces.get(spaceId)) {
        is OwnableSpace -> target
        else -> EMPTY
      }

    const val OWNABLE_SPACE_PRIVACY_IS_DEPRECATED = "As of Plans and Privacy project we will be removing all privacy from the app, and replacing it with a combination of `open`/`plan access` and `isJoinable` checks."
    const val DONT_USE_SUGGESTED_PLAN_FIELDS = "All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!"
    const val PRIVATE_AS_A_CONCEPT_IS_DEPRECATED = "As of Plans and Privacy project, all Private networks and spaces will be migrated to Paid, and as such no longer exist as a concept. Once this migration takes place all private-related wiring and strategies should be removed."

    /**
     * Built on every read from whichever network is current, so it follows network switches;
     * "ambassador" is appended directly after networkLink with no separator added.
     */
    val AMBASSADOR_FALLBACK_TEMPLATE: String
      get() = "${Network.current().networkLink}ambassador?from_mighty_mobile_app=1&muat=%24MUAT%24"
  }

  /**
   * Space members come from Space.EMPTY by delegation, and only the OwnableSpace members are set
   * here. Because isHost, isMember, isModerator and canCurrentUserGoLive are overridden with
   * false, their default getters never consult Network.current() or User.current() for this
   * object. With both flag overloads also false, canCreate returns false for every post type.
   */
  object EMPTY : OwnableSpace, Space by Space.EMPTY {
    override val canCurrentUserGoLive: Boolean = false

    override val hasBackgroundImage: Boolean = false
    override val hasCustomRoleSilos: Boolean = false
    override val isAccessGated: Boolean = false
    override val isBackgroundImageFixedRatio: Boolean = false
    override val isBrandBannerDarkModeEnabled: Boolean = false
    override val isBrandBannerOnColorEnabled: Boolean = false
    override val isDiscoverable: Boolean = false
    override val isExplorable: Boolean = false
    override val isGamificationPointsEnabled: Boolean = false
    override val isHost: Boolean = false
    override val isJoinable: Boolean = false
    override val isMember: Boolean = false
    override val isModerator: Boolean = false
    override val isStreaksEnabled: Boolean = false
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val isSuggestedPlanBundleHasMultiplePlans: Boolean = false
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val isSuggestedPlanBundleMultiple: Boolean = false
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val isSuggestedPlanBundleTypeMultiple: Boolean = false
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val isSuggestedPlanFree: Boolean = false
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val isSuggestedPlanNonpaid: Boolean = false
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val isSuggestedPlanSubscription: Boolean = false
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val isSuggestedPlanTokenGated: Boolean = false
    @Deprecated("Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. This field can be completely removed.")
    override val role: UserRole? = null
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val suggestedPlanBundlePlanType: BundlePlanType? = null
    override val overrideTheme: ThemeData = ThemeData()
    override val feedFeature: Feed<*> = Feed.EMPTY
    override val eventFeature: Event<*> = Event.EMPTY
    override val discoveryFeature: Discovery<*> = Discovery.EMPTY
    override val memberListFeature: MemberList<*> = MemberList.EMPTY
    override val subtitle: String = String.empty()
    override val companyUrl: String = String.empty()
    override val ambassadorLink: MNString = MNString.EMPTY
    /**
     * These titles chain through one another (ambassadorLink, then this, then
     * groupManagementTitle, then inviteTitleString), so all end up MNString.EMPTY; each must be
     * declared after the property it copies, or it would read an uninitialized value.
     */
    override val ambassadorReferralsTitle: MNString = ambassadorLink
    /**
     * -1 marks a count that is not known, unlike 0, which would mean a real space with nobody in
     * it; bundleCount follows the same convention.
     */
    override val memberCount: Int = -1
    override val hostCount: Int = -1
    override val networkId: Long = -1
    override val headerImageUrl: String = String.empty()
    override val lightAvatarUrl: String = String.empty()
    override val darkAvatarUrl: String = String.empty()
    @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
    override val privacy: SpacePrivacy = SpacePrivacy.INVALID
    override val settingsLink: String = String.empty()
    override val settingsMembersLink: String = String.empty()
    override val calendarLink: String = String.empty()
    override val eventCreationLink: String = String.empty()
    override val groupManagementTitle: MNString = ambassadorReferralsTitle
    override val brandBannerOnColorUrl: String = String.empty()
    override val brandBannerDarkModeUrl: String = String.empty()
    override val backgroundImageUrl: String = String.empty()
    override val hostSiloName: String = String.empty()
    override val moderatorSiloName: String = String.empty()
    override val contributorSiloName: String = String.empty()
    override val attributionDisplayName: String = String.empty()
    override val headerVideo: HeaderVideoData = HeaderVideoData()

    override val features: List<Feature<*>> = emptyList()
    override val inviteLink: String = String.empty()
    override val inviteTitleString: MNString = groupManagementTitle

    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    override val suggestedPlan: PlanData = PlanData()

    override val isAssociatedWithAnyBundle: Boolean
      get() = false

    override fun buildInfoText(): MNString = MNString.EMPTY
    override fun buildMemberCountText(): MNString = MNString.EMPTY
    override fun bundleCount(): Int = -1
    override fun canCreateSpace(spaceType: String?): Boolean = false
    override fun canInvite(): Boolean = false
    override fun fetchTrackingInfoIfNeeded() {}

    override fun getHostSiloPart(siloPart: SiloData.SiloPart): String = String.empty()
    override fun hasArticleCreationLink(): Boolean = false
    override fun hasEventCreationLink(): Boolean = false
    override fun hasHeaderVideo(): Boolean = false
    /**
     * Carries the same message as DONT_USE_SUGGESTED_PLAN_FIELDS written out in full, plus
     * ReplaceWith so the IDE can replace the call with false.
     */
    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate for your squad and project!", ReplaceWith("false"))
    override fun hasSuggestedPlan(): Boolean = false
    /**
     * With both overloads off, every flag-based property such as isTaxEnabled or
     * isBillingAddressRequired also reads false on EMPTY.
     */
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = false
    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean = false
    override fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData) {}
  }

  /**
   * The list searched by getFeatureName and isFeatureEnabled; the typed feature fields below are
   * exposed separately and are not looked up through it.
   */
  val features: List<Feature<*>>
  val feedFeature: Feed<*>
  val eventFeature: Event<*>
  val discoveryFeature: Discovery<*>
  val memberListFeature: MemberList<*>
  val subtitle: String
  val companyUrl: String
  val ambassadorLink: MNString
  val ambassadorReferralsTitle: MNString
  val memberCount: Int
  val hostCount: Int
  val networkId: Long
  val headerImageUrl: String

  /** Avatar shown in light mode. */
  val lightAvatarUrl: String

  /** Avatar shown in dark mode. */
  val darkAvatarUrl: String

  @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
  val privacy: SpacePrivacy

  /**
   * These four checks compare only the privacy field, so at most one is true; EMPTY's INVALID
   * privacy makes all of them false.
   */
  @Deprecated(PRIVATE_AS_A_CONCEPT_IS_DEPRECATED)
  val isPrivate: Boolean
    get() = privacy == SpacePrivacy.PRIVATE

  @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
  val isPublic: Boolean
    get() = privacy == SpacePrivacy.PUBLIC

  @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
  val isPaid: Boolean
    get() = privacy == SpacePrivacy.PAID

  @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
  val isSecret: Boolean
    get() = privacy == SpacePrivacy.SECRET
  val settingsLink: String
  val settingsMembersLink: String
  val calendarLink: String
  val eventCreationLink: String
  val groupManagementTitle: MNString
  val brandBannerOnColorUrl: String
  val brandBannerDarkModeUrl: String
  val backgroundImageUrl: String
  val hostSiloName: String
  val moderatorSiloName: String
  val contributorSiloName: String
  val attributionDisplayName: String
  val headerVideo: HeaderVideoData
  val inviteLink: String
  val inviteTitleString: MNString
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val suggestedPlan: PlanData
  /**
   * Declared again without a body, so an implementation has to supply it; EMPTY gets it through
   * its delegation to Space.EMPTY. It is kept separate from overrideTheme.
   */
  override val theme: ThemeData

  fun buildInfoText(): MNString
  fun buildMemberCountText(): MNString
  fun getHostSiloPart(siloPart: SiloData.SiloPart): String
  fun hasHeaderVideo(): Boolean
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  fun hasSuggestedPlan(): Boolean
  fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData)

  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val isSuggestedPlanBundleHasMultiplePlans: Boolean
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val isSuggestedPlanBundleMultiple: Boolean
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val isSuggestedPlanBundleTypeMultiple: Boolean
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val isSuggestedPlanFree: Boolean
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val isSuggestedPlanNonpaid: Boolean
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val isSuggestedPlanSubscription: Boolean
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val isSuggestedPlanTokenGated: Boolean

  @Deprecated("Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. This field can becompletely removed.")
  val role: UserRole?
  @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
  val suggestedPlanBundlePlanType: BundlePlanType?

  val overrideTheme: ThemeData
  val hasBackgroundImage: Boolean
  val hasCustomRoleSilos: Boolean
  val isAccessGated: Boolean
  val isAssociatedWithAnyBundle: Boolean
  val isBackgroundImageFixedRatio: Boolean
  val isBrandBannerDarkModeEnabled: Boolean
  val isBrandBannerOnColorEnabled: Boolean
  val isDiscoverable: Boolean
  val isExplorable: Boolean
  val isGamificationPointsEnabled: Boolean
  val isStreaksEnabled: Boolean
  val isJoinable: Boolean
  /**
   * Under the role-based path a host also counts as a moderator, so this is true for hosts either
   * way.
   */
  val isHostOrModerator: Boolean
    get() = isHost || isModerator

  /** The network itself (the home of every other space), as opposed to a space inside it. */
  val isHome: Boolean
    get() = this is Network

  fun bundleCount(): Int
  fun canCreateSpace(spaceType: String?): Boolean
  fun canInvite(): Boolean
  fun fetchTrackingInfoIfNeeded()
  /**
   * Matches the first feature whose toOwnableSpaceFeature() equals the argument and uses its name;
   * when nothing matches, including for a null argument, the default name for that feature is used
   * instead.
   */
  fun getFeatureName(feature: OwnableSpaceFeature?): MNString =
    features.firstOrNull { it.toOwnableSpaceFeature() == feature }?.name
      ?: OwnableSpaceFeature.getDefaultName(feature)
  fun hasArticleCreationLink(): Boolean
  fun hasEventCreationLink(): Boolean

  /**
   * Needs a composition because it reads MNTheme.colors; the result changes with dark mode on each
   * recomposition.
   */
  @get:Composable
  val avatarUrl: String
    get() = if (MNTheme.colors.isDarkMode) darkAvatarUrl else lightAvatarUrl

  fun canCreate(postType: String?): Boolean {
    // A disabled feed blocks every type except "event", so events can still be created without a
    // feed. For example, with the feed off, "poll" returns false here, while "event" goes on to
    // the EVENTS check.
    if (!feedFeature.isEnabled && postType != "event") return false

    // Most branches follow one rule: the type's own flag must be on, and the user must be host or
    // moderator, or a member with the matching member-creation flag. For example, a plain member
    // in a space with POLLS on but MEMBER_POLL_CREATION off gets false for "poll". Prompts and
    // introductions need only membership. Page types need a SolmeBex with that page feature
    // enabled plus host or moderator. Null or unknown types fall to else.
    return when (postType) {
      "tip" -> isFeatureFlagEnabled(FeatureFlag.POSTS) && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_POST_CREATION)))
      "prompt",
      "introduction" -> isMember
      "article" -> isFeatureFlagEnabled(FeatureFlag.ARTICLES) && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_ARTICLE_CREATION)))
      "event" -> isFeatureFlagEnabled(FeatureFlag.EVENTS) && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_EVENT_CREATION)))
      "poll" -> isFeatureFlagEnabled(FeatureFlag.POLLS) && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_POLL_CREATION)))
      "space_page" -> (this as? SolmeBex)?.spacePageFeature?.isEnabled == true && isHostOrModerator
      "event_page" -> (this as? SolmeBex)?.eventPageFeature?.isEnabled == true && isHostOrModerator

      else -> false
    }
  }

  /**
   * Stops at the first type that passes, checking them in argument order; an empty argument list
   * returns false.
   */
  fun canCreateAny(vararg postTypes: String): Boolean {
    for (postType in postTypes) {
      if (canCreate(postType)) return true
    }

    return false
  }

  fun allowCompose(): Boolean {
    return canCreateAny("tip", "article", "poll", "event")
  }

  /**
   * Covers the types that navigateToCreateFeedItem opens in the native post screen, whereas
   * articles and events go to web pages.
   */
  fun allowNativeCompose(): Boolean {
    return canCreateAny("tip", "poll")
  }

  /**
   * These three read flags on this space, not on Network.current().
   */
  val isBillingAddressRequired: Boolean
    get() = isFeatureFlagEnabled(FeatureFlag.REQUIRE_MEMBER_BILLING_ADDRESS)

  val isTaxEnabled: Boolean
    get() = isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)

  val isTaxInclusive: Boolean
    get() = isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)

  /**
   * Only the first feature with a matching type counts, so later duplicates are ignored; when no
   * feature matches, the result is false.
   */
  fun isFeatureEnabled(feature: OwnableSpaceFeature?): Boolean {
    val spaceFeature = features.firstOrNull { it.toOwnableSpaceFeature() == feature }

    return spaceFeature?.isEnabled ?: false
  }

  /**
   * With PRIVACY_BREAKDOWN on for the current network, the current user's host status for this
   * space decides. Otherwise only the HOST role counts. The inner when lists every role plus null
   * with no else, so adding a UserRole value stops compilation until this is updated.
   */
  val isHost: Boolean
    get() = when (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
      true -> User.current().isHostOf(this)

      else -> when (role) {
        UserRole.HOST -> true
        UserRole.MODERATOR -> false
        UserRole.CONTRIBUTOR -> false
        null -> false
      }

    }

  /**
   * On the role path any non-null role, contributor included, counts as a member; no role means
   * not a member.
   */
  val isMember: Boolean
    get() = when (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
      true -> User.current().isMemberOf(this)

      else -> when (role) {
        UserRole.HOST,
        UserRole.MODERATOR,
        UserRole.CONTRIBUTOR -> true
        null -> false
      }
    }

  /**
   * On the role path both HOST and MODERATOR return true, which is why isHostOrModerator holds for
   * hosts.
   */
  val isModerator: Boolean
    get() = when (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
      true -> User.current().isModeratorOf(this)
      else -> when (role) {
        UserRole.HOST,
        UserRole.MODERATOR -> true
        UserRole.CONTRIBUTOR -> false
        null -> false
      }
    }

  /**
   * Refused when Chime is not available or the space already has a live session online. Otherwise
   * the user's network-level host or moderator status decides, not their role in this space. A
   * moderator also needs the network's MODERATOR_LIVE_STREAM_CREATION flag, so a moderator on a
   * network with that flag off gets false.
   */
  val canCurrentUserGoLive: Boolean
    get() = if (!AppUtil.hasChimeAvailable() ||
      Network.current().onlineLiveSpaces.hasOnlineLive(this)
    ) {
      false
    } else {
      val isModeratorAndModeratorLiveStreamEnabled = User.current().isModerator &&
          Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_LIVE_STREAM_CREATION)
      User.current().isHost || isModeratorAndModeratorLiveStreamEnabled
    }

  /**
   * Hosts skip the plan about page; the default handlers do nothing, so fire-and-forget callers
   * need not pass any.
   */
  fun showSpaceAbout(
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError> = MNConsumer { },
  ) {
    ContentController.selectSpaceForAboutPopup(this)
      .withForceSkipPlanAboutPage(User.current().isHost)
      .withSuccessHandler(onSuccess)
      .withErrorHandler(onError)
      .go()
  }

  /**
   * scrollToBottom must not be null because it is unwrapped with !!; this overload also reports
   * dismissal through onDismiss.
   */
  fun showSpaceAbout(
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>,
    onDismiss: MNConsumer<Intent>,
    scrollToBottom: Boolean?
  ) {
    ContentController.selectSpaceForAboutPopup(this)
      .withForceSkipPlanAboutPage(User.current().isHost)
      .withScrolledToBottom(scrollToBottom!!)
      .withDismissListener(onDismiss)
      .withSuccessHandler(onSuccess)
      .withErrorHandler(onError)
      .go()
  }

  // region Shortcuts of the space's screens (title, buttons)

  /** Follows a space the member may join on their own through [join] (the screen's join); otherwise shows its about page. */
  fun followIfAllowed(join: MNConsumer<Any?>) {
    // Only a joinable SolmeBex is joined, through the caller's callback; every other space opens
    // its about page with no-op handlers.
    if (this is SolmeBex && isJoinable) join.accept(this) else showSpaceAbout()
  }

  /** Opens the space's settings (its web settings page). */
  fun navigateToSpaceSettings() {
    // Builds the space's web settings page through WebUiNavigator and shows it at once.
    WebUiNavigator.inSpace(this).settings().show()
  }

  /**
   * Same as navigateToSpaceSettings.
   */
  fun goSettings() = navigateToSpaceSettings()

  /** Opens the search within the space. */
  fun navigateToSearch() = SearchFragment.create(id).show()

  /** Opens the page where an event is created in the space. */
  fun navigateToCreateEvent() {
    // The space is passed as a Tag so the new event is placed in this space.
    WebUiNavigator.inSpace(this).createEvent(Tag.from(this)).show()
  }

  /**
   * Opens the creation of a [postType] post in the space: articles and events on their web pages,
   * anything else (a post, a question/poll) in the post screen.
   */
  fun navigateToCreateFeedItem(postType: String) {
    // Articles and events open web pages, and every other type opens the post screen. The draft's
    // flag is true only for "poll" and "question", so "tip" gives false. Inside apply,
    // this@OwnableSpace is needed because a bare this refers to the draft.
    when (postType) {
      "article" -> WebUiNavigator.inSpace(this).createArticle(Tag.from(this)).show()
      "event" -> navigateToCreateEvent()
      else -> PostFragment.create(
        DraftQuickPost.create(postType == "poll" || postType == "question").apply { addTag(Tag.from(this@OwnableSpace)) }
      ).show()
    }
  }

  /** Opens the invite screen of the space (the flag is the caller's: whether it came from a button of the space). */
  fun navigateToInviteMembers(@Suppress("UNUSED_PARAMETER") fromSpace: Boolean) = InviteFragment.createForSpace(id).show()

  /**
   * Passes true for the source flag, which navigateToInviteMembers ignores, so the result is the
   * same as any direct call.
   */
  fun goInvite() = navigateToInviteMembers(true)

  /** Starts a live broadcast in the space, as its speaker. */
  fun goLive() = LiveBroadcastActivity.startForCaster(this)

  // endregion
}
