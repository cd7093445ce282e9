package titlecontent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

// Slot contents of the TitleComponent previews (start icon, title text, end button), held once in
// ComposableSingletons$TitleComponentKt like the app.compose.preview lambdas.

@Composable
private fun SkullIcon() {
    // The skull drawable gets 8 dp of padding on every side, and its content description is
    // MNString.EMPTY.
    IconComponent(
        model = IconModel(iconRes = R.drawable.skull, contentDescription = MNString.EMPTY),
        modifier = Modifier.padding(8.dp)
    )
}

@Composable
private fun SampleText(text: String) {
    // Capped at one line at 24 sp, so longer text is cut off with an ellipsis instead of wrapping.
    Text(text = text, overflow = TextOverflow.Ellipsis, maxLines = 1, fontSize = 24.sp)
}

@Composable
private fun SubscribeButton() {
    // The button is centred vertically and packed at the start of the row.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The click handler is empty, so tapping the preview button does nothing.
        Button(onClick = {}) {
            Text(text = "Subscribe", overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}

/**
 * ConfirmAction uses this as its start slot, and the next two lambdas as its title and end slots.
 */
val CustomItemCheckboxContent: @Composable RowScope.() -> Unit = { SkullIcon() }

val MessageReactionLambda: @Composable RowScope.() -> Unit = { SampleText("dnfrujgfg rgjuyherguyer") }

val TitleRowLambda: @Composable RowScope.() -> Unit = { SubscribeButton() }

// A whole title bar built from the three slots above.
val ConfirmAction: @Composable () -> Unit = {
    TitleComponent(
        model = TitleModel(true, ColorStyle.SEMANTIC),
        startContent = CustomItemCheckboxContent,
        titleContent = MessageReactionLambda,
        endContent = TitleRowLambda,
    )
}

/**
 * Same content as TitleRowLambda, RsvpButtonClickListener and ConversationActionLambda: the shared
 * Subscribe button.
 */
val DraftRunnable: @Composable RowScope.() -> Unit = { SubscribeButton() }

val RegularItemCheckboxContent: @Composable RowScope.() -> Unit = { SkullIcon() }

val SmallDialogContent: @Composable RowScope.() -> Unit = { SampleText("dnfrujgfg") }

/**
 * Unlike the button slots, this shows the "Subscribe" label as bare text with no button around it.
 */
val CallToActionType: @Composable RowScope.() -> Unit = {
    Text(text = "Subscribe", overflow = TextOverflow.Ellipsis, maxLines = 1)
}

val RsvpButtonClickListener: @Composable RowScope.() -> Unit = { SubscribeButton() }

val CommandConsumer: @Composable RowScope.() -> Unit = { SkullIcon() }

val ConversationActionLambda: @Composable RowScope.() -> Unit = { SubscribeButton() }
