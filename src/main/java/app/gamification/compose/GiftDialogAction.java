/*
 * A no-argument action whose effect depends on variant. Variant 0 opens a GiftTransactionDialog
 * built from the target as gift transaction data; any other value calls the click handler of the
 * target as a link item state.
 */
package app.gamification.compose;

import com.syrino.android.features.drawer.components.links.LinkItemState;
import com.syrino.android.features.gamification.data.GiftTransactionData;
import com.syrino.android.features.gamification.screens.GiftTransactionDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GiftDialogAction implements Function0 {
    // 0 shows a gift transaction dialog, otherwise runs a link item's click handler
    public final int variant;

    /**
     * Its runtime type must match variant, because invoke casts it without checking; a mismatch
     * raises ClassCastException.
     */
    public final Object target;

    public GiftDialogAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                new GiftTransactionDialog((GiftTransactionData) this.target).show();
                return Unit.INSTANCE;
            default:
                ((LinkItemState) this.target).getClickHandler().invoke();
                return Unit.INSTANCE;
        }
    }
}
