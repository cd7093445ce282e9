/*
 * Draws one event as a list card and keeps it current. onInitializeLayout sets fixed colours and
 * badge styles, wires the overflow menu and subscribes to the shared event bus. When a bus message
 * concerns this card's event, it merges the update into that event and re-runs populateView.
 * onPopulateView picks an image source, falls back to a tinted placeholder when there is none,
 * then fills the date, status badge, title, type and space badge. Clicks never navigate directly;
 * each one posts a ContextAction on the same event bus.
 */
package com.syrino.android.features.events.components.eventlistcard

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.ContextAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.databinding.ComponentEventListCardBinding
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.DimensionUtil
import com.syrino.android.models.utils.ResourceUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class EventListCardComponent(model: EventListCardModel) : BaseComponent<EventListCardComponent, EventListCardModel>(
    model,
) {
    private val binding by AutoComponentViewBinding(this) { ComponentEventListCardBinding.bind(it) }
    /**
     * A getter, not a stored value, so click handlers and the bus subscription read the model's
     * event at the moment they run.
     */
    private val event get() = model.eventModel.event

    override fun getLayoutResource(): Int =
        R.layout.component_event_list_card

    /**
     * Computed once, on first use in onPopulateView, and used for both width and height, so the
     * requested thumbnail is a square crop.
     */
    private val thumbnailSize by lazy {
        DimensionUtil.dpToPx(ResourceUtil.getDimensionInDp(R.dimen.spacer_64))
    }

    override fun onInitializeLayout(view: View) {
        binding.root.paintBackground(ifDarkLight(R.color.gray90, R.color.white))
        binding.repeatingEventIcon.paintBackground(ifDarkLight(R.color.gray50, R.color.white))
        binding.statusBadge.style = BadgeStyle.FILLED
        binding.spaceBadge.style = BadgeStyle.BORDER
        binding.moreMenuIcon.setOnClickListener {
            MBApplication.eventBus.post(ContextAction.Sheet.EventManagementMenu(event))
        }
        // Every bus message is checked against this card's event, and only matching ones trigger
        // the in-place update and a full repopulate.
        collectOnLifecycle(MBApplication.eventBus.subscribe()) {
            if (it.wantsUpdateForEvent(event)) {
                event.update(it.getUpdatedEvent(event))
                populateView()
            }
        }
    }

    override fun onPopulateView() {
        // event
        val eventImageUrl = when {
            event.hasImageThumbnail -> event.imageThumbnail
            event.hasHeader -> event.headerImageUrl
            else -> ""
        }
        // isBlank also treats a URL made only of whitespace as no image.
        val hasNoImage = eventImageUrl.isBlank()
        val hasVideo = event.hasVideoThumbnail

        // image
        binding.imageView.run {
            if (hasNoImage) {
                // populateView can run again after a bus update, so the empty listener replaces
                // any navigate listener left from an earlier image pass.
                setOnClickListener { }
                setImageDrawable(null)
                // With no image, the owning space's theme button colour fills the tile as a
                // placeholder.
                paintBackground(
                    model.eventModel.owningSpaceTag.overrideTheme.buttonColor,
                )
            } else {
                // Undoes any tint and background from an earlier no-image pass before loading the
                // real image.
                clearColorFilter()
                background = null
                load(
                    ImgUtil.generateImagePath(eventImageUrl, thumbnailSize, thumbnailSize, ImageScale.CROP),
                    R.color.gray91,
                )
                setOnClickListener {
                    MBApplication.eventBus.post(ContextAction.Navigate.EventDetails(event, hasVideo))
                }
            }
        }
        // Three cases: no image shows the tinted event icon, an image with video shows the play
        // overlay, and any other image hides the icon. The no-image case is checked first, so a
        // video event without an image still gets the event icon.
        binding.imageIcon.run {
            if (hasNoImage) {
                visible()
                setImageResource(R.drawable.ic_event_icon_52)
                paint(ifDarkLight(R.color.gray10, R.color.white))
            } else if (hasVideo) {
                visible()
                // play button
                clearColorFilter()
                setImageResource(R.drawable.ic_play_circleit_white_48px)
            } else {
                gone()
            }
        }
        binding.repeatingEventIcon.visible(event.isRecurring())

        // The text is the smart date, then the event label, then the time, which carries a
        // timezone only when shouldShowTimezone is true.
        binding.dateTextview.run {
            val kindTr = resolveString(R.string.event_label)
            val eventDate = event.eventStart.formatSmartDateMedium(context)
            val eventKind = kindTr + " " + event.eventStart.formatStandardTime(
                viewContext,
                event.shouldShowTimezone()
            )
            text = "$eventDate $eventKind"
            setTextColor(event.eventDateDisplayColor)
        }

        // The status badge is shown only when getEventBadge returns one for the TINY size.
        val eventBadge = event.getEventBadge(BadgeSize.TINY)
        binding.statusBadge.toggleVisibilityWithAction(eventBadge != null) {
            it.setBadgeModel(eventBadge!!)
        }

        binding.titleTextview.setTextAsHtml(model.eventModel.postTitle)

        binding.eventTypeIcon.run {
            // External custom types load their icon from a link, while all other events use a
            // local drawable resource.
            if (event.hasExternalEventCustomType)
                load(event.externalEventLinkIcon)
            else
                setImageResource(event.internalEventIcon)

        }
        binding.eventTypeText.text = event.eventLinkName

        // space badge
        binding.spaceBadge.run {
            // An empty space tag hides the badge, and a non-empty one makes the badge open that
            // space through the bus.
            val spaceBadgeModel = model.eventModel.owningSpaceTag
            if (spaceBadgeModel.isNotEmpty()) {
                visible(true)
                setBadgeModel(BadgeModel.createFromTag(spaceBadgeModel))
                setOnClickListener {
                    MBApplication.eventBus.post(ContextAction.Navigate.Space(spaceBadgeModel))
                }
            } else {
                visible(false)
            }
        }
    }

    override fun onRenderLayout() {}
}
