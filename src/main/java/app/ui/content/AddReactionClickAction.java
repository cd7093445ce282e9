/*
 * Adapts a reactions bar model to a no-argument callback. Each invoke fetches the model's
 * add-reaction callback, calls it and returns Unit.
 */
package app.ui.content;

import com.syrino.android.features.reactions.models.ReactionsBarModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddReactionClickAction implements Function0 {
    public final ReactionsBarModel reactionsBarModel;
    /**
     * Selects a branch in invoke. Every value, 0 or any other, runs the same call.
     */
    public final int switching_field;

    public AddReactionClickAction(ReactionsBarModel reactionsBarModel, int switchingField) {
        this.switching_field = switchingField;
        this.reactionsBarModel = reactionsBarModel;
    }

    @Override
    public final Object invoke() {
        // The callback is read from the model each time invoke runs, not once at construction.
        switch(this.switching_field) {
            case 0: {
                this.reactionsBarModel.getOnAddReactionClicked().invoke();
                return Unit.INSTANCE;
            }
            default: {
                this.reactionsBarModel.getOnAddReactionClicked().invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
