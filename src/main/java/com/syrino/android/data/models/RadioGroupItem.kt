package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString

/**
 * One option of a radio group: its id (the value given back when it is picked), title and
 * description.
 */
class RadioGroupItem(
    val id: String,
    val title: MNString,
    val description: MNString = MNString.EMPTY,
)
{
    constructor(id: String, @StringRes title: Int, @StringRes description: Int) :
        this(id, MNString.fromStringRes(title), MNString.fromStringRes(description))

    constructor(id: String, title: String) : this(id, MNString.fromString(title))
}
