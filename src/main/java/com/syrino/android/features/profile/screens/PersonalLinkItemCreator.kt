package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel

/**
 * Makes the editor row for one personal link of [fragment]'s list. Leaving a row's field
 * (focus lost) asks the screen to resolve the links typed so far.
 */
class PersonalLinkItemCreator(private val fragment: PersonalLinksEditFragment) : MNResult<LinkEditComponent> {
    override fun run(): LinkEditComponent {
        val model = LinkEditModel()
        model.onEditorFocusListener = MNConsumer { hasFocus -> if (!hasFocus) fragment.iterateItems() }
        return LinkEditComponent(model)
    }
}
