/*
 * Compose restart lambda that re-calls one of two composables with captured arguments: kind 0
 * calls TitleComponent and kind 1 calls ChatMessageComponent. Each constructor stores a model,
 * modifier, padding, three slot functions, one extra value and two changed-flag ints. invoke
 * receives a Composer and casts the shared Object and Function fields back to the types the chosen
 * composable takes. The same fields hold different types per kind, so any cast must match the
 * constructor that set kind.
 */
package app.compose.preview;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.models.ChatMessageModel;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeBlockInvoker implements Function2 {
    public final int changed;
    public final int changed1;
    /**
     * Holds the PaddingValues passed on to either composable.
     */
    public final PaddingValues clickEvent;
    /**
     * Holds a Function2 for kind 0 and a MutableInteractionSource for kind 1; invoke casts it to
     * match.
     */
    public final Object model;
    public final Modifier modifier;
    public final int kind;
    public final Function slotOne;
    public final Function slotThree;
    public final Function slotTwo;
    public final Object componentModel;

    public ComposeBlockInvoker(TitleModel titleModel, Modifier modifier, Function3 function3, Function3 function32, Function3 function33, PaddingValues paddingValues, Function2 function2, int i, int i2) {
        // Kind 0 holds a title: three Function3 slots, padding and a Function2 kept in model.
        this.kind = 0;
        this.componentModel = titleModel;
        this.modifier = modifier;
        this.slotOne = function3;
        this.slotTwo = function32;
        this.slotThree = function33;
        this.clickEvent = paddingValues;
        this.model = function2;
        this.changed = i;
        this.changed1 = i2;
    }

    public ComposeBlockInvoker(ChatMessageModel chatMessageModel, Modifier modifier, PaddingValues paddingValues, Function0 function0, Function0 function02, Function0 function03, MutableInteractionSource mutableInteractionSource, int i, int i2) {
        // Kind 1 holds a chat message: three Function0 slots and an interaction source kept in
        // model.
        this.kind = 1;
        this.componentModel = chatMessageModel;
        this.modifier = modifier;
        this.clickEvent = paddingValues;
        this.slotOne = function0;
        this.slotTwo = function02;
        this.slotThree = function03;
        this.model = mutableInteractionSource;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                // The stored flags get their lowest bit set before updateChangedFlags, e.g. a
                // stored 6 becomes 7; changed1 is passed on unchanged.
                TitleComponentKt.TitleComponent((TitleModel) this.componentModel, this.modifier, (Function3) this.slotOne, (Function3) this.slotTwo, (Function3) this.slotThree, this.clickEvent, (Function2) this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            // Any kind other than 0 takes the chat path; the constructors only ever set 0 or 1.
            default:
                Composer chatComposer = (Composer) composerArg;
                ((Integer) changed).intValue();
                PaddingValues padding = this.clickEvent;
                Object slotOne = this.slotOne;
                Object slotTwo = this.slotTwo;
                Object slotThree = this.slotThree;
                Object interactionSource = this.model;
                ChatMessageComponentKt.ChatMessageComponent((ChatMessageModel) this.componentModel, this.modifier, padding, (Function0) slotOne, (Function0) slotTwo, (Function0) slotThree, (MutableInteractionSource) interactionSource, chatComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
        }
    }
}
