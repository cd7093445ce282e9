/*
 * Holds one gift transaction's details and works out the display texts for sender and receiver
 * once, when the object is built. Each name text becomes the localized "you" when that person is
 * the current user, so the screen can build its sentences without checking who is viewing.
 */
package com.syrino.android.features.gamification.models

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString

data class GiftTransactionDetailsModel(
    val giftName: String,
    val giftAvatarUrl: String,
    val sentAt: String,
    val sender: Person,
    val receiver: Person,
    val giftSourceType: TargetableType,
    val giftMessage: String,
    /** A tap on a member's avatar: 0 is the sender, 1 the receiver. */
    val onProfileClicked: (Int) -> Unit = {},
) {
    // These values are computed in the constructor, so a changed Person only shows up in a new
    // instance or copy.
    val senderNoun: MNString = when {
        sender.isCurrentUser -> MNString.fromStringRes(R.string.you)
        else -> sender.firstName.toMNString()
    }
    val senderFullName: MNString = when {
        sender.isCurrentUser -> MNString.fromStringRes(R.string.you)
        else -> sender.fullName.toMNString()
    }
    val receiverNoun: MNString = when {
        receiver.isCurrentUser -> MNString.fromStringRes(R.string.you)
        else -> receiver.firstName.toMNString()
    }
    val receiverFullName: MNString = when {
        receiver.isCurrentUser -> MNString.fromStringRes(R.string.you)
        else -> receiver.fullName.toMNString()
    }
    // A receiver who is not the current user always gets the profile_options_his string.
    val receiverPossessiveAdjective: MNString = when {
        receiver.isCurrentUser -> MNString.fromStringRes(R.string.your)
        else -> MNString.fromStringRes(R.string.profile_options_his)
    }
}
