/*
 * Renders one event as a card made of reusable child components. onSetupComponents applies the
 * fixed spacing, styles and static labels. onPopulateView clears the card and rebuilds it from
 * model.eventCardModel.event on every pass. It takes one of two paths depending on
 * model.isDetailMode: a detail layout with status, dates, recurrence, location and a footer row,
 * or a compact layout that is a single status row. The same child components are reused from pass
 * to pass, so each branch must set every field it shows. Taps are routed to model.eventCardModel,
 * and buildActionWithTitle works out the primary action that the footer row offers.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setElevation
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.IconWithTextView
import kotlin.math.roundToInt

/**
 * Every child is a field created once and added again on each populate, so anything one pass sets
 * on a child stays until a later pass overwrites it.
 */
class EventInfoComposite(model: EventInfoModel) : BaseCompositeComponent<EventInfoComposite, EventInfoModel>(model) {
    /**
     * Added above the card only when the event has a header.
     */
    private val headerImage: ImageComponent = ImageComponent(ImageModel())
    /**
     * Holds every row; it is pulled up over the header by a negative top margin when a header is
     * shown.
     */
    private val card: ContainerComponent = ContainerComponent.createCard()
    /**
     * In detail mode this is the top strip holding status or RSVP controls; in compact mode it is
     * the only row, holding date, link and action.
     */
    private val statusRow: HorizontalSplitContainerComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    /**
     * Shown in detail mode only, for events that have not started and still take an RSVP answer
     * other than yes.
     */
    private val rsvpComponent: EventRSVPComponent = EventRSVPComponent(EventRSVPModel())
    /**
     * Created on first use because building it needs viewContext. It shows the status text in
     * detail mode and the date in compact mode.
     */
    private val statusView: ViewComponent<*> by lazy { buildIconView() }
    /**
     * Center cell of the compact row, showing the event link's icon and name.
     */
    private val linkView: ViewComponent<*> by lazy { buildIconView() }
    /**
     * Shows the cancel label in the detail RSVP-yes strip, or the user's RSVP answer in the
     * compact row.
     */
    private val actionView: ViewComponent<*> by lazy { buildIconView() }
    /**
     * The status row's default right component; a branch hides it by setting the local
     * rightComponent to null.
     */
    private val actionButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    /**
     * In detail mode this shows the start date, or the only date of a single-day event.
     */
    private val startDateLink: LinkComponent = LinkComponent(LinkModel())
    /**
     * Added only for multi-day events, directly below startDateLink, which is why it gets no top
     * margin.
     */
    private val endDateLink: LinkComponent = LinkComponent(LinkModel())
    private val recurrenceLink: LinkComponent = LinkComponent(LinkModel())
    /**
     * Shows either the physical address (local events) or the online event link.
     */
    private val locationLink: LinkComponent = LinkComponent(LinkModel())
    /**
     * Third line of the address, added only when the location data has more than two entries.
     */
    private val locationDetailText: TextComponent = TextComponent(TextModel())
    /**
     * Footer row of the detail layout: the "about" text, an optional action and, for recurring
     * events, the cancel-future text.
     */
    private val detailRow: HorizontalSplitContainerComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val leftText: TextComponent = TextComponent(TextModel())
    private val centerText: TextComponent = TextComponent(TextModel())
    private val rightText: TextComponent = TextComponent(TextModel())

    /**
     * Read through the model on every access, so it always reflects the current
     * eventCardModel.event rather than a copy taken at construction.
     */
    private val event2: Event
        get() = model.eventCardModel.event

    /** The shown event (the tap callbacks read it). */
    val event: Event
        get() = event2

    /** The event that handles this block's RSVP taps (handleRsvpClick). */
    fun rsvpHandler(): Event = event

    /** Same as [buildActionWithTitle] (the name the tap callbacks use). */
    fun buildAction(action: MNAction): ActionWithTitle = buildActionWithTitle(action)

    /**
     * Each call builds a new view, so each lazy field gets its own IconWithTextView.
     */
    private fun buildIconView(): ViewComponent<*> = ViewComponent(IconWithTextView(viewContext))

    /**
     * Adds grid_2 horizontal margins, plus a grid_2 top margin when the component stacks under
     * another row. The unchecked cast hands back the receiver's own type so callers can keep
     * chaining on its model.
     */
    private fun <C : BaseComponent<*, *>> C.applyDefaultSpacing(isStack: Boolean = false): C {
        if (isStack) withTopMarginRes(R.dimen.grid_2)

        @Suppress("UNCHECKED_CAST")
        return withHorizontalMarginsRes(R.dimen.grid_2) as C
    }

