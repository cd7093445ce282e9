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

    /** The text of the choice [choiceId], cut to [SHORT_DISPLAY_LENGTH] characters (e.g. for a tab title). */
    fun getShortDisplayString(choiceId: String): String
    {
        val text = rawDataList.find { it.id == choiceId }?.text.orEmpty()
        return if (text.length <= SHORT_DISPLAY_LENGTH) text else text.take(SHORT_DISPLAY_LENGTH - 1).trimEnd() + "\u2026"
    }

    companion object
    {
        const val SHORT_DISPLAY_LENGTH = 20
    }
}
