/*
 * Builds a popup from three components: a light header title, a centred subtitle naming the
 * meeting type, and a full-width Continue button themed by the event's space. The event card
 * travels in the fragment arguments under "card". create() stores it there, and the lazy card
 * reads it back. If the argument is missing, the lazy card falls back to an empty card built from
 * FeedData().
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import app.settings.plan.ConsumerDispatcher
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * Shown before deleting an event that has a Zoom meeting: says which meeting goes with it, and
 * Continue goes on to the delete message popup.
 */
class EventDeletePopup : FullComponentFragment(), DisableSpaceContext {

    /**
     * lazy defers reading the arguments until first use, after create() has set them, and
     * onSetupComponents first reads it for the button theme.
     */
    @JvmField val card = lazy { getArgumentSafe("card", EventCard(FeedData())) }
    val eventCard: EventCard get() = card.value

    /**
     * The components are created with the fragment but only configured and added in
     * onSetupComponents.
     */
    private val headerTitle = TitleComponent(TitleModel())
    private val subtitleComponent = TextComponent(TextModel())
    private val continueButton = LegacyButtonComponent(LegacyButtonModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        // The model is tied to this fragment before its style and title are set, and
        // attachToFragment places it as the header rather than in the body.
        headerTitle.model.configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setTitle(R.string.events_delete_notification_title)
        headerTitle.attachToFragment(this)

        withBodyMarginsRes(R.dimen.cta_protrusion_default, R.dimen.cta_protrusion_default, R.dimen.margin_default, R.dimen.margin_default)

        subtitleComponent.model.apply {
            text = MNString.fromStringRes(R.string.event_type_zoom_meeting)
            horizontalAnchor = HorizontalAlignment.CENTER
            styleResourceId = R.style.Body1TextStyle
            // The colour depends on whether the current theme is dark or light, chosen through
            // ifDarkLight.
            color = ifDarkLight(MNColor.grey_2, MNColor.textSecondaryColor)
        }
        subtitleComponent.withTopMarginRes(R.dimen.margin_double_default)
        // Body components appear in the order added: subtitle, then the Continue button below it.
        addBodyComponent(subtitleComponent)

        continueButton.setStyle(LegacyButtonStyle.FILL_SPACE)
            .withTopMarginRes(R.dimen.margin_57dp_default)
            .model.apply {
                setTitle(R.string.continue_str)
                setThemeContext(eventCard.event.spaceTag.theme)
                // Each tap builds a new ConsumerDispatcher for this fragment with the value 12 and
                // hands it the click handler's argument.
                setOnClickHandler { ConsumerDispatcher(this@EventDeletePopup, 12).accept(it) }
            }
        addBodyComponent(continueButton)
    }

    companion object {
        @JvmStatic
        fun create(card: EventCard): EventDeletePopup {
            val popup = EventDeletePopup()
            // Existing arguments are kept and extended, so other entries survive. The cast to
            // Serializable throws a ClassCastException if the card is not Serializable at runtime.
            val arguments = popup.arguments ?: Bundle()
            arguments.putSerializable("card", card as Serializable)
            popup.arguments = arguments
            return popup
        }
    }
}
