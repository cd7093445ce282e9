/*
 * Shows three RSVP buttons (yes, maybe, no) for an event and reports each tap to one listener.
 * Layout initialization sets each button's text, a neutral outline style and its size once. Each
 * populate pass then restyles the buttons from the model's saved response and dimming flag, so
 * only the styling follows model state.
 */
package com.syrino.android.features.feed.components.events

import android.view.View
import androidx.annotation.LayoutRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class EventRSVPComponent(model: EventRSVPModel) :
    BaseComponent<EventRSVPComponent, EventRSVPModel>(model) {
    private val bindingDelegate = AutoComponentViewBinding(this, ComponentEventRsvpBinding::bind)
    val binding: ComponentEventRsvpBinding by bindingDelegate

    /**
     * Read when a button is tapped, not captured at init, so it can be assigned before or after
     * layout initialization; while it is null, taps do nothing. The shown handlers only ever pass
     * a non-null response.
     */
    var rsvpClickListener: MNBiConsumer<EventRSVPComponent, RsvpResponse?>? = null

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
        with(binding.rsvpYesButton) {
            text = RsvpResponse.YES.displayString
            // This is only the starting style; onPopulateView replaces it with the style resolved
            // from the model.
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_G4)
            setSize(1)
            setOnClickListener { rsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.YES) }
        }

        with(binding.rsvpMaybeButton) {
            text = RsvpResponse.MAYBE.displayString
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_G4)
            setSize(1)
            setOnClickListener { rsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.MAYBE) }
        }

        with(binding.rsvpNoButton) {
            text = RsvpResponse.NO.displayString
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_G4)
            setSize(1)
            setOnClickListener { rsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.NO) }
        }
    }

    override fun onPopulateView() {
        binding.rsvpYesButton.setButtonFromStyle(resolveButtonStyle(RsvpResponse.YES))
        binding.rsvpMaybeButton.setButtonFromStyle(resolveButtonStyle(RsvpResponse.MAYBE))
        binding.rsvpNoButton.setButtonFromStyle(resolveButtonStyle(RsvpResponse.NO))
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnRsvpClickListener(listener: MNBiConsumer<EventRSVPComponent, RsvpResponse?>): EventRSVPComponent {
        rsvpClickListener = listener
        return this
    }

    /**
     * Picks a fill style when this button matches the saved response and an outline otherwise,
     * with the 5 variant instead of 4 when dimming applies; NO is never dimmed. Example: saved
     * MAYBE with dimming on gives YES OUTLINE_G5, MAYBE FILL_GREY_5 and NO OUTLINE_G4, and a null
     * saved response fills no button.
     */
    private fun resolveButtonStyle(rsvpValue: RsvpResponse): LegacyButtonStyle {
        val isSavedValue = rsvpValue == model.savedResponse
        val shouldDim = rsvpValue.isEqualAny(RsvpResponse.YES, RsvpResponse.MAYBE)
            && model.shouldDimGoingMaybeOptions

        return when {
            isSavedValue -> when {
                shouldDim -> LegacyButtonStyle.FILL_GREY_5
                else -> LegacyButtonStyle.FILL_GREY_4
            }
            else -> when {
                shouldDim -> LegacyButtonStyle.OUTLINE_G5
                else -> LegacyButtonStyle.OUTLINE_G4
            }
        }
    }

    @LayoutRes
    override fun getLayoutResource(): Int = R.layout.component_event_rsvp
}