    // Resolves the label and handler of the event's primary action; the given action is run right away
    // for the cases that don't hand it on to the returned handler.
    fun buildActionWithTitle(action: MNAction): ActionWithTitle {
        // Tapping this handler simply runs the caller's action; it is used for branches where no
        // title is offered.
        val defaultAction = MNAction { action.run() }
        val markJoined: () -> Unit = { model.eventCardModel.markJoined() }
        // Both are assigned in every branch that does not return early, then may be overridden by
        // the event-pass step at the end.
        var title: String
        var resultAction: MNAction

        // Restricted events the user has not answered yes to get no title, so the footer row omits
        // its center action.
        if (event2.isRestricted && !event2.isRsvpYes) {
            action.run()
            resultAction = defaultAction
            title = ""
        } else if (event2.isLocalEvent) {
            // Local event with an address but no external link: the handler marks the user joined
            // and opens maps. The early return skips the event-pass step below.
            if (!event2.hasExternalEventLink && event2.hasLocation) {
                val mapsTitle = resolveString(R.string.event_action_open_maps)
                val mapsAction = MNAction {
                    markJoined()
                    model.eventCardModel.openMaps()
                }
                action.run()
                return ActionWithTitle(mapsTitle, mapsAction)
            }
            // Here the caller's action is deferred into the handler instead of running now, so it
            // runs only on tap, after the link opens.
            if (event2.hasExternalEventLink) {
                title = resolveString(R.string.event_action_open_link)
                resultAction = MNAction {
                    markJoined()
                    model.eventCardModel.openEventLink()
                    action.run()
                }
            } else {
                resultAction = defaultAction
                title = ""
            }
        } else {
            // Live chat returns early, so its handler is never replaced by the event-pass handler
            // further down.
            if (event2.type == "live_chat") {
                val chatTitle = resolveString(R.string.event_action_viewer_join_chat)
                val chatAction = MNAction {
                    markJoined()
                    model.eventCardModel.openEventLink()
                }
                action.run()
                return ActionWithTitle(chatTitle, chatAction)
            }
            if (event2.isZoomType) {
                title = resolveString(R.string.event_action_zoom_join)
                resultAction = MNAction {
                    markJoined()
                    model.eventCardModel.openEventLink()
                }
                action.run()
            } else if (event2.type.isEqualAny("online_meeting", "webinar", "live_video") &&
                event2.hasExternalEventCustomType) {
                title = viewContext.resolveString(R.string.event_action_custom_join, event2.eventLinkName)
                resultAction = MNAction {
                    markJoined()
                    model.eventCardModel.openEventLink()
                }
                action.run()
            } else if (event2.hasExternalEventLink) {
                title = resolveString(
                    if (event2.type == "live_video") R.string.event_live_video_action_custom_join
                    else R.string.event_action_go_to_link
                )
                resultAction = MNAction {
                    markJoined()
                    model.eventCardModel.openEventLink()
                    action.run()
                }
            } else {
                action.run()
                resultAction = defaultAction
                title = ""
            }
        }

        // If the event has an external link but no event pass, the tap handler is swapped for one
        // that opens the pass and keeps the title chosen above. For example, a remote event with a
        // plain link and no pass shows the go-to-link label, but tapping it calls openEventPass
        // and the action, not markJoined or openEventLink. Restricted events the user has not
        // answered yes to keep their handler and run the action instead.
        if (!event2.hasEventPass && event2.hasExternalEventLink) {
            if (event2.isRestricted && !event2.isRsvpYes) {
                action.run()
            } else {
                resultAction = MNAction {
                    model.eventCardModel.openEventPass()
                    action.run()
                }
            }
        }
        return ActionWithTitle(title, resultAction)
    }

