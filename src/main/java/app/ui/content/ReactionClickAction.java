/*
 * Binds one emoji reaction to a one-argument handler so the pair can be used where a no-argument
 * callback is expected. Each invoke calls the handler with the bound reaction and returns Unit.
 */
package app.ui.content;

import com.syrino.android.features.reactions.data.EmojiReactionData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReactionClickAction implements Function0 {
    public final Function1 function1;
    public final EmojiReactionData emojiReactionData;
    /**
     * Selects a branch in invoke. Both branches make the same call, so any value behaves alike.
     */
    public final int switching_field;

    public ReactionClickAction(Function1 function1, EmojiReactionData emojiReactionData, int switchingField) {
        this.switching_field = switchingField;
        this.function1 = function1;
        this.emojiReactionData = emojiReactionData;
    }

    @Override
    public final Object invoke() {
        switch(this.switching_field) {
            case 0: {
                // The reaction captured at construction is passed on every call, so repeated
                // invocations all report that same object.
                this.function1.invoke(this.emojiReactionData);
                return Unit.INSTANCE;
            }
            default: {
                this.function1.invoke(this.emojiReactionData);
                return Unit.INSTANCE;
            }
        }
    }
}
