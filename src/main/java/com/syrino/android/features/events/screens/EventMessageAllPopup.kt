/*
 * Shows a full-screen popup in which a message can be sent to an event's members, grouped by their
 * RSVP answer, either as a plain broadcast or while the event is being deleted. The factories put
 * the card, the instance flag, the reason and the preselected answers into the fragment arguments,
 * and lazy fields read them on first use. onSetupComponents builds the title, message field, RSVP
 * checkboxes or an OK button, and the action buttons, then runs disableButtons. Checkbox labels
 * carry counts from the event, and the count of members without an RSVP waits for the space, which
 * is fetched and then relabelled. Button clicks go to submitMessage, which reads
 * getSelectedOptions.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.text.InputType
import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class EventMessageAllPopup : FullComponentFragment(), DisableSpaceContext
{
    // Restricts Int parameters and fields to these three reasons; with SOURCE retention only lint
    // checks it, so at runtime messageReason is a plain Int and any value other than EDIT or
    // DELETE falls into the else branches as STANDARD.
    @IntDef(
        MessageReason.STANDARD,
        MessageReason.EVENT_EDIT,
        MessageReason.EVENT_DELETE
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class MessageReason
    {
        companion object
        {
            const val STANDARD = 0
            const val EVENT_EDIT = 1
            const val EVENT_DELETE = 2
        }
    }

    // Read lazily because requireArguments throws until the fragment has its arguments, which the
    // companion factories set before returning the popup.
    val card: EventCard by lazy { requireArguments().getSerializable("card") as EventCard }
    /** A Lazy field (first-commit Java app/events2/EventMessageAllPopupSource reads its value so). */
    @JvmField val deleteInstanceOnly: Lazy<Boolean> = lazy { requireArguments().getSerializable("instance_only") as Boolean }
    protected val isPastEvent: Boolean by lazy { card.event.isPast }
    // Always STANDARD or EVENT_DELETE when built through the companion factories, which are the
    // only writers of this key shown here.
    protected val messageReason: Int by lazy { requireArguments().getSerializable("message_reason") as Int }
    // The unchecked cast holds because the factories store an ArrayList of RsvpResponse under this
    // key.
    @Suppress("UNCHECKED_CAST")
    protected val preSelectedOptions: ArrayList<RsvpResponse> by lazy {
        requireArguments().getSerializable("preselected_options") as ArrayList<RsvpResponse>
    }

    // Set once the space fetch for the no-RSVP count starts; it chooses which text stands in for a
    // count that is still unknown.
    var spaceRequested = false
    // Filled in by the refresh callback in configureCheckbox; while null, the no-RSVP count is -1.
    var space: OwnableSpace? = null

    private val titleComponent : TitleComponent = TitleComponent(TitleModel())
    private val subtitleComponent : TextComponent = TextComponent(TextModel())
    private val sectionLabelComponent : TextComponent = TextComponent(TextModel())
    private val messageInput : LegacyEditComponent = LegacyEditComponent(LegacyEditModel())
    private val checkboxHeaderComponent : TextComponent = TextComponent(TextModel())

    // Stays this empty group when RSVP checkboxes are not shown, and disableButtons then ignores
    // selection because size is 0.
    private var checkboxGroup : CheckboxGroup<CheckBoxComponent> = CheckboxGroup(emptyList())
    // The initial check here is overwritten from preSelectedOptions in onSetupComponents whenever
    // the checkboxes are shown.
    private val yesCheckbox = CheckBoxComponent(CheckBoxModel().setChecked())
    private val maybeCheckbox = CheckBoxComponent(CheckBoxModel())
    private val noCheckbox = CheckBoxComponent(CheckBoxModel())
    private val noneCheckbox = CheckBoxComponent(CheckBoxModel())
    private val singleButton : LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
    private val primaryButton : LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
    private val secondaryButton : LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    override fun isPopupNavigation(): Boolean = true

    // Builds a checkbox label from the answer's short text plus a count in parentheses; when RSVPs
    // are hidden or the event is past, the bare text is returned.
    fun getResponseText(response: RsvpResponse): String
    {
        val text = response.shortDisplayString

        return (if (shouldShowRsvp() && !isPastEvent)
        {
            val suffix = when
            {
                // The suffix is an Int for a real answer but may be a string resource for NONE, so
                // it has no single type.
                response.isValidRsvp() -> getResponseCount(response)
                else ->
                {
                    // If the space has 30 members and the event 12 RSVPs, count is 18 and the
                    // label gets 18; with no space yet, count is -1.
                    val count = getResponseCount(RsvpResponse.NONE)

                    when
                    {
                        // Before a fetch starts this shows the zero text; once spaceRequested is
                        // set, it shows the not-found text until the space arrives.
                        count == -1 -> MNString.fromStringRes(
                            when
                            {
                                spaceRequested -> R.string.error_not_found
                                else -> R.string.zero_with_members
                            }
                        )
                        else -> count
                    }
                }
            }

            // The suffix is formatted into the parenthesis resource after a space, and get(this)
            // resolves the whole MNString against this fragment.
            text.append(" ").append(MNString.fromStringRes(R.string.left_parenthesis_int_right_parenthesis, suffix))
        }
        else
        {
            text
        }).get(this)
    }

    // Collects the answers a message or deletion should reach; both submit paths call it at click
    // time, so it reflects the boxes as they are then.
    fun getSelectedOptions(): ArrayList<RsvpResponse>
    {
        val selectedOptions = ArrayList<RsvpResponse>()

        // A past event being deleted shows no checkboxes, so YES and MAYBE are always targeted
        // whatever the hidden boxes hold.
        if (messageReason == MessageReason.EVENT_DELETE && isPastEvent)
        {
            selectedOptions.add(RsvpResponse.YES)
            selectedOptions.add(RsvpResponse.MAYBE)
        }
        else
        {
            if (yesCheckbox.model.isChecked())
            {
                selectedOptions.add(RsvpResponse.YES)
            }

            if (maybeCheckbox.model.isChecked())
            {
                selectedOptions.add(RsvpResponse.MAYBE)
            }

            if (noCheckbox.model.isChecked())
            {
                selectedOptions.add(RsvpResponse.NO)
            }

            // NONE counts only for moderators, because the none checkbox is added to the view only
            // for them yet may be checked from preSelectedOptions.
            if (canModerate() && noneCheckbox.model.isChecked())
            {
                selectedOptions.add(RsvpResponse.NONE)
            }
        }

        return selectedOptions
    }

    // Counts for real answers come straight from the event; NONE is derived from the space, so
    // callers must treat -1 as not yet known.
    private fun getResponseCount(response: RsvpResponse): Int
    {
        val latestSpace = space

        return when (response)
        {
            // Members without an RSVP can only be counted once the space is known
            RsvpResponse.NONE -> if (latestSpace != null)
            {
                latestSpace.memberCount - card.event.totalRsvpCount
            }
            else
            {
                -1
            }
            else -> card.event.rsvpCountForResponse(response)
        }
    }

    // False only when deleting an event that is already past; every other case shows the RSVP
    // filter.
    private fun shouldShowRsvp(): Boolean
    {
        return messageReason != MessageReason.EVENT_DELETE || !isPastEvent
    }

    // True when the current user created the card or is host or moderator of the event's space,
    // and only while RSVPs are shown.
    private fun canModerate(): Boolean
    {
        return shouldShowRsvp() && (User.current().isSelf(card.creator) || card.event.getSpaceTag().isHostOrModerator())
    }

    // Order matters: checkboxes get their checks and are configured before the group is built, and
    // the group must exist before the buttons read hasSelection.
    override fun onSetupComponents()
    {
        titleComponent.model.configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setTitle(
                when (messageReason)
                {
                    MessageReason.EVENT_EDIT -> R.string.event_edit_notification_title
                    MessageReason.EVENT_DELETE -> when
                    {
                        isPastEvent -> R.string.events_delete_notification_again_title
                        else -> R.string.events_delete_notification_title
                    }
                    else -> R.string.events_message_attendees_title
                }
            )
        titleComponent.attachToFragment(this)

        withBodyMarginsRes(R.dimen.cta_protrusion_default, R.dimen.cta_protrusion_default, R.dimen.margin_default, R.dimen.margin_default)

        val subTitleText = when (messageReason)
        {
            MessageReason.EVENT_EDIT -> resolveString(R.string.event_edit_notification_subtitle)
            MessageReason.EVENT_DELETE -> resolveString(R.string.events_delete_notification_again_subtitle)
            else -> ""
        }

        // STANDARD yields an empty subtitle, so the subtitle is skipped and the section label
        // below gets the larger top margin instead.
        if (subTitleText.isNotBlank())
        {
            subtitleComponent.model.apply {
                text = subTitleText.toMNString()
                horizontalAnchor = HorizontalAlignment.CENTER
                styleResourceId = R.style.Body1TextStyle
                color = ifDarkLight(MNColor.grey_2, MNColor.textSecondaryColor)
            }

            subtitleComponent.withTopMarginRes(R.dimen.margin_double_default)

            addBodyComponent(subtitleComponent)
        }

        sectionLabelComponent.model.apply {
            text = MNString.fromStringRes(R.string.optional_message).withUpperCase()
            styleResourceId = R.style.GreyBodyS2TextStyle
            color = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
        }

        sectionLabelComponent.withTopMarginRes(when
        {
            subTitleText.isNotBlank() -> R.dimen.margin_double_default
            else -> R.dimen.margin_33dp_default
        })

        addBodyComponent(sectionLabelComponent)

        val messageInputHint = when (messageReason)
        {
            // For deletion the hint is formatted with the event title.
            MessageReason.EVENT_DELETE -> resolveString(R.string.event_delete_notification_enter_message_hint, card.event.title)
            else -> resolveString(R.string.event_notification_enter_message_hint)
        }

        messageInput.setStyle(23)
        messageInput.setInputStyle(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        // Each edit re-evaluates the buttons, since the primary one needs non-blank text.
        messageInput.setTextChangeHandler { disableButtons() }
        messageInput.model.apply {
            hintText = messageInputHint
            inputLimit = AppConfig.maximumAnnouncementLength
            isShowInputLimit = true
        }

        addBodyComponent(messageInput)

        if (shouldShowRsvp())
        {
            checkboxHeaderComponent.model.apply {
                text = MNString.fromStringRes(R.string.event_rsvp_filter_title).withUpperCase()
                styleResourceId = R.style.GreyBodyS2TextStyle
                color = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
            }

            checkboxHeaderComponent.withTopMarginRes(R.dimen.margin_25dp_default)
            checkboxHeaderComponent.withBottomMarginRes(R.dimen.margin_double_default)

            addBodyComponent(checkboxHeaderComponent)

            // Preselection is applied first; configureCheckbox may then uncheck any box whose
            // count is not above zero.
            yesCheckbox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.YES))

            maybeCheckbox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.MAYBE))

            noCheckbox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.NO))

            noneCheckbox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.NONE))

            configureCheckbox(RsvpResponse.YES, true)
            configureCheckbox(RsvpResponse.MAYBE, true)
            configureCheckbox(RsvpResponse.NO, true)

            // The none checkbox is configured, which may start the space fetch, only for
            // moderators.
            if (canModerate())
            {
                configureCheckbox(RsvpResponse.NONE, true)
            }

            val checkboxes = arrayListOf(yesCheckbox, maybeCheckbox, noCheckbox)

            if (canModerate())
            {
                checkboxes.add(noneCheckbox)
            }

            // The group is rebuilt from just the visible boxes, so disableButtons and hasSelection
            // see only those.
            checkboxGroup = CheckboxGroup(checkboxes)
            checkboxGroup.setToggleHandler { disableButtons() }
            checkboxGroup.selectionMode = 1
        }
        else
        {
            // Shown instead of the filter when a past event is deleted.
            singleButton.setStyle(LegacyButtonStyle.FILL_G8_G5)
                .withTopMarginRes(R.dimen.margin_25dp_default)
                .model.setTitle(R.string.ok)

            addBodyComponent(singleButton)
        }

        val primaryButtonTitle = when (messageReason)
        {
            MessageReason.EVENT_EDIT -> R.string.send_notification
            MessageReason.EVENT_DELETE -> R.string.confirm
            else -> R.string.event_notification_send_button_title
        }

        primaryButton.setStyle(LegacyButtonStyle.FILL_SPACE)
            .withTopMarginRes(R.dimen.margin_57dp_default)
            .model.apply {
            setTitle(primaryButtonTitle)
            setThemeContext(card.event.spaceTag.theme)
            // This initial state is replaced by the disableButtons call at the end of setup.
            markEnabled(checkboxGroup.hasSelection())
            setOnClickHandler {
                submitMessage(true, it as LegacyButtonModel)
            }
        }

        addBodyComponent(primaryButton)

        // Only edit and delete get a second button; for delete it confirms without a message.
        if (messageReason != MessageReason.STANDARD)
        {
            secondaryButton.setStyle(LegacyButtonStyle.OUTLINE_SPACE)
                .model.apply {
                setTitle(when (messageReason)
                {
                    MessageReason.EVENT_DELETE -> R.string.button_no_thanks
                    else -> R.string.cancel
                })
                setThemeContext(card.event.spaceTag.theme)
                markEnabled(checkboxGroup.hasSelection())
                setOnClickHandler {
                    submitMessage(false, it as LegacyButtonModel)
                }
            }

            addBodyComponent(secondaryButton)

        }

        // Sets the final enabled state of both buttons once text field and group exist.
        disableButtons()
    }

    // The primary button passes true and sends the typed text; the secondary passes false and
    // sends an empty message; the failure callbacks clear the busy state.
    private fun submitMessage(andSendNotification: Boolean, newModel: LegacyButtonModel)
    {
        newModel.markBusy()
        val msg = when (andSendNotification)
        {
            true -> messageInput.inputText
            else -> ""
        }
        when (messageReason)
        {
            // Nothing is sent for edits.
            MessageReason.EVENT_EDIT -> Unit
            // Deletion passes the instance flag, so only one occurrence or the whole event may be
            // deleted.
            MessageReason.EVENT_DELETE -> card.deleteWithMessage(
                this,
                deleteInstanceOnly.value,
                getSelectedOptions(),
                msg,
                { },
                { newModel.markBusy(false) }
            )
            else -> NetworkPresenter.messageAllEvent(
                this,
                card.event.getId(),
                card.instanceIndex,
                getSelectedOptions(),
                msg,
                { },
                { newModel.markBusy(false) }
            )
        }
    }

    // Labels, styles and enables one RSVP checkbox; addToView is true on first setup and false
    // when the space arrives, so the box is redrawn rather than added twice.
    fun configureCheckbox(response: RsvpResponse, addToView: Boolean)
    {
        val text: String
        val checkbox = when (response)
        {
            RsvpResponse.YES ->
            {
                text = getResponseText(RsvpResponse.YES)
                yesCheckbox
            }
            RsvpResponse.MAYBE ->
            {
                text = getResponseText(RsvpResponse.MAYBE)
                maybeCheckbox
            }
            RsvpResponse.NO ->
            {
                text = getResponseText(RsvpResponse.NO)
                noCheckbox
            }
            else ->
            {
                // The space's member count is needed to count members without an RSVP
                if (space == null && shouldShowRsvp() && !isPastEvent)
                {
                    // The callback stores the space before calling back in, so the repeat call
                    // skips this branch and starts no second fetch.
                    spaceRequested = true
                    OwnableSpace.refresh(this, card.event.getSpaceTag().id, null, null,
                        { newSpace: OwnableSpace ->
                            space = newSpace
                            configureCheckbox(response, false)
                        }, { })
                }

                text = getResponseText(RsvpResponse.NONE)
                noneCheckbox
            }
        }

        // A NONE count of -1 while the space is loading leaves that box disabled until the refresh
        // reconfigures it.
        val enabled = getResponseCount(response) > 0

        checkbox.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
            .setStyle(CheckBoxModel.Style.CHECK)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1)
            .setTextStyleDisabled(!enabled)
            .markEnabled(enabled)
            .setText(text)

        // A disabled box is unchecked so a preselected answer with no members cannot stay
        // selected.
        if (!enabled)
        {
            checkbox.model.toggleChecked(false)
        }

        if (addToView)
        {
            addBodyComponent(checkbox)
        }
        else
        {
            checkbox.model.markDirty()
        }
    }

    // Primary needs non-blank text and, when checkboxes exist, at least one checked; secondary
    // needs only the selection.
    private fun disableButtons()
    {
        val hasInput = messageInput.model.inputText.isNotBlank()
        // True only when the group has boxes and none is checked; an empty group never blocks the
        // buttons.
        val noSelection = checkboxGroup.size != 0 && !checkboxGroup.hasSelection()
        // With text typed but every box unchecked, noSelection is true and the button is disabled.
        primaryButton.model.markEnabled(hasInput && !noSelection).markDirty()

        if (messageReason != MessageReason.STANDARD)
        {
            secondaryButton.model.markEnabled(!noSelection).markDirty()
        }
    }

    companion object
    {
        // Default preselection for both factories: YES and MAYBE.
        @JvmField val defaultOptions = arrayListOf(RsvpResponse.YES, RsvpResponse.MAYBE)

        // Builds a STANDARD popup; JvmOverloads also gives Java callers the shorter signatures.
        @JvmStatic
        @JvmOverloads
        fun create(
            card: EventCard,
            instanceOnly: Boolean = false,
            preSelectedOptions: ArrayList<RsvpResponse> = defaultOptions
        ): EventMessageAllPopup
        {
            val popup = EventMessageAllPopup()
            // A new fragment has no arguments, so a fresh Bundle is used.
            val arguments = popup.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>(
                "card" to card,
                "instance_only" to instanceOnly,
                "message_reason" to MessageReason.STANDARD,
                "preselected_options" to preSelectedOptions
            )
            for ((key, value) in values)
            {
                // Each value is stored as Serializable, so the card must implement it or this cast
                // throws.
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }

        // Same as create except the reason is EVENT_DELETE, which switches the titles, hint,
        // buttons and submit path.
        @JvmStatic
        @JvmOverloads
        fun createForDelete(
            card: EventCard,
            instanceOnly: Boolean = false,
            preSelectedOptions: ArrayList<RsvpResponse> = defaultOptions
        ): EventMessageAllPopup
        {
            val popup = EventMessageAllPopup()
            val arguments = popup.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>(
                "card" to card,
                "instance_only" to instanceOnly,
                "message_reason" to MessageReason.EVENT_DELETE,
                "preselected_options" to preSelectedOptions
            )
            for ((key, value) in values)
            {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }
}
