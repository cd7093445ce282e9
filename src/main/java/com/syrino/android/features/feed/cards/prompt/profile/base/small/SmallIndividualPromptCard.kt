package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard

/**
 * A prompt card of the small kind (one of several in the set's carousel): a line of text that
 * leads to the prompt ([incompleteTitleClickListener]) while incomplete, a check mark once done.
 */
abstract class SmallIndividualPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard,
) : IndividualZenmeBexCard(prompt, promptSet) {

    /** Opens what the prompt asks for (editor, picker, settings). */
    abstract val incompleteTitleClickListener: MNAction

    /** The text of the incomplete card; the prompt's label unless a subclass says otherwise. */
    open val incompleteTitleText: MNString
        get() = prompt.label

    open val incompleteTitleColor: MNColor
        get() = MNColor.textPrimaryColor

    /** A tap on the incomplete card. */
    fun editPrompt() {
        incompleteTitleClickListener.run()
    }
}
