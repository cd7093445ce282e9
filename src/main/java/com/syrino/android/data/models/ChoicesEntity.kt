package com.syrino.android.data.models

import com.syrino.android.data.json.ChoiceData
import java.io.Serializable

/**
 * The choices of a quiz question card, refilled whenever the card's post data changes.
 */
class ChoicesEntity : Serializable
{
    val rawDataList: MutableList<ChoiceData> = ArrayList()

    fun initialize(choices: List<ChoiceData>)
    {
        rawDataList.clear()
        rawDataList.addAll(choices)
    }
}