    /**
     * Sets styling that onPopulateView does not repeat; populate only adjusts alignment, margins
     * and content on top of it.
     */
    override fun onSetupComponents() {
        rootView.id = R.id.v_event_info_card_view

        card.withHorizontalMarginsRes(R.dimen.grid_2)
            .model.setWhiteColorLightBorder(true)

        // The status row is styled here as a card top with a grid_8 height. Compact mode later
        // switches it to Style.CARD, and the header overlap below relies on that grid_8 height.
        val statusRowModel = statusRow.setVerticalAlignment(1)
            .setHorizontalAlignment(1)
            .model
        statusRowModel.setStyle(HorizontalSplitContainerModel.Style.CARD_TOP_ONLY)
        statusRowModel.setInternalPaddingRes(R.dimen.grid_3)
        statusRowModel.setHeight(resolveDimen(R.dimen.grid_8))

        // The top margin is two thirds of grid_3, rounded; for example, a grid_3 of 24 px gives
        // 15.84, which rounds to 16.
        actionButton.withTopMargin((resolveDimen(R.dimen.grid_3) * 0.66).roundToInt())

        rsvpComponent.withHorizontalMarginsRes(R.dimen.grid_3)

        // All three icon views share a 16 icon size, two text lines and text position 2. Only the
        // status view gets balanced line breaks and only the link view autosizes. The action view
        // gets no color override here, so its colors come from the populate branches.
        val statusIcon = statusView.wrappedView as IconWithTextView
        statusIcon.setIconSize(16)
        statusIcon.setTextMaxLines(2)
        statusIcon.setOverrideTextColorRes(ifDarkLight(R.color.text_secondary, R.color.white))
        statusIcon.setTextPosition(2)
        statusIcon.setBreakStrategyBalanced()
        statusIcon.setTextIconMarginRes(R.dimen.grid_half)

        val linkIcon = linkView.wrappedView as IconWithTextView
        linkIcon.setIconSize(16)
        linkIcon.setTextMaxLines(2)
        linkIcon.setOverrideTextColorRes(ifDarkLight(R.color.text_secondary, R.color.white))
        linkIcon.enableAutosizing(true)
        linkIcon.setTextPosition(2)
        linkIcon.setTextIconMarginRes(R.dimen.grid_half)

        val actionIcon = actionView.wrappedView as IconWithTextView
        actionIcon.setIconSize(16)
        actionIcon.setTextMaxLines(2)
        actionIcon.setTextPosition(2)
        actionIcon.setTextIconMarginRes(R.dimen.grid_half)

        actionButton.model.setSize(1)

        // The start date sits one grid_2 below the row above it and is kept to single-line title
        // and subtitle.
        startDateLink.applyDefaultSpacing(isStack = true)
            .model.setTitleMaxLines(1)
            .setSubtitleMaxLines(1)
            .setHasMinHeight(false)

        endDateLink.applyDefaultSpacing()
            .model.setTitleMaxLines(1)
            .setSubtitleMaxLines(1)
            .setSubtitleAligment(1)
            .setHasMinHeight(false)

        recurrenceLink.applyDefaultSpacing(isStack = true)

        // The location title and subtitle may wrap to two lines, since addresses tend to be long.
        val locationModel = locationLink.applyDefaultSpacing(isStack = true).model
        locationModel.setAvatarSize(0)
        locationModel.setTitleMaxLines(2)
        locationModel.setSubtitleMaxLines(2)
        locationModel.setSubtitleAligment(0)
        locationModel.setHasMinHeight(false)
        locationModel.setAvatarShape(SingleAvatarShape.SQUARE)

        // Indented a further grid_1_5 beyond the grid_2 default, so the address detail line starts
        // inside the link's left edge.
        val locationDetailModel = locationDetailText.applyDefaultSpacing()
            .withLeftMargin(resolveDimen(R.dimen.grid_1_5) + resolveDimen(R.dimen.grid_2))
            .model
        locationDetailModel.setStyleResourceId(R.style.Text_Body2)
        locationDetailModel.setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
        locationDetailModel.setMaxLines(2)

        // Footer row with a divider, set off from the rows around it by grid_3 vertical margins.
        val detailRowModel = detailRow.applyDefaultSpacing()
            .withVerticalMarginRes(R.dimen.grid_3)
            .model
        detailRowModel.setColumnWidth(312)
        detailRowModel.setShowDivider(true)
        detailRow.model.setDividerVerticalMarginRes(R.dimen.grid_1_3)

        // Left and right footer texts get fixed labels here; the center text's label is set per
        // populate from buildActionWithTitle.
        leftText.withHorizontalPaddingRes(R.dimen.grid_3)
            .withVerticalPaddingRes(R.dimen.grid_3)
            .model.apply {
                setStyleResourceId(R.style.Text_Body2)
                setColor(themeContext.textLinkDarkLightModeColor)
                setText(MNString.fromStringRes(R.string.common_space_about))
            }

        centerText.withHorizontalPaddingRes(R.dimen.grid_3)
            .withVerticalPaddingRes(R.dimen.grid_3)
            .model.apply {
                setStyleResourceId(R.style.Text_Body2)
                setColor(themeContext.textLinkDarkLightModeColor)
            }

        rightText.withHorizontalPaddingRes(R.dimen.grid_3)
            .withVerticalPaddingRes(R.dimen.grid_3)
            .model.apply {
                setStyleResourceId(R.style.Text_Body2)
                setColor(themeContext.textLinkDarkLightModeColor)
                setText(MNString.fromStringRes(R.string.cancel_all_future_events))
            }
    }

