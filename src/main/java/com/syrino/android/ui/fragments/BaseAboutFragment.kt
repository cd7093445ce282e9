/*
 * Builds the About screen for one space: a header, a title and subtext, and a container of
 * call-to-action controls whose text and click targets depend on the space's membership, privacy,
 * plan and the viewer's host role. onSetupComponents lays out the hero components first. It then
 * picks one branch, using plan-based rules when the PRIVACY_BREAKDOWN flag is on and privacy-based
 * rules otherwise. Each branch reconfigures the same primary and secondary buttons and the invite
 * and link texts through shared helpers such as setupJoinOrInvite and showCreateOrJoinButton.
 * setupHeader, addAboutCard, addManageCard and addWelcomePostsCard fill in the header and add body
 * cards from the same space. The companion's runIfNotBusy lets a button action start only while
 * its model is not marked busy.
 */
package com.syrino.android.ui.fragments

import android.annotation.SuppressLint
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import app.compose.theme.createTextModel

/**
 * The self-referencing bound on T passes the concrete subclass type up to BaseInfoFragment;
 * subclasses must declare themselves as T.
 */
@SuppressLint("WrongConstant")
abstract class BaseAboutFragment<T : BaseAboutFragment<T>>
    : BaseInfoFragment<T>()
{
    /**
     * Supplied by the subclass and read by nearly every method here, so it must be available once
     * onSetupComponents or any helper runs.
     */
    abstract val space: OwnableSpace

    /**
     * Built on first access, which is either setSpecialHeaderComponent in onSetupComponents or
     * setupHeader, whichever runs first.
     */
    val headerComponent       by lazy { buildHeaderComponent() }
    /**
     * These components are built at construction in declaration order, and none of their builders
     * reads space, so they can run before the subclass provides it.
     */
    val titleComponent        = buildTitleComponent()
    val subTextComponent      = buildSubTextComponent()
    /**
     * Holds, in the order onSetupComponents adds them, the primary button, the invite text, the
     * help link and the secondary button.
     */
    val actionsContainer      = ContainerComponent.create()
    val primaryButton         = buildPrimaryButton()
    val inviteTextComponent   = buildInviteTextComponent()
    val linkTextComponent     = buildLinkTextComponent()
    val secondaryButton       = buildSecondaryButton()

    /**
     * Every branch below only retitles, re-handles, shows or hides the components created above;
     * nothing is rebuilt, so a helper called later works on the same instances.
     */
    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // When this screen is shown as a popup, the full-screen dialog's own title is removed; if
        // getInstance returns null, the ?. skips the call.
        if (isPopupNavigation()) FullScreenContainerDialog.getInstance()?.removeTitleComponent()

        setSpecialHeaderComponent(headerComponent)
        addHeroComponent(titleComponent)
        addHeroComponent(subTextComponent)

        // A lite version stops after the header, title and subtext, so the actions container and
        // its four children are never added to the screen.
        if (isLiteVersion) return

        addHeroComponent(actionsContainer)

        // Each control gets the space as its theme context, so its styling follows that space.
        primaryButton.let { button ->
            actionsContainer.addChild(button)
            button.model.setThemeContext(space)
        }
        
        (inviteTextComponent to linkTextComponent).let { (inviteText, helpLink) ->
            inviteText.model.setThemeContext(space)
            helpLink.model.setThemeContext(space)
            actionsContainer.addChild(inviteText)
            actionsContainer.addChild(helpLink)
            // Both texts are added but start hidden; only the PAID paid-plan branch and
            // showCreateOrJoinButton make them visible.
            inviteText.model.gone()
            helpLink.model.gone()
        }

        secondaryButton.let { button ->
            actionsContainer.addChild(button)
            button.model.setThemeContext(space)
        }
        // The first matching condition wins, so order matters. Example: a non-member viewing a
        // space with an empty plan and three bundles skips the two zero-bundle cases and gets an
        // Upgrade button to the bundle options. A free plan that also has a free trial is hidden
        // at the free-trial check and never reaches the Join case.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            // Both paths start with the primary button shown and the secondary hidden; later
            // branches only retitle or hide them.
            primaryButton.model.show()
            secondaryButton.model.gone()
            // Reads space.isMember directly, while the privacy path below goes through isMember(),
            // which treats a Network specially.
            if (space.isMember) {
                if (space.canInvite()) {
                    setupJoinOrInvite()
                } else {
                    primaryButton.model.gone()
                }
            } else if (User.current().isHost()) {
                showPreviewMyProfileButton()
            } else if (space.suggestedPlan.isEmpty() && space.bundleCount() == 0 && space.isJoinable) {
                showPreviewMyProfileButton()
            } else if (space.suggestedPlan.isEmpty() && space.bundleCount() == 0 && !space.isJoinable) {
                primaryButton.model.gone()
            } else if (space.suggestedPlan.isEmpty() && space.bundleCount() > 0) {
                primaryButton.model.setTitle(R.string.upgrade)
                primaryButton.model.setOnClickHandler {
                    AboutSpaceNavigationEvent.ToBundleOptionsPage(space).navigate()
                }
                // Every branch that changes a title or handler ends with markDirty, the same way
                // the helper methods do.
                primaryButton.model.markDirty()
            } else if (space is Network) {
                showPreviewMyProfileButton()
            } else if (space.suggestedPlan.hasFreeTrial()) {
                primaryButton.model.gone()
            } else if (space.suggestedPlanBundlePlanType == BundlePlanType.MONTH ||
                       space.suggestedPlanBundlePlanType == BundlePlanType.YEAR) {
                primaryButton.model.gone()
            } else if (space.suggestedPlanBundlePlanType == BundlePlanType.MONTH_YEAR) {
                primaryButton.model.gone()
            } else if (space.suggestedPlanBundlePlanType == BundlePlanType.SUBSCRIPTION) {
                primaryButton.model.gone()
            } else if (space.suggestedPlan.isTokenGated) {
                primaryButton.model.gone()
            } else if (space.isSuggestedPlanFree || space.isSuggestedPlanNonpaid) {
                primaryButton.model.setTitle(R.string.join)
                primaryButton.model.setOnClickHandler {
                    AboutSpaceNavigationEvent.ToPaymentPageForJoining(space).navigate()
                }
                primaryButton.model.markDirty()
            } else if (space.suggestedPlan.isOneTimePurchase) {
                primaryButton.model.gone()
            } else {
                // No known plan configuration matched; report it and hide the button.
                Log.toServer(
                    Log.Label.UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS,
                    "Entered fallback clause in About Space. Unknown SolmeBex " +
                    "configuration encountered for: ${space.id}.",
                )
                primaryButton.model.gone()
            }
        } else {
            // Privacy-based path, used while PRIVACY_BREAKDOWN is off.
            primaryButton.model.show()
            secondaryButton.model.gone()
            when (space.privacy) {
                SpacePrivacy.PUBLIC -> {
                    when {
                        // A public-space member gets Invite without a canInvite check, unlike the
                        // PRIVATE, SECRET and PAID cases.
                        isMember() -> setupJoinOrInvite()

                        // Both remaining cases apply only to non-Network spaces and lead to the
                        // same preview button; a non-member viewing a Network matches no case and
                        // keeps the primary button shown with its model otherwise unchanged.
                        User.current().isHost() && space !is Network ->
                            showPreviewMyProfileButton()

                        space !is Network ->
                            showPreviewMyProfileButton()
                    }
                }

                SpacePrivacy.PRIVATE -> {
                    when {
                        isMember() -> {
                            // A member without invite rights is told the space is members-only and
                            // is offered Ask to Join instead.
                            if (space.canInvite()) setupJoinOrInvite()
                            else {
                                setSubText(
                                    resolveString(
                                        R.string.must_be_member_to_view,
                                        space.name,
                                        space.siloName,
                                    ),
                                )
                                showAskToJoinButton()
                            }
                        }

                        User.current().isHost() -> {
                            showPreviewMyProfileButton()
                            setSubText(R.string.this_profile_is_private)
                        }

                        else -> {
                            // Non-members who are not hosts get the request-to-join flow; for a
                            // Network the secondary button additionally becomes Request Invite.
                            showCreateOrJoinButton()
                            if (space is Network) showRequestButton(false)
                        }
                    }
                }

                SpacePrivacy.SECRET -> {
                    when {
                        isMember() -> {
                            // A secret-space member who cannot invite sees a team-member note and
                            // no primary button.
                            if (space.canInvite()) setupJoinOrInvite()
                            else {
                                setSubText(R.string.you_are_a_team_member_of_this_profile)
                                primaryButton.model.gone()
                            }
                        }

                        User.current().isHost() -> {
                            showPreviewMyProfileButton()
                            setSubText(R.string.this_profile_is_private)
                        }

                        else -> {
                            // Outsiders get a no-access message; only a Network offers Request
                            // Invite, and here it uses the primary button.
                            setSubText(resolveString(R.string.no_access_to_space, space.name, space.siloName))
                            if (space is Network) {
                                showRequestButton(true)
                            } else {
                                primaryButton.model.gone()
                            }
                        }
                    }
                }

                SpacePrivacy.PAID -> {
                    // The plan checks in this case read the OwnableSpace looked up by the space's
                    // id rather than the space property itself.
                    val ownableSpace = OwnableSpace.get(space.id)
                    when {
                        isMember() -> {
                            if (space.canInvite()) setupJoinOrInvite()
                            else showAskToJoinButton()
                        }

                        User.current().isHost() -> {
                            showPreviewMyProfileButton()
                            setSubText(R.string.this_profile_is_private)
                        }

                        // With no suggested plan, the button is retitled Contact Creator and
                        // restyled to outline; no click handler is set in this case.
                        ownableSpace.suggestedPlan.isEmpty() -> {
                            primaryButton.model.setTitle(R.string.contact_creator)
                            primaryButton.setStyle(LegacyButtonStyle.OUTLINE_G6_FILL)
                        }

                        // A paid plan hides the button and shows two text lines instead. The verb
                        // inserted into both is "pay" for a one-time or installment plan and
                        // "join" otherwise, lowercased before insertion; for example, a monthly
                        // plan yields both lines with "join".
                        ownableSpace.suggestedPlan.isPaid -> {
                            val plan = ownableSpace.suggestedPlan
                            primaryButton.model.gone()
                            inviteTextComponent.model.let {
                                it.text = MNString.fromString(
                                    resolveString(
                                        R.string.get_suggested_plan,
                                        resolveString(
                                            if (plan.isOneTimePurchase || plan.isInstallment) {
                                                R.string.pay
                                            } else {
                                                R.string.join_lower
                                            },
                                        ).lowercase(),
                                    ),
                                )
                                it.show()
                            }
                            linkTextComponent.model.let {
                                it.text = MNString.fromString(
                                    resolveString(
                                        R.string.or_get_access_to_all_profiles,
                                        resolveString(
                                            if (plan.isOneTimePurchase || plan.isInstallment) {
                                                R.string.pay
                                            } else {
                                                R.string.join_lower
                                            },
                                        ).lowercase(),
                                    ),
                                )
                                it.show()
                            }
                        }

                        else -> {
                            // Any other case shows a button whose title comes from PaymentUtils
                            // for this space and whose click goes to an AboutActionConsumer built
                            // from the OwnableSpace and this fragment.
                            primaryButton.model.let {
                                it.setTitle(PaymentUtils.getSpacePaidButtonText(ownableSpace))
                                it.setOnClickHandler(AboutActionConsumer(ownableSpace, this))
                            }
                        }
                    }
                }
                // INVALID leaves the primary button shown, as set before the when.
                SpacePrivacy.INVALID -> { }
            }
        }
    }

    @Deprecated(
        "TODO P&P: Remove this unneeded method call when the PRIVACY_BREAKDOWN feature flag is being removed, project as it is an added step that [space.isMember] handles correctly now. Directly call that instead.",
        ReplaceWith("direct calls to [OwnableSpace.isMember]"),
    )
    /**
     * For a Network, membership means being inside it: logged in, viewing the current network and
     * not in external onboarding. Example: a logged-in user viewing the current network's id with
     * onboarding inactive gets true; the same user viewing another network gets false.
     */
    fun isMember(): Boolean =
        if (space is Network) {
            // For Networks. It checks network ID differences.
            !isOutsideOfCurrentNetwork()
        } else {
            space.isMember
        }

    /**
     * Any one condition is enough: logged out, viewing a Network other than the current one, or
     * external onboarding active.
     */
    fun isOutsideOfCurrentNetwork(): Boolean =
        !AppSession.isLoggedIn ||
            (space is Network && space.id != Network.current().id) ||
            ExternalOnboarding.isActive

    /**
     * Resolves the resource and delegates to the String overload, so a resource that resolves to
     * an empty string hides the subtext.
     */
    fun setSubText(@StringRes textResourceId: Int) = setSubText(resolveString(textResourceId))

    /**
     * Either badge may be null. Callers set them here, and the header takes its title, image,
     * avatar and theme from the space.
     */
    fun setupHeader(
        statusBadge: BadgeModel?,
        privacyBadge: BadgeModel? = null,
    ) {
        val showPlayIcon = space.headerVideo.isNotEmpty()

        headerComponent.model.let {
            it.setTitle(space.name)
            it.setImageUrl(viewContext, space.headerImageUrl)
            it.setThemeContext(space)
            it.showPlayIcon(showPlayIcon)
            it.bottomBadge = statusBadge
            it.topBadge = privacyBadge
            // The header's context line is the collection name from the current network for a
            // SolmeBex and the silo name for other non-Network spaces; a Network leaves the
            // context unchanged.
            if (space !is Network) {
                it.context =
                    if (space is SolmeBex) {
                        Network.current()
                            .getSolmeBexCollectionName((space as SolmeBex).collectionId)
                            .toMNString()
                    } else {
                        space.siloName
                    }
            }
        }

        // The image opens a video dialog only when the space has a header video; no listener is
        // attached here otherwise.
        if (showPlayIcon) {
            headerComponent.setImageClickListener {
                ModalNavigationEvent.OpenVideoDialog(
                    space.headerVideo,
                    space.headerImageUrl,
                ).navigate()
            }
        }

        // The title component shows the space's subtitle; the space name goes into the header.
        titleComponent.model.text =
            MNString.fromString(
                space.subtitle,
            )
        headerComponent.model.setAvatarUrl(space.lightAvatarUrl)
    }

    /**
     * Builds a card titled with the silo name and adds one link per requested type, in the order
     * the types are passed. The card is returned so the caller can add more children.
     */
    @Deprecated("TODO P&P: Remove this after PRIVACY_BREAKDOWN project.")
    fun addAboutCard(
        allowClick: Boolean,
        vararg links: AboutLinkType,
    ): ContainerComponent {
        val cardData = addCardedComponent(resolveString(R.string.s_s_about_space, space.siloName))
        for (link in links) {
            when (link) {
                AboutLinkType.MEMBER_COUNT -> {
                    // Non-hosts lose the member-count row entirely when the network hides member
                    // counts; hosts always see it.
                    if (!User.current().isHost() && Network.current().isFeatureFlagEnabled(FeatureFlag.HIDE_MEMBER_COUNT)) {
                        continue
                    }

                    // The row is disabled during external onboarding and for non-members of a
                    // non-public space. Otherwise it follows the SolmeBex member-list feature,
                    // defaulting to enabled when the space is not a SolmeBex or the feature is
                    // null.
                    val enabled: Boolean = if (ExternalOnboarding.isActive) {
                        false
                    } else if (!space.isPublic && !space.isMember) {
                        false
                    } else {
                        (space as? SolmeBex)?.memberListFeature?.isEnabled ?: true
                    }

                    val title = space.buildMemberCountText()
                    val link = LinkComponent(
                        LinkModel()
                            .setLeftIconPerson()
                            .setTitle(title)
                            .setRightIconChevronForward()
                            .setThemeContext(space)
                            .markEnabled(enabled)
                            .setOnClickHandler {
                                // The click handler checks enabled again, so a disabled row never
                                // navigates.
                                if (enabled) AboutSpaceNavigationEvent.ToMemberListPage(space).navigate()
                            }
                    ).withDefaultHorizontalMargins()
                    cardData.addChild(link)

                }
                AboutLinkType.INFO -> {
                    // Shown only for non-Network spaces, with the intermediate network's light
                    // avatar beside the info text.
                    if (space !is Network) {
                        val model = LinkModel()
                            .setTitle(space.buildInfoText())
                            .setThemeContext(space)
                            .setAvatarSize(1)
                            .setLeftAvatarUrl(
                                Network.intermediate(true)
                                    .lightAvatarUrl,
                            )
                        val link = LinkComponent(model)
                            .withDefaultHorizontalMargins()
                        cardData.addChild(link)
                    }
                }
                AboutLinkType.LOCATION -> {
                    // Needs both the LOCATION feature flag and a non-blank location; this row has
                    // no click handler.
                    if (Network.current()
                            .isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
                        space.location.isNotBlank()
                    ) {
                        val link = LinkComponent(
                            LinkModel()
                                .setLeftIconLocation()
                                .setTitle(space.location),
                        ).withDefaultHorizontalMargins()
                        cardData.addChild(link)
                    }
                }
                AboutLinkType.WEBSITE_URL -> {
                    // Shown only when a website URL exists and the caller allows clicks; tapping
                    // it opens the URL in the web.
                    if (space.companyUrl.isNotBlank() && allowClick) {
                        val model = LinkModel()
                            .setLeftIconLink()
                            .setRightIconChevronForward()
                            .markEnabled(allowClick)
                            .setTitle(R.string.website)
                            .setThemeContext(space)
                        model.setOnClickHandler { NavigationEvent.OpenUrlInWeb(space.companyUrl).navigate() }
                        val link = LinkComponent(model).withDefaultHorizontalMargins()
                        cardData.addChild(link)
                    }
                }
            }
        }

        return cardData
    }

    fun addManageCard() {
        // Lite versions get no manage card at all.
        if (isLiteVersion) return

        val ownableSpace = OwnableSpace.get(space.id)

        // The same handler serves both the row click and the right-icon click.
        val goToSpaceSettingsHandler = AboutActionConsumer(this, ownableSpace, 1)
        val manageSettingsModel =
            LinkModel()
                .setTitle(R.string.space_settings)
                .setLeftIconSettings()
                .setThemeContext(space)
                .setRightIconChevronForward()
                .setOnClickHandler(goToSpaceSettingsHandler) as LinkModel
        manageSettingsModel.setRightIconClickListener(goToSpaceSettingsHandler)

        val cardData = addCardedComponent(R.string.manage)
        cardData.addChild(LinkComponent(manageSettingsModel).withDefaultHorizontalMargins())

        // The group-management row appears only for hosts and moderators, and broadcasts a
        // manage-team-group event instead of navigating directly.
        if (ownableSpace.isHostOrModerator) {
            val groupManagementModel =
                LinkModel()
                    .setTitle(ownableSpace.groupManagementTitle)
                    .setLeftIconSettings()
                    .setThemeContext(space)
                    .setRightIconChevronForward()
                    .setOnClickHandler {
                        OwnableSpaceEvent.OnManageTeamGroup(ownableSpace).asMessage().broadcast()
                    }
            cardData.addChild(LinkComponent(groupManagementModel).withDefaultHorizontalMargins())
        }
    }

    fun addWelcomePostsCard(): ContainerComponent {
        // A lite version gets a fresh container that is never added to the screen, so callers can
        // still use the return value.
        if (isLiteVersion) return ContainerComponent.create()

        val feedComponent = RecyclerComponent(RecyclerModel())
        val whiteCard =
            ContainerComponent(ContainerModel().setWhiteColor())
                .setStyle(ContainerComponent.Style.BOX)
                .withTopPaddingRes(R.dimen.spacing_size_30)

        whiteCard.addChild(buildWelcomeHeader())
        whiteCard.addChild(feedComponent)
        // The card is added right away and filled later. The pinned-feed request uses the welcome
        // filter, and both an empty result and an error hide the card.
        addBodyComponent(whiteCard)

        val feedQuery = PinnedFeedQuery.create(space.id, WELCOME_POSTS_FILTER)

        NetworkPresenter.getFeedForAboutPage(
            this,
            feedQuery,
            { posts ->
                if (posts.isEmpty()) {
                    whiteCard.model.gone()
                } else {
                    feedComponent.model.setItems(posts)
                }
            },
            { whiteCard.model.gone() },
        )

        return whiteCard
    }

    /**
     * The gap below the hero text stays 30 either way. With no text, the title takes the 30 margin
     * and the subtext hides; with text, the title drops to 5 and the subtext carries the 30.
     */
    fun setSubText(text: String?,) {
        if (text.isNullOrEmpty()) {
            titleComponent.withBottomMarginRes(R.dimen.size_30)
            subTextComponent.model.gone()
        } else {
            titleComponent.withBottomMarginRes(R.dimen.size_5)
            subTextComponent.withBottomMarginRes(R.dimen.size_30)
            subTextComponent.model.text = text.toMNString()
            subTextComponent.model.show()
        }
    }

    private fun buildTitleComponent() = TextComponent(createTextModel(R.style.H1_Text).apply {
        color = MNColor.black.ifDarkLight(MNColor.textPrimaryColor)
    }).apply {
        withBottomMarginRes(R.dimen.size_30)
    }

    private fun buildSubTextComponent() = TextComponent(createTextModel(R.style.H1_Text).apply {
        color = MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor)
    })

    private fun buildPrimaryButton(): LegacyButtonComponent =
        LegacyButtonComponent(LegacyButtonModel())
            .setStyle(LegacyButtonStyle.FILL_SPACE)

    private fun buildInviteTextComponent() = TextComponent(createTextModel(R.style.H2_Text).apply {
        color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
    }).apply {
        withBottomMarginRes(R.dimen.size_10)
    }

    private fun buildLinkTextComponent(): TextComponent =
        createTextModel(R.style.H1_Text).let {
            // The link colour is taken from the new model's own theme context at build time,
            // before onSetupComponents assigns the space as its theme context.
            it.color = it.themeContext.linkColor
            TextComponent(it)
        }

    private fun buildSecondaryButton() =
        LegacyButtonComponent(LegacyButtonModel())
            .setStyle(LegacyButtonStyle.OUTLINE_SPACE)

    private fun buildHeaderComponent() =
        DynamicTitleHeaderComponent(
            DynamicTitleHeaderModel().apply {
                // The header's back control pops this fragment off the back stack.
                backClickListener = { popBackStack() }
            }
        )

    private fun buildWelcomeHeader(): TextComponent {
        val headerText = TextModel()
        headerText.text =
            if (space is Network) {
                // Only a Network with the WELCOME_CHECKLIST flag shows "Getting started"; every
                // other case shows "Welcome".
                if (Network
                    .current().isFeatureFlagEnabled(
                        FeatureFlag.WELCOME_CHECKLIST,
                    )
                ) {
                    MNString.fromStringRes(R.string.getting_started)
                } else {
                    MNString.fromStringRes(R.string.welcome)
                }
            } else {
                MNString.fromStringRes(R.string.welcome)
            }
        headerText.color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
        headerText.styleResourceId = R.style.Section_Title_Text
        val header = TextComponent(headerText)
        header.withLeftMarginRes(R.dimen.spacing_size_20)
        return header
    }

    /**
     * Hosts see "Preview as member" and everyone else sees "View space"; both open the space's
     * posts page in preview mode.
     */
    fun showPreviewMyProfileButton() {
        primaryButton.model.let {
            it.setTitle(
                if (User.current().isHost()) R.string.preview_as_member
                else R.string.view_space
            )
            it.setOnClickHandler {
                AboutSpaceNavigationEvent.ToSpacePostsPage(
                    spaceId = space.id,
                    previewMode = true,
                ).navigate()
            }
            it.markDirty()
        }
    }

    /**
     * Picks the primary or secondary button and calls show, which the secondary button needs
     * because setup hides it.
     */
    fun showRequestButton(usePrimaryButton: Boolean) {
        (if (usePrimaryButton) primaryButton else secondaryButton).model.let {
            it.setTitle(R.string.request_invite)
            it.setOnClickHandler {
                AboutSpaceNavigationEvent.ToRequestInvitePage(space).navigate()
            }
            it.show()
            it.markDirty()
        }
    }

    fun showCreateOrJoinButton() {
        // Sets the private-space subtitle. A SolmeBex with a pending invite request gets the
        // pending-request line and no button; any other space gets Request to Join with an
        // AboutActionConsumer built with code 0, and the pending line hidden.
        val ownableSpace = OwnableSpace.get(space.id)
        setSubText(resolveString(R.string.private_space_request_subtitle, space.name, space.siloName))
        val solmeBex = space as? SolmeBex
        if (solmeBex != null && solmeBex.hasPendingInviteRequest()) {
            inviteTextComponent.model.let {
                it.text = MNString.fromStringRes(
                    R.string.pending_invite_request,
                    resolveString(R.string.your_request),
                )
                it.color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
                it.styleResourceId = R.style.H2_Text
                it.setOnClickHandler { ToastUtil.showDefault(R.string.using_stripe_wont_disable_bank_connect) }
                it.show()
            }
            primaryButton.model.gone()
        } else {
            primaryButton.model.let {
                it.setTitle(R.string.request_to_join)
                it.setOnClickHandler(AboutActionConsumer(this, ownableSpace, 0))
                it.show()
            }
            inviteTextComponent.model.gone()
        }
        // Both models are marked dirty in either case, since each branch changes both of them.
        primaryButton.model.markDirty()
        inviteTextComponent.model.markDirty()
    }

    /**
     * The space's member directory (the members card's "see all"). The card's [query] (e.g. its
     * instructors) is not carried over: the directory opens on all members.
     */
    fun openFullMembers(@Suppress("UNUSED_PARAMETER") query: com.syrino.android.data.models.query.MemberQueryOptions? = null) =
        AboutSpaceNavigationEvent.ToMemberListPage(space).navigate()

    /** The first page (10) of the space's members matching [query], for a members card; an empty list on error. */
    fun fetchMembers(query: com.syrino.android.data.models.query.MemberQueryOptions?, onResult: com.syrino.android.app.callbacks.MNConsumer<List<com.syrino.android.data.json.MemberData>>) =
        NetworkPresenter.getSpaceAllMembers(this, space.id, 1, 10, query, null, null, { onResult.accept(it.items) }, { onResult.accept(emptyList()) })

    /** The checkout of the space's suggested plan (when no bundle carries the space). */
    fun openCheckout() = AboutSpaceNavigationEvent.ToPaymentPageForJoining(space).navigate()

    /** The invite screen of the space (the members card's invite button). */
    fun inviteMembers(@Suppress("UNUSED_PARAMETER") query: com.syrino.android.data.models.query.MemberQueryOptions? = null) =
        AboutSpaceNavigationEvent.ToInvitePage(space).navigate()

    /** After an invite request: the pending-request line, or for a space with none the request-to-join button. */
    fun showPendingOrPrivateState() = showCreateOrJoinButton()

    /**
     * Does not call show; it relies on the primary button already being shown by
     * onSetupComponents.
     */
    fun showAskToJoinButton() {
        primaryButton.model.let {
            it.setTitle(R.string.ask_to_join)
            it.setOnClickHandler {
                AboutSpaceNavigationEvent.ToAskToJoinPage(space).navigate()
            }
            it.markDirty()
        }
    }

    /**
     * Always sets the Invite title and the invite page, whatever the viewer's membership.
     */
    fun setupJoinOrInvite() {
        primaryButton.model.let {
            it.setTitle(R.string.invite)
            it.setOnClickHandler {
                AboutSpaceNavigationEvent.ToInvitePage(space).navigate()
            }
            it.markDirty()
        }
    }

    /** Same as the companion's runIfNotBusy (callers holding a fragment call it on the fragment). */
    fun runIfNotBusy(model: LegacyButtonModel, action: () -> Any?) = Companion.runIfNotBusy(model, action)

    companion object
    {
        const val ARGUMENT_SPACE: String = "space"
        // Filter passed to PinnedFeedQuery in addWelcomePostsCard.
        const val WELCOME_POSTS_FILTER: String = "welcome"

        // Marks the button busy and runs the action, unless it is already busy.
        fun runIfNotBusy(model: LegacyButtonModel, action: () -> Any?) {
            // The model is marked busy before the action runs, so a second call while it is busy
            // does nothing. This method never clears the flag.
            if (!model.isBusy()) {
                model.markBusy()
                action()
            }
        }
    }
}
