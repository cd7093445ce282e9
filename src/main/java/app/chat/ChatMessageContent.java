/*
 * Lays out the inner content of one chat message as a composable lambda. The order is an optional
 * top separator, the message body, an optional reactions bar with a spacer before it, a spacer,
 * the footer, and an optional bottom separator. The constructor captures the message model, the
 * shared message scope, two action callbacks and an interaction source, and invoke reads them on
 * each composition. Every ChatMessageComponentKt call gets the scope. Only MessageBody gets the
 * callbacks and the interaction source.
 */
package app.chat;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScopeImpl;
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition;
import com.syrino.android.features.chat.compose.models.ChatMessageModel;
import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.models.ReactionsBarModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatMessageContent implements Function2 {
    /**
     * Source of the separator flag and position and of the nullable reactions bar model. Read
     * afresh on every invoke, never copied.
     */
    public final ChatMessageModel message;
    public final Function0 onPrimaryAction;
    public final Function0 onSecondaryAction;
    public final MutableInteractionSource interactionSource;
    /**
     * Passed to LineSeparator, MessageBody and MessageFooter, so all parts of the message share
     * one scope.
     */
    public final ChatMessageScopeImpl messageScope;

    public ChatMessageContent(ChatMessageModel message, ChatMessageScopeImpl messageScope, Function0 onPrimaryAction, Function0 onSecondaryAction, MutableInteractionSource interactionSource) {
        this.message = message;
        this.messageScope = messageScope;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Compose passes the composer and a changed-bits int to a composable lambda. Only the low
        // bits of that int are tested below.
        int realChanged = ((Number) p2).intValue();
        // Compose only skips when the inputs are unchanged and the composer allows skipping
        if ((realChanged & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-700824467, realChanged, -1, "com.syrino.android.features.chat.compose.ChatMessageComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatMessageComponent.kt:148)");
            }
            // This replace group wraps the conditional top separator so the composer can match it
            // across recompositions. The start and end calls must stay paired even when nothing is
            // emitted inside.
            composer.startReplaceGroup(-503095853);
            // A separator is drawn here only when both the flag is set and the position is
            // TOP_INSIDE. Any other position leaves this block empty.
            if (this.message.getHasLineSeparator() && this.message.getLineSeparatorPosition() == ChatLineSeparatorPosition.TOP_INSIDE) {
                ChatMessageComponentKt.LineSeparator(this.messageScope, null, composer, 0, 1);
            }
            composer.endReplaceGroup();
            Function0 onPrimaryAction = this.onPrimaryAction;
            Function0 onSecondaryAction = this.onSecondaryAction;
            MutableInteractionSource mutableInteractionSource = this.interactionSource;
            ChatMessageComponentKt.MessageBody(this.messageScope, onPrimaryAction, onSecondaryAction, mutableInteractionSource, composer, 0);
            // A null model removes both the reactions bar and the spacer above it. The spacer
            // before the footer further down is emitted either way.
            ReactionsBarModel reactionsBarModel = this.message.getReactionsBarModel();
            composer.startReplaceGroup(-503080943);
            if (reactionsBarModel != null) {
                Modifier.Companion modifier = Modifier.Companion;
                MNTheme theme = MNTheme.INSTANCE;
                // Uses the same spacing100 theme value as the spacer before the footer, so the bar
                // sits at the same gap as the footer.
                SpacerKt.Spacer(SizeKt.height_3ABfNKs(modifier, theme.getSpaces(composer, 6).getSpacing100_D9Ej5fM()), composer, 0);
                ReactionsBarComponentKt.ReactionsBarComponent(reactionsBarModel, null, composer, 0, 2);
            }
            composer.endReplaceGroup();
            Modifier.Companion modifier = Modifier.Companion;
            MNTheme theme = MNTheme.INSTANCE;
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(modifier, theme.getSpaces(composer, 6).getSpacing100_D9Ej5fM()), composer, 0);
            ChatMessageComponentKt.MessageFooter(this.messageScope, composer, 0);
            // This is the mirror of the top check. BOTTOM_INSIDE draws the separator after the
            // footer, so a message never gets both separators from one position value.
            if (this.message.getHasLineSeparator() && this.message.getLineSeparatorPosition() == ChatLineSeparatorPosition.BOTTOM_INSIDE) {
                ChatMessageComponentKt.LineSeparator(this.messageScope, null, composer, 0, 1);
            }
            // Closes the trace section only when tracing is active, balancing the start call at
            // the top of this branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skipped composition keeps the content composed last time and emits nothing new.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