    /**
     * Picks Text_Body3 if the text fits an equal share of the row, else Text_Smaller. Width share
     * = (screen width − 2·grid_2) / columns − 2·grid_3. For example, a 1080 px screen with grid_2
     * = 32 and grid_3 = 48 gives (1080 − 64) / 3 − 96 ≈ 242.7 px, so a label measuring 260 px
     * drops to Text_Smaller.
     */
    private fun fitTextStyle(view: IconWithTextView, text: String, sharesRowWithAction: Boolean) {
        // The row is split into three columns when an action shares it, two otherwise.
        val columns = if (sharesRowWithAction) 3 else 2
        val equalWidth = (Config.screenWidthDeprecated - resolveDimen(R.dimen.grid_2) * 2).toFloat() / columns -
                resolveDimen(R.dimen.grid_3) * 2
        val currentSize = measureTextForStyle(text, R.style.Text_Body3)
        if (currentSize > equalWidth) {
            view.setTextStyle(R.style.Text_Smaller)
        } else {
            view.setTextStyle(R.style.Text_Body3)
        }
        // Ends by forcing the primary text color; callers that want a different color must set it
        // after this call.
        view.setOverrideTextColor(ifDarkLight(MNColor.black, MNColor.textPrimaryColor))
    }

    override fun onRenderLayout() {}

