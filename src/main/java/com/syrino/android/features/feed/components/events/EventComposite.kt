/*
 * Builds and fills an event post card in either feed form or detail form. onSetupComponents
 * creates each child component once; which detail-only children it creates depends on detail mode,
 * whether the event recurs, and shouldShowRsvp. onPopulateView clears the card container on every
 * call and re-adds the children in an order that depends on the mode, setting their text, handlers
 * and HTML each time. In detail mode a recurring event lists its upcoming instances and can open a
 * filtered calendar, whose RSVP result is written back onto the event. RSVP-eligible events load
 * the members who answered yes for the current instance, cached by instance index in
 * loadedInstanceIndex and rsvpMembersPageable. The lateinit detail-only fields are read under the
 * same mode, recurrence and RSVP checks that created them.
 */
package com.syrino.android.features.feed.components.events

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.data.models.shared.Avatar

class EventComposite(model: EventCompositeModel) : PostCardComposite<EventComposite,
        EventCompositeModel,
        EventCard>(model) {
    /**
     * These five fields and the two text components are created in every mode. Only their place in
     * the container and their styling differ between feed and detail mode.
     */
    private lateinit var topBodySpacer: DividerComponent
    private lateinit var eventInfoComposite: EventInfoComposite
    private lateinit var titleTextComponent: TextComponent
    private lateinit var bodyTextComponent: TextComponent
    private lateinit var bottomBodySpacer: DividerComponent
    /**
     * Assigned only in detail mode. Reading it in feed mode would throw
     * UninitializedPropertyAccessException, so each use sits behind isDetailMode().
     */
    private lateinit var webViewComponent: HtmlComponent

    /**
     * These four are assigned only for a recurring event in detail mode, and onPopulateView
     * touches them only under that same check.
     */
    private lateinit var nextInstancesContainer: ContainerComponent
    private lateinit var upcomingEventLabel: TextComponent
    private lateinit var nextInstancesList: ArrayList<TextComponent>
    private lateinit var seeAllNextInstancesLabel: TextComponent

    /**
     * These four are assigned only in detail mode when shouldShowRsvp holds.
     */
    private lateinit var rsvpPresenceTopDivider: DividerComponent
    private lateinit var rsvpTitleComponent: HorizontalSplitContainerComponent
    private lateinit var rsvpPresenceBar: AvatarBarComponent
    private lateinit var rsvpPresenceBottomDivider: DividerComponent

    /**
     * Written only in the members fetch's success callback. onPopulateView compares it with
     * event.currentInstance.index to decide whether the members must be fetched again or the
     * cached list can be reused.
     */
    var loadedInstanceIndex = ""
    /**
     * The avatars shown in rsvpPresenceBar. Its items list is cleared and refilled in place, so
     * the bar's dataSource keeps pointing at this same object across reloads.
     */
    var rsvpMembersPageable: SimpleIndexablePageableModel<Avatar> = SimpleIndexablePageableModel(emptyList())

    /**
     * Does nothing for a non-recurring event. Otherwise it shows the filtered calendar and
     * registers a result handler with the host fragment, so the RSVP chosen there returns through
     * showTrackedRsvpSnackbar.
     */
    private fun showFilteredCalendar() = model.let { model ->
        val event = model.cardModel.event
        if (!event.isRecurring) return@let
        model.feedHost.registerHostFragmentResultHandler(
            WebUiNavigator.inNetwork().filteredCalendar(event).show(),
            { _, result -> showTrackedRsvpSnackbar(result, event) }
        )
    }

    /**
     * The filtered calendar handed back the member's RSVP ([result], an RsvpResponse) for [event]: it is kept on the
     * event, the card redrawn, the answer confirmed in a toast and the RSVP sent to analytics.
     */
    private fun showTrackedRsvpSnackbar(result: java.io.Serializable?, event: com.syrino.android.data.models.Event) {
        // A null result, or any result that is not an RsvpResponse, ends the method here.
        val response = result as? RsvpResponse ?: return
        // An invalid response returns before the event is changed, so no toast or analytics event
        // is sent for it.
        if (!response.isValidRsvp()) return
        event.response = response
        model.markDirty()
        com.syrino.android.models.utils.ToastUtil.showSuccess(response.displayString)
        com.syrino.android.app.analytics.legacy.LegacyAnalytics.sendEvent("rsvp event", "click", "event", event.id.toString())
    }

    /**
     * Recomputed on every read. Example: if the user cannot RSVP but rsvpEnabled and hasAnyRsvp()
     * are both true, the RSVP block still shows as a read-only members list.
     */
    private val shouldShowRsvp: Boolean
        get() = postCard.event.let { it.canUserRsvp || (it.rsvpEnabled && it.hasAnyRsvp()) }

    override fun onSetupComponents() {
        super.onSetupComponents()
        val inflater = rootView.layoutInflater
        rootView.id = R.id.eventComposite

        createAndAddContainer()
        createStory()
        createAttributionTitle()

        topBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }

        eventInfoComposite = EventInfoComposite(EventInfoModel()).apply {
            createView(inflater)
        }

        titleTextComponent = TextComponent(TextModel()).apply {
            createView(inflater)
        }

        bodyTextComponent = TextComponent(TextModel()).apply {
            createView(inflater)
        }

        bottomBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }

        createTags()
        createLocationAndDateText()

        // Detail mode gets the HTML body, the upcoming-instances box and the RSVP block. Feed mode
        // gets only the action bar.
        if (isDetailMode()) {
            webViewComponent = HtmlComponent(HtmlModel()).apply {
                createView(inflater)
                withTopMarginRes(R.dimen.gutterMedium)
            }
            postCard.event.let { event ->
                if (event.isRecurring) {
                    nextInstancesContainer = ContainerComponent.createBox().apply {
                        createView(inflater)
                        withTopMarginRes(R.dimen.spacingMedium)
                        withHorizontalMarginsRes(R.dimen.contentMarginLarge)
                        withPaddingRes(R.dimen.spacingMedium)
                        // Inside this apply, model resolves to the box component's own model, not
                        // to the card's model.
                        model.apply {
                            setLightColor(false)
                        }
                    }

                    upcomingEventLabel = TextModel().apply {
                        styleResourceId = R.style.MNTextStyle_Button1
                        color = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
                        allCaps = true
                        text = MNString.fromStringRes(R.string.upcoming_events)
                    }.let { TextComponent(it) }


                    // Three fixed slots for upcoming instances; onPopulateView fills them with the
                    // first three upcoming instances.
                    nextInstancesList = ArrayList(
                        (0..2).map {
                            TextComponent(TextModel()).apply {
                                createView(inflater)
                                // Only the first slot gets a top margin, which separates the date
                                // list from the label above it.
                                if (it == 0) withTopMarginRes(R.dimen.spacingNormal)
                            }
                        }
                    )

                    seeAllNextInstancesLabel = TextModel().apply {
                        styleResourceId = R.style.MNTextStyle_Button1
                        color = themeContext.textLinkDarkLightModeColor
                        allCaps = true
                        text = MNString.fromStringRes(R.string.see_all)
                    }.let { TextComponent(it).withTopMarginRes(R.dimen.gutterMedium) }
                }
            }
            if (shouldShowRsvp) {
                rsvpPresenceTopDivider = DividerComponent.lineDividerLightBgFull().apply {
                    createView(inflater)
                    withHorizontalMarginsRes(R.dimen.gutterMedium)
                }

                rsvpTitleComponent = HorizontalSplitContainerComponent(
                    HorizontalSplitContainerModel()).apply {
                    createView(inflater)
                    withHorizontalMarginsRes(R.dimen.gutterMedium)
                    setLeftComponent(TextComponent(TextModel().apply {
                        styleResourceId = R.style.MNTextStyle_Body2
                        color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                        // The left title has one text for an event that has ended and another for
                        // an event that has not.
                        text = if (postCard.event.hasEnded()) MNString.fromStringRes(R.string.event_expired_rsvp_list) else MNString.fromStringRes(R.string.rsvp_neutral)
                    }))
                    setRightComponent(TextComponent(TextModel().apply {
                        styleResourceId = R.style.MNTextStyle_Button1
                        color = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
                        allCaps = true
                        text = MNString.fromStringRes(R.string.all_members)
                        onClickHandler = { invokeClick() }
                    }))
                    model.columnWidth = 2
                }
                rsvpPresenceBar = AvatarBarComponent(AvatarBarModel()).apply {
                    createView(inflater)
                    withHorizontalMarginsRes(R.dimen.gutterMedium)
                }

                rsvpPresenceBottomDivider = DividerComponent.lineDividerLightBgFull().apply {
                    createView(inflater)
                    withHorizontalMarginsRes(R.dimen.gutterMedium)
                }
            }
        } else {
            // Feed mode's action bar. onPopulateView adds it through addActionBar.
            createActionBar()
        }
    }

    /**
     * Left empty on purpose: the layout comes entirely from the children that onPopulateView adds
     * to containerComponent.
     */
    override fun onRenderLayout() {
        /* Do nothing */
    }

    /**
     * Rebuilds the card's child list from scratch on every call. Clearing first keeps a repeated
     * populate from adding the same child twice. The order of the addChild calls below sets the
     * order of the children.
     */
    override fun onPopulateView() {
        containerComponent.clearChildren()

        val pageable = model.cardModel
        val event = pageable.event

        // The card container is a white box that does not stretch to its parent's height.
        containerComponent.setStyle(ContainerComponent.Style.BOX).apply {
            model.apply {
                setWhiteColor()
                matchParentHeight = false
                markDirty()
            }
        }
        // Only a detail view of an "event_page" post also recolours the host background, with a
        // separate colour for the dark and light themes.
        if (isDetailMode() && postCard.postType == "event_page") {
            model.feedHost.setHostBackgroundColor(resolveColor(ifDarkLight(R.color.MNColorsBackgroundLightDefaultDark, R.color.MNColorsBackgroundLightDefaultLight)))
        }
        addStory()
        // In feed mode the attribution title sits above the body. In detail mode it is added
        // later, right after the title text.
        if (!isDetailMode()) {
            addAttributionTitle()
        }
        containerComponent.addChild(topBodySpacer)
        // The event info child receives the card model and the mode again on each populate, so it
        // reflects the current instance.
        eventInfoComposite.withTopMarginRes(R.dimen.spacingMedium).apply {
            model.eventCardModel = pageable
            model.detailMode = isDetailMode()
            // The callback value is destructured into uri and postId. A non-null uri opens in the
            // web UI. When there is no uri, a non-null postId opens as a post of this card's
            // postType.
            model.onStateChanged = { (uri, postId) ->
                uri?.let { this@EventComposite.model.feedHost.openWebUiUri(it) }
                        ?: postId?.let { this@EventComposite.model.feedHost.openPost(postId, postCard.postType) }
            }
            model.markDirty()
        }
        titleTextComponent.withVerticalMarginRes(R.dimen.spacingMedium).withDefaultHorizontalMargins().apply {
            (this.model as TextModel).apply {
                // Detail mode shows the whole title. Feed mode cuts it to two lines with an
                // ellipsis.
                if (isDetailMode()) {
                    styleResourceId = R.style.MNTextStyle_Body1
                    maxLines = Int.MAX_VALUE
                } else {
                    styleResourceId = R.style.MNTextStyle_Body4
                    maxLines = 2
                }
                color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                useEllipsisOverflow = true
                htmlText = true
                text = MNString.fromString(pageable.postTitle)
                // In detail mode a tap copies postCard.content to the clipboard, or plainText when
                // content is empty. In feed mode a tap opens the event details. The lambda is
                // wrapped by MNDebouncer's debouncedConsumer and passed on as its accept method.
                onClickHandler = MNDebouncer().debouncedConsumer<TextModel> {
                    if (isDetailMode())
                        postCard.content.let {
                            if (it.isNotEmpty())
                                this@EventComposite.model.feedHost.copyToClipboard(postCard.content, MNString.fromStringRes(R.string.post_copied_clipboard))
                            else
                                this@EventComposite.model.feedHost.copyToClipboard(postCard.plainText, MNString.fromStringRes(R.string.post_copied_clipboard))
                        }
                    else
                        this@EventComposite.model.feedHost.showEventDetails(postCard.event)
                }::accept
            }
        }
        if (isDetailMode()) {
            webViewComponent.apply {
                // The handler given here returns false for every URL request.
                this.setCustomUrlRequestHandler { false }
                this.openVideoHandler = { this@EventComposite.model.feedHost.addVideo(it) }
                this.model.apply {
                    // Lets the host mark its web-view-driven content as loaded once the web view
                    // window has loaded.
                    this.onWebViewWindowLoaded = {
                        this@EventComposite.model.feedHost.setWebViewDrivenContentLoaded(true)
                    }
                    this.isJSEnabled = true
                    this.baseUrl = postCard.shareLink
                    // The HTML is the post's full article text, built with the web view's own
                    // context. Relative links resolve against the share link set as baseUrl above.
                    this.html = this@EventComposite.postCard.getArticleFullText(webViewComponent.viewContext)
                    this.setMimeTextHtml()
                    this.setTextEncodingUtf8()
                    this.scrollType = HtmlModel.DocumentScrolling.NONE
                }
            }
            if (event.isRecurring) {
                // Cleared before refilling, like the card container, so repeated populates do not
                // stack labels and dates.
                nextInstancesContainer.clearChildren()
                nextInstancesContainer.addChild(upcomingEventLabel)
                // At most nextInstancesList.size (three) instances are shown. Example: with five
                // upcoming instances only the first three fill slots 0 to 2. With one instance
                // only slot 0 is added, and the other slots stay out of the container.
                event.upcomingInstances.take(nextInstancesList.size).forEachIndexed { index, _ ->
                    val textComponent = nextInstancesList[index]
                    // Each start time is parsed as ISO 8601 in the event's display zone, then
                    // formatted as a long smart date.
                    val eventDate = event.upcomingInstances[index].startsAt.parseAsISO8601(event.zoneIdForDisplay)
                    (textComponent.model as TextModel).text = MNString.fromString(eventDate.formatSmartDateLong(textComponent.viewContext))
                    nextInstancesContainer.addChild(textComponent)
                }
                (eventInfoComposite.model as EventInfoModel).onSeeAllClick = eventClick@{
                    showFilteredCalendar()
                }
                (seeAllNextInstancesLabel.model as TextModel).onClickHandler = eventClick@{
                    showFilteredCalendar()
                }
                nextInstancesContainer.addChild(seeAllNextInstancesLabel)
            }
        } else {
            bodyTextComponent.withDefaultHorizontalMargins().apply {
                (this.model as TextModel).apply {
                    styleResourceId = R.style.MNTextStyle_Body5
                    color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                    htmlText = true
                    maxLines = 3
                    useEllipsisOverflow = true
                    text = MNString.fromString(pageable.postText)
                    onClickHandler = MNDebouncer().debouncedConsumer<TextModel> {
                        this@EventComposite.model.feedHost.showEventDetails(postCard.event)
                    }::accept
                }
            }
        }
        // Detail order: title, attribution, event info, HTML body, then the upcoming-instances box
        // for a recurring event.
        if (isDetailMode()) {
            containerComponent.addChild(titleTextComponent)
            addAttributionTitle()
            containerComponent.addChild(eventInfoComposite)
            containerComponent.addChild(webViewComponent)
            if (event.isRecurring) {
                containerComponent.addChild(nextInstancesContainer)
            }
        } else {
            // Feed order: with a main image the event info comes first; without one it follows the
            // title and the body.
            if (pageable.hasMainImage()) {
                containerComponent.addChild(eventInfoComposite)
                containerComponent.addChild(titleTextComponent)
                containerComponent.addChild(bodyTextComponent)
            } else {
                containerComponent.addChild(titleTextComponent)
                containerComponent.addChild(bodyTextComponent)
                containerComponent.addChild(eventInfoComposite)
            }
        }
        containerComponent.addChild(bottomBodySpacer)
        addLocationAndDateText()
        if (isDetailMode()) {
            // The RSVP block goes after the location and date text and is wrapped by its two
            // dividers.
            if (shouldShowRsvp) {
                containerComponent.addChild(rsvpPresenceTopDivider)
                containerComponent.addChild(rsvpTitleComponent)
                containerComponent.addChild(rsvpPresenceBar)
                containerComponent.addChild(rsvpPresenceBottomDivider)

                // Reload the RSVP members only when the displayed instance has changed
                if (loadedInstanceIndex != event.currentInstance.index) {
                    // The bar is marked busy until one of the two callbacks marks it idle.
                    rsvpPresenceBar.model.markBusy()
                    // Requests the members who answered RsvpResponse.YES for the current instance
                    // index.
                    NetworkPresenter.getEventMembersByRSVP(this@EventComposite,
                        event.id,
                        RsvpResponse.YES,
                        1, 15, event.currentInstance.index,
                        {
                            // The shown instance's members replace those of the instance shown before
                            rsvpMembersPageable.items.clear()
                            rsvpMembersPageable.items.addAll(it.map { member -> Avatar.createForPerson(member) })
                            val data = rsvpMembersPageable.items
                            // The instance counts as loaded even with no members, and the bar is
                            // marked idle whether or not any data arrived.
                            loadedInstanceIndex = event.currentInstance.index
                            // The bar's model is configured and given the data source only when at
                            // least one member came back.
                            if (data.isNotEmpty()) {

                                (rsvpPresenceBar.model as AvatarBarModel)
                                    .apply {
                                        showFullName = true
                                        fullNameColorRes = ifDarkLight(
                                                R.color.MNColorsTextPrimaryLightDefaultDark, R.color.MNColorsTextPrimaryLightDefaultLight)
                                        dataSource = rsvpMembersPageable
                                        // A tap on an avatar posts NavigateToProfile with that
                                        // avatar's id on the application navigation bus.
                                        onAvatarClickListener = com.syrino.android.app.callbacks.MNBiConsumer { _, avatar ->
                                            com.syrino.android.contexts.MBApplication.navigationBus.post(com.syrino.android.app.navigation.commands.NavigateToProfile(avatar.id))
                                        }
                                        markDirty()
                                    }
                            }
                            rsvpPresenceBar.model.markIdle()
                        }, {
                        // On failure loadedInstanceIndex keeps its old value, so the next populate
                        // tries the fetch again.
                        rsvpPresenceBar.model.markIdle()
                    })
                } else {
                    // Same instance as the last successful load: the cached members are reused
                    // without a request.
                    val data = rsvpMembersPageable.items
                    with (rsvpPresenceBar.model) {
                        if (data.isNotEmpty()) {
                            (this as AvatarBarModel)
                                .apply {
                                    showFullName = true
                                    fullNameColorRes = ifDarkLight(
                                            R.color.MNColorsTextPrimaryLightDefaultDark, R.color.MNColorsTextPrimaryLightDefaultLight)
                                    dataSource = rsvpMembersPageable
                                    onAvatarClickListener = com.syrino.android.app.callbacks.MNBiConsumer { _, avatar ->
                                            com.syrino.android.contexts.MBApplication.navigationBus.post(com.syrino.android.app.navigation.commands.NavigateToProfile(avatar.id))
                                        }
                                }
                            markIdle()
                        }
                    }
                }
            }
        } else {
            // Feed mode ends with the tags and then the action bar.
            addTags()
            addActionBar()
        }
    }

    /**
     * Puts the event badge in the title's secondary right slot when there is one, and otherwise
     * clears that slot. The colour style is set to DEFAULT_LIGHT in both cases.
     */
    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        val eventBadge = model.cardModel.eventBadge
        if (eventBadge != null) {
            titleModel.setSecondaryRightBadge(eventBadge)
        } else {
            titleModel.removeSecondaryRightItem()
        }
        titleModel.colorStyle = TitleColorStyle.DEFAULT_LIGHT
        titleModel.markDirty()
    }

    companion object
}
