/*
 * Orders SolmeBexTinyData items by their position field, ascending, using Kotlin's compareValues.
 */
package com.syrino.android.features.flexspaces

import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import java.util.Comparator

class SolmeBexTinyDataPositionComparator : Comparator<SolmeBexTinyData> {
    override fun compare(o1: SolmeBexTinyData, o2: SolmeBexTinyData): Int =
        compareValues(o1.position, o2.position)
}
