/*
 * Supplies the two binders that turn participant list items into components: header items become
 * bold section titles, and items that are neither an Avatar nor a header become empty components.
 * Each binder's canBind decides which items it takes, createComponent builds the component with
 * its fixed margins, and populateComponent fills it from one item.
 */
package com.syrino.android.features.live.views.fragments

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.models.ParticipantHeaderItem
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

/** Section titles of the participant list (LiveSpaceParticipantsFragment). */
class ParticipantBinderHeader : ComponentBinder<ParticipantItem, TextComponent>
{
    override fun toString(): String = "Space Participant: Header Binder"

    /**
     * Only header items pass here, and populateComponent's cast below relies on this check having
     * passed.
     */
    override fun canBind(data: ParticipantItem): Boolean = data is ParticipantHeaderItem

    override fun createComponent(): TextComponent =
        TextComponent(TextModel())
            .withHorizontalMarginsRes(R.dimen.mn_base)
            .withTopMarginRes(R.dimen.mn_base)
            .withBottomMarginRes(R.dimen.mn_compact)

    override fun populateComponent(component: TextComponent, data: ParticipantItem)
    {
        // An unchecked cast that doubles as a smart cast: any other item type would throw
        // ClassCastException here.
        data as ParticipantHeaderItem
        // Bold body style, with white text in dark mode and the primary text color in light mode.
        component.model
            .setText(data.title)
            .setStyleResourceId(R.style.MNText_BodyMediumBold)
            .setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
        // Called once, after all three setters have changed the model.
        component.model.markDirty()
    }
}

/** Any other participant item (neither an attendee nor a header) takes no room. */
class ParticipantBinderPlaceholder : ComponentBinder<ParticipantItem, EmptyComponent>
{
    override fun toString(): String = "Space Participant: Placeholder Binder"

    /**
     * An Avatar matches neither binder in this file; every other non-header item is claimed here.
     */
    override fun canBind(data: ParticipantItem): Boolean = data !is Avatar && data !is ParticipantHeaderItem

    override fun createComponent(): EmptyComponent = EmptyComponent(EmptyModel())

    /**
     * There is nothing to fill, because the empty component carries no data.
     */
    override fun populateComponent(component: EmptyComponent, data: ParticipantItem) = Unit
}
