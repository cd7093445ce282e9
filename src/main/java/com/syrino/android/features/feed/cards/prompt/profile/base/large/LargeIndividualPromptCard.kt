package com.syrino.android.features.feed.cards.prompt.profile.base.large

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard

/**
 * A prompt card of the large kind (the only prompt of its set): while incomplete an icon, a
 * title, a subtitle and two actions; once complete a title, a subtitle, optionally members the
 * member may like to meet ([completeSuggestedMembersModel]) and a secondary action.
 */
abstract class LargeIndividualPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard,
) : IndividualZenmeBexCard(prompt, promptSet) {

    @get:DrawableRes
    abstract val incompleteIconResId: Int

    open val incompleteTitle: MNString
        get() = prompt.label

    open val incompleteSubtitle: MNString
        get() = MNString.fromString(prompt.itemTypeText)

    abstract val incompletePrimaryAction: ActionWithTitle

    abstract val incompleteSecondaryAction: ActionWithTitle

    open val completeTitle: MNString
        get() = prompt.label

    open val completeSubtitle: MNString
        get() = MNString.fromString(prompt.completionSubtitle)

    /** Members suggested once the prompt is done; null for prompts without suggestions. */
    open val completeSuggestedMembersModel: IndexablePageableModel<Avatar>? = null

    /** The action under a complete card; by default it drops the card. */
    open val completeSecondaryAction: ActionWithTitle
        get() = ActionWithTitle(com.syrino.android.R.string.close, { removeCard() })
}
