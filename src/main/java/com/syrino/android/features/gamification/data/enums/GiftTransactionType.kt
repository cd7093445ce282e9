/*
 * Lists the two directions of a gift transaction and maps each one to its localized label through
 * string resources.
 */
package com.syrino.android.features.gamification.data.enums

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class GiftTransactionType {
    RECEIVED,
    SENT;

    fun getTypeName(): MNString =
        when(this) {
            RECEIVED -> MNString.fromStringRes(R.string.received)
            SENT -> MNString.fromStringRes(R.string.sent)
        }
}