    /**
     * Rebuilds the whole card. Clearing first stops children and row cells left from the previous
     * event or mode from being added twice or lingering.
     */
    override fun onPopulateView() {
        clearAllComponents()
        card.clearChildren()
        statusRow.clearComponentAndViews()
        detailRow.clearComponentAndViews()

        // The header image is requested at screen width and an HD aspect-ratio height, and that
        // same height is set on the view. A video header plays on tap; otherwise a tap opens the
        // event modal.
        if (event2.hasHeader) {
            val hasVideo = event2.hasVideo
            val imageModel = headerImage.model
            imageModel.setImageUrl(ImgUtil.generateImagePath(event2.headerImageUrl,
                Config.screenWidthDeprecated,
                (Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt(),
                ImageScale.FILL, ImageFillMode.BLUR))
            if (hasVideo) {
                val videoSource = event2.videoSource
                imageModel.setIconPlay()
                imageModel.setOnClickHandler { videoSource.play() }
            } else {
                imageModel.clearIcon()
                imageModel.setOnClickHandler { model.eventCardModel.openEventModal() }
            }
            imageModel.setImageHeight((Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt())
            // A negative margin of half of grid_8, the status row's height, pulls the card up so
            // its top half overlaps the header.
            card.withTopMargin(-(resolveDimen(R.dimen.grid_8) / 2))
            addComponent(headerImage)
        } else {
            // Reset explicitly because the card is reused and may still carry the negative margin
            // from a pass that had a header.
            card.withTopMargin(0)
        }

        addComponent(card)
        card.withBottomMarginRes(R.dimen.grid_half)
            .rootView.setElevation(Elevation.HIGH_ELEVATION)

        // Base status-row state for this pass. The custom right-cell color is cleared so the
        // button color set by an earlier compact pass does not carry over.
        val statusRowModel = statusRow.setHorizontalAlignment(1).model
        statusRowModel.setShowDivider(!model.isDetailMode)
        statusRowModel.setBackgroundGrey8()
        statusRowModel.clearCustomRightComponentBgColor()

        (statusView.wrappedView as IconWithTextView).resetTextStyle()
        statusView.withHorizontalMargins(0)
        statusView.setHorizontalAlignment(1)
        statusView.model.setOnClickHandler { model.eventCardModel.openEventModal() }

        val linkComponent = linkView
        linkComponent.setHorizontalAlignment(1)
        linkComponent.model.setOnClickHandler { model.eventCardModel.openEventLink() }

        actionView.setHorizontalAlignment(1)

        // The action button is the default right cell; each branch that shouldn't show it sets
        // this to null before the row is assembled.
        var rightComponent: BaseComponent<*, *>? = actionButton
        actionButton.withRightMargin(0)

        // The subtitle is set again below only when there is one, so it is cleared first to drop a
        // value left from the previous event.
        locationLink.model.clearSubtitle()

        // Detail layout: optional status strip, then dates, recurrence, location and the footer
        // row, added to the card in that order.
        if (model.isDetailMode) {
            // An event that has started shows a status strip: past, ongoing local or ongoing
            // remote.
            if (event2.hasStarted()) {
                card.addChild(statusRow)

                val statusText: String = resolveString(when {
                    event2.hasEnded() -> R.string.event_past
                    event2.isLocalEvent -> R.string.attending_details_cta_tail_event_on_going_local
                    else -> R.string.attending_details_cta_tail_event_on_going_remote
                })

                val statusColor = when {
                    event2.hasEnded() -> ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
                    else -> ifDarkLight(MNColor.black, MNColor.textPrimaryColor)
                }
                // An ended event, or a restricted one the user has not answered yes to, gets no
                // button. Otherwise local events open the link or maps, Zoom events join in the
                // browser, and linked or live-chat events join.
                val actionText: String = when {
                    event2.hasEnded() -> ""
                    event2.isRestricted && !event2.isRsvpYes -> ""
                    event2.isLocalEvent ->
                        if (event2.hasExternalEventLink) resolveString(R.string.event_action_open_link)
                        else if (event2.hasLocation) resolveString(R.string.event_action_open_maps)
                        else ""
                    event2.isZoomType -> resolveString(R.string.event_action_zoom_join_in_browser)
                    event2.hasExternalEventLink || event2.type == "live_chat" -> resolveString(R.string.event_action_join)
                    else -> ""
                }

                val statusComponent = statusView.withLeftMarginRes(R.dimen.grid_3).apply {
                    (wrappedView as IconWithTextView).setText(statusText)
                    (wrappedView as IconWithTextView).setTextStyle(R.style.Text_Body2_Bold)
                    (wrappedView as IconWithTextView).setOverrideTextColor(statusColor)
                    setHorizontalAlignment(0)
                }
                val rowWithLeft = statusRow.setLeftComponent(statusComponent)

                // With no action text the right cell is dropped and the column width is 4, so the
                // status text takes the row alone.
                if (actionText.isBlank()) {
                    statusRow.model.setColumnWidth(4)
                    rightComponent = null
                } else {
                    statusRow.model.setColumnWidth(0)
                    actionButton.model.setTitle(actionText)
                        .setOnClickHandler {
                            // Matches the label above: local events without an external link open
                            // maps, every other case opens the event link.
                            if (event2.isLocalEvent && !event2.hasExternalEventLink) model.eventCardModel.openMaps()
                            else model.eventCardModel.openEventLink()
                        }
                    actionButton.setStyle(LegacyButtonStyle.FILL_SPACE_NO_MARGINS)
                }

                rowWithLeft.setRightComponent(rightComponent)
                    .setHorizontalAlignment(0)
                    .model.markDirty()
            } else if (event2.rsvpEnabled) {
                card.addChild(statusRow)

                // The user said yes: the strip shows the yes label on the theme background, with a
                // cancel action on the right.
                if (event2.isRsvpYes) {
                    val alignedRow = statusRow.setVerticalAlignment(1)
                        .setHorizontalAlignment(0)

                    val statusComponent = statusView
                    statusComponent.withLeftMarginRes(R.dimen.grid_3)
                    val statusTextView = statusComponent.wrappedView as IconWithTextView
                    statusTextView.setText(R.string.public_event_info_rsvp_yes)
                    statusTextView.setTextStyle(R.style.Text_Body2_Bold)
                    statusTextView.setOverrideTextColor(themeContext.textOnButtonColor)
                    val rowWithLeft = alignedRow.setLeftComponent(statusComponent)

                    val cancelComponent = actionView
                    cancelComponent.withRightMarginRes(R.dimen.grid_3)
                    val cancelView = cancelComponent.wrappedView as IconWithTextView
                    cancelView.setText(R.string.action_common_cancel)
                    cancelView.setTextStyle(R.style.Text_ButtonMedium)
                    cancelView.setOverrideTextColor(themeContext.textOnButtonColor.toDisabledColor())
                    cancelView.setOnClickListener { model.eventCardModel.cancelRsvp() }

                    rowWithLeft.setRightComponent(cancelComponent)
                        .model
                        .setBackgroundFromTheme(model.themeContext)
                        .setThemeContext(model.themeContext)
                        .setColumnWidth(311)
                        .setStyle(HorizontalSplitContainerModel.Style.CARD_TOP_ONLY)
                        .markDirty()
                } else if (!event2.canUserRsvp && event2.response == RsvpResponse.NONE) {
                    val statusComponent = statusView
                    statusComponent.withHorizontalMarginsRes(R.dimen.grid_3)
                    val statusTextView = statusComponent.wrappedView as IconWithTextView
                    statusTextView.setText(R.string.event_details_open_invitation)
                    statusTextView.setTextStyle(R.style.Text_Body2_Bold)
                    statusTextView.setOverrideTextColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))

                    statusRow.setLeftComponentOnly(statusComponent)
                        .model.setColumnWidth(4)
                        .markDirty()
                } else {
                    // Otherwise the RSVP control fills the strip; a null response from the control
                    // is ignored.
                    rsvpComponent.setOnRsvpClickListener { _, response -> response?.let { model.eventCardModel.rsvp(it) } }
                    rsvpComponent.model.updateFromModel(model.eventCardModel)
                    statusRow.setLeftComponentOnly(rsvpComponent)
                        .model.setColumnWidth(3)
                        .markDirty()
                }
            } else {
                // Events that neither started nor take RSVPs get no status strip; removing it
                // drops the row if it is still on the card.
                card.removeChild(statusRow)
            }

            // Stays null unless buildActionWithTitle yields a non-blank title, in which case the
            // footer gets a center action.
            var centerComponent: TextComponent? = null
            val startModel = startDateLink.model
            // Recurring events swap the calendar icon for previous and next arrows. A single-day
            // event shows the long date with a "start - end" time subtitle on one row.
            if (event2.isSingleDay) {
                if (event2.isRecurring) {
                    applyArrowIcons(startModel)
                } else {
                    startModel.setLeftIconResId(R.drawable.ic_calendar)
                    startModel.resetLeftIconColor()
                    startModel.clearRightIcon()
                }
                startModel.setTitle(event2.eventStart.formatSmartDateLong(viewContext))
                startModel.setSubtitle(event2.eventStart.formatStandardTime(viewContext) +
                        " - " + event2.eventEnd.formatStandardTime(viewContext, true))
                startModel.setSubtitleAligment(0)
                card.addChild(startDateLink)
            } else {
                if (event2.isRecurring) {
                    applyArrowIcons(startModel)
                } else {
                    startModel.setLeftIconResId(R.drawable.ic_calendar)
                    startModel.resetLeftIconColor()
                    startModel.clearRightIcon()
                }
                startModel.setTitle(event2.eventStart.formatSmartDateMedium(viewContext))
                startModel.setSubtitle(resolveString(R.string.public_event_info_event_dates,
                    event2.eventStart.formatStandardTime(viewContext)))
                startModel.setSubtitleAligment(1)
                val endModel = endDateLink.model
                endModel.setTitle(event2.eventEnd.formatSmartDateMedium(viewContext))
                endModel.setSubtitle(resolveString(R.string.public_event_info_event_date_end,
                    event2.eventEnd.formatStandardTime(viewContext, true)))
                card.addChild(startDateLink)
                card.addChild(endDateLink)
            }

            if (event2.isRecurring) {
                recurrenceLink.model.setLeftIconResId(R.drawable.ic_recurrence)
                    .setTitle(event2.recurrenceRuleText)
                card.addChild(recurrenceLink)
            }

            // Location data maps index 0 to the title, 1 to the subtitle and 2 to the detail line.
            // Index 0 is read unconditionally, so this relies on hasLocation meaning the list has
            // at least one entry.
            if (event2.isLocalEvent && event2.hasLocation) {
                card.addChild(locationLink)
                locationLink.model
                    .setLeftIconLocation()
                    .setTitle(event2.eventLocationData[0])
                    .setOnClickHandler { model.eventCardModel.openMaps() }
                    .setPaintLeftIcon(true)
                if (event2.eventLocationData.size > 1) {
                    locationLink.model.setSubtitle(event2.eventLocationData[1])
                }
                if (event2.eventLocationData.size > 2) {
                    locationDetailText.model.setText(MNString.fromString(event2.eventLocationData[2]))
                    card.addChild(locationDetailText)
                }
            } else {
                // Events without a physical address reuse the location row to show the online
                // link: a custom provider icon, or the built-in type icon, tinted only when the
                // event asks for it.
                val linkModel = locationLink.model
                if (event2.hasExternalEventCustomType) {
                    linkModel.setLeftAvatarUrl(event2.externalEventLinkIcon)
                } else {
                    linkModel.setLeftIconResId(event2.internalEventIcon)
                    linkModel.setPaintLeftIcon(event2.shouldPaintEventTypeIcon)
                }

                linkModel.setTitle(event2.eventLinkName)
                linkModel.setSubtitle(event2.externalEventLinkSubtitle)
                linkModel.setOnClickHandler { model.eventCardModel.openEventLink() }
                card.addChild(locationLink)
            }

            leftText.model.setOnClickHandler { model.eventCardModel.openEventModal() }
            val rowWithLeft = detailRow.setLeftComponent(leftText)

            // An empty action is passed, so only the title and the tap handler matter here. The
            // run calls inside buildActionWithTitle do nothing.
            val actionAndTitle = buildActionWithTitle(MNAction {})
            if (actionAndTitle.title.isNotBlank()) {
                centerComponent = centerText
                val centerModel = centerText.model
                centerModel.setText(actionAndTitle.title)
                centerModel.setOnClickHandler { actionAndTitle.action.run() }
            }
            // Column width 312 is used when the recurring cancel text will fill the right cell,
            // and 1 otherwise.
            rowWithLeft.setCenterComponent(centerComponent).model.setColumnWidth(if (event2.isRecurring) 312 else 1)
            card.addChild(detailRow)

            if (event2.isRecurring) {
                rightText.model.setOnClickHandler { model.eventCardModel.cancelFutureEvents() }
                detailRow.setRightComponent(rightText)
            }
        } else {
            // Compact layout. The right cell shows an action only for RSVP-enabled events where
            // the user can RSVP or already has.
            if (event2.rsvpEnabled && (event2.canUserRsvp || event2.hasUserRsvp())) {
                if (event2.hasStarted()) {
                    // After the start, a join or open-link button shows on the button-colored
                    // cell, but only while the event is running and has an external link.
                    if (event2.hasEnded() || !event2.hasExternalEventLink) {
                        rightComponent = null
                    } else {
                        statusRow.model.setCustomRightComponentBgColor(model.themeContext.buttonColor.get(this))
                        actionButton.setStyle(LegacyButtonStyle.FILL_WHITE_SPACE_SMALL)
                        actionButton.model.setTitle(
                            if (event2.isLocalEvent) R.string.event_action_open_link
                            else R.string.event_action_join
                        )
                            .setOnClickHandler { model.eventCardModel.openEventLink() }
                    }
                } else if (event2.hasUserRsvp()) {
                    // The user has answered but the event has not started: the right cell shows
                    // the answer and opens the RSVP options on tap.
                    val viewComponent = actionView
                    rightComponent = viewComponent
                    // The text is measured on the RSVP label that is about to be shown, before
                    // the colours below are applied.
                    val rsvpLabelRes = when (event2.response) {
                        RsvpResponse.YES -> R.string.public_event_info_rsvp_yes
                        RsvpResponse.MAYBE -> R.string.event_indicator_maybe
                        RsvpResponse.NO -> R.string.event_indicator_negative
                        else -> null
                    }
                    fitTextStyle(viewComponent.wrappedView as IconWithTextView,
                        rsvpLabelRes?.let { resolveString(it) }
                            ?: (viewComponent.wrappedView as IconWithTextView).text.toString(), sharesRowWithAction = true)
                    val rsvpView = viewComponent.wrappedView as IconWithTextView
                    when (event2.response) {
                        // Only a yes answer colors the right cell with the button color; the other
                        // answers keep the grey row background cleared earlier.
                        RsvpResponse.YES -> {
                            statusRow.model.setCustomRightComponentBgColor(viewComponent.model.themeContext.buttonColor.get(this))
                            rsvpView.setIcon(R.drawable.ic_yes)
                            rsvpView.setText(R.string.public_event_info_rsvp_yes)
                            rsvpView.setColor(viewComponent.model.themeContext.textOnButtonColor)
                        }
                        RsvpResponse.MAYBE -> {
                            rsvpView.setIcon(R.drawable.ic_rsvp_maybe)
                            rsvpView.setText(R.string.event_indicator_maybe)
                            rsvpView.setIconColorRes(ifDarkLight(R.color.black, R.color.white))
                            rsvpView.setOverrideTextColorRes(ifDarkLight(R.color.text_secondary, R.color.white))
                        }
                        RsvpResponse.NO -> {
                            rsvpView.setIcon(R.drawable.ic_close)
                            rsvpView.setText(R.string.event_indicator_negative)
                            rsvpView.setIconColorRes(ifDarkLight(R.color.black, R.color.white))
                            rsvpView.setOverrideTextColorRes(ifDarkLight(R.color.black_54, R.color.white))
                        }
                        RsvpResponse.NONE -> {
                        }
                    }
                    viewComponent.model.setOnClickHandler { model.eventCardModel.openRsvpOptions() }
                } else {
                    // The user can RSVP but has not yet, so a plain RSVP button offers the
                    // options.
                    actionButton.setStyle(LegacyButtonStyle.FILL_SPACE_NO_MARGINS)
                    actionButton.model.setTitle(R.string.action_button_rsvp)
                        .setOnClickHandler { model.eventCardModel.openRsvpOptions() }
                }
            } else {
                rightComponent = null
            }

            // The right cell is set first, so the rightComponent checks below see this pass's
            // choice when picking columns and widths.
            val rowWithRight = statusRow.setRightComponent(rightComponent)
            val dateComponent = statusView
            val dateIcon = dateComponent.wrappedView as IconWithTextView
            dateIcon.setIcon(if (event2.isRecurring) R.drawable.ic_recurrence_small else R.drawable.ic_calendar_small)
            // A single-day event shows one medium date; otherwise both dates go into the
            // events_dates string.
            val dateText = if (event2.isSingleDay) {
                event2.eventStart.formatSmartDateMedium(viewContext)
            } else {
                dateIcon.resolveString(R.string.events_dates,
                    event2.eventStart.formatSmartDateMedium(viewContext),
                    event2.eventEnd.formatSmartDateMedium(viewContext))
            }
            dateIcon.setText(dateText)
            // Split into three columns when an action shares the row, and two otherwise.
            fitTextStyle(dateIcon, dateText, sharesRowWithAction = statusRow.rightComponent != null)

            // Set after fitTextStyle, because fitTextStyle ends by forcing the primary color.
            dateIcon.setIconColorRes(ifDarkLight(R.color.black, R.color.white))
            dateIcon.setOverrideTextColorRes(ifDarkLight(R.color.text_secondary, R.color.white))
            val rowWithLeft = rowWithRight.setLeftComponent(dateComponent)

            val eventLinkView = linkView
            val eventLinkIcon = eventLinkView.wrappedView as IconWithTextView

            // Custom link types show their own icon untinted; built-in types are tinted black or
            // white only when the event says so.
            if (event2.hasExternalEventCustomType) {
                eventLinkIcon.setIcon(event2.externalEventLinkIcon)
                eventLinkIcon.clearIconColor()
            } else {
                eventLinkIcon.setIcon(event2.internalEventIcon)
                if (event2.shouldPaintEventTypeIcon) {
                    eventLinkIcon.setIconColorRes(ifDarkLight(R.color.black, R.color.white))
                } else {
                    eventLinkIcon.clearIconColor()
                }
            }

            val eventName = event2.eventLinkName

            eventLinkIcon.setText(eventName)
            fitTextStyle(eventLinkIcon,
                eventName,
                sharesRowWithAction = statusRow.rightComponent != null)
            // As the date beside it (and as set up for the link): fitTextStyle's primary text doesn't read on the row's grey
            eventLinkIcon.setOverrideTextColorRes(ifDarkLight(R.color.text_secondary, R.color.white))
            // Column width is 1 when the row holds only date and link, and 300 when an action
            // takes the right cell.
            rowWithLeft.setCenterComponent(eventLinkView)
                .model
                .setStyle(HorizontalSplitContainerModel.Style.CARD)
                .setColumnWidth(if (statusRow.rightComponent == null) 1 else 300)

            // In compact mode the status row is the card's only row.
            card.addChild(statusRow)
        }
    }

    /**
     * Wires the previous and next instance arrows on a date row. Both listeners are always set; in
     * light mode an arrow is drawn grey_5 when an instance exists that way and grey_7 when none
     * does. Dark mode uses the placeholder color either way.
     */
    private fun applyArrowIcons(linkModel: LinkModel) {
        linkModel.setLeftIconClickListener { model.eventCardModel.showPreviousInstance() }
        linkModel.setRightIconClickListener { model.eventCardModel.showNextInstance() }
        linkModel.setLeftIconArrowTipBackward()
        linkModel.setLeftIconColor(
            if (event2.hasPreviousInstance) ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
            else ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        )
        linkModel.setRightIconArrowTipForward()
        linkModel.setRightIconColor(
            if (event2.hasNextInstance) ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
            else ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        )
    }

    companion object
}
