/*
 * Holds the person a title shows and an avatar tracking mode, both behind private setters. The
 * chained set calls return the model, and createComponent pairs it with a PersonGutterItem.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A person (avatar and name) used as a title.
 */
class PersonGutterModel : BaseGutterModel<PersonGutterModel>()
{
    /**
     * Null until setPerson is called.
     */
    var person: PersonThinData? = null
        private set
    var trackingMode: Avatar.UpdateTrackingMode? = null
        private set

    fun setPerson(person: PersonThinData): PersonGutterModel = apply { this.person = person }

    fun setTrackingMode(mode: Avatar.UpdateTrackingMode): PersonGutterModel = apply { trackingMode = mode }

    override fun createComponent(): BaseComponent<*, *> = PersonGutterItem(this)
}
