/*
 * Calls one of two composable members of a GiftTransactionsFragment, chosen by variant: 0 calls
 * TitleComponentSlot, and any other value calls GiftTransactionsTitle. Both branches pass the
 * composer and the stored changed flags with bit 0 set and run through updateChangedFlags; the
 * caller's changed value is discarded.
 */
package app.gamification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.gamification.screens.GiftTransactionsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GiftTransactionsSlotLambda implements Function2 {
    // 0 renders the title component slot, otherwise the gift transactions title
    public final int variant;

    /**
     * The fragment whose members are called; this lambda holds a reference to it for as long as
     * the lambda lives.
     */
    public final GiftTransactionsFragment fragment;

    public final int changed;

    /**
     * The constructor takes fragment, changed, variant, which differs from the field order.
     */
    public GiftTransactionsSlotLambda(GiftTransactionsFragment fragment, int changed, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                GiftTransactionsFragment.Companion companion = GiftTransactionsFragment.Companion;
                this.fragment.TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer titleComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                GiftTransactionsFragment.Companion fragmentCompanion = GiftTransactionsFragment.Companion;
                this.fragment.GiftTransactionsTitle(titleComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
