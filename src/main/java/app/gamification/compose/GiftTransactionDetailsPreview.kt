/*
 * Stacks two gift transaction detail screens in a top-aligned `Column` on the theme background, so
 * both variants appear in one preview. Both use the same gift name, image, send time, message,
 * sender and receiver. They differ only in `giftSourceType`: `NONE` first, then `POST`.
 */
package app.gamification.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreen

/**
 * Preview content showing the gift transaction details screen without and with a target.
 */
object GiftTransactionDetailsPreview {

    @Composable
    fun invoke() {
        Column(
            modifier = Modifier.background(MNTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // First variant, with `giftSourceType` `NONE`.
            GiftTransactionDetailsScreen(
                GiftTransactionDetailsModel(
                    giftName = "Gift Name",
                    giftAvatarUrl = "https://www.example.com/avatar.jpg",
                    sentAt = "2021-01-01T00:00:00Z",
                    sender = UserData().apply {
                        // Each `UserData` is filled through `apply` and then turned into a
                        // `Person` by `Person::create`. The sender and receiver get ids 1 and 2
                        // and different first names, so the two people stay distinct.
                        id = 1L
                        firstName = "Sender"
                        lastName = "Last"
                        avatarUrl = "https://www.example.com/avatar.jpg"
                    }.let(Person::create),
                    receiver = UserData().apply {
                        id = 2L
                        firstName = "Receiver"
                        lastName = "Last"
                        avatarUrl = "https://www.example.com/avatar.jpg"
                    }.let(Person::create),
                    giftSourceType = TargetableType.NONE,
                    giftMessage = "Testing",
                ),
            )

            // Repeats the first model field for field except `giftSourceType` `POST`, so any
            // visual difference between the two screens comes from the source type alone.
            GiftTransactionDetailsScreen(
                GiftTransactionDetailsModel(
                    giftName = "Gift Name",
                    giftAvatarUrl = "https://www.example.com/avatar.jpg",
                    sentAt = "2021-01-01T00:00:00Z",
                    sender = UserData().apply {
                        id = 1L
                        firstName = "Sender"
                        lastName = "Last"
                        avatarUrl = "https://www.example.com/avatar.jpg"
                    }.let(Person::create),
                    receiver = UserData().apply {
                        id = 2L
                        firstName = "Receiver"
                        lastName = "Last"
                        avatarUrl = "https://www.example.com/avatar.jpg"
                    }.let(Person::create),
                    giftSourceType = TargetableType.POST,
                    giftMessage = "Testing",
                ),
            )
        }
    }
}
