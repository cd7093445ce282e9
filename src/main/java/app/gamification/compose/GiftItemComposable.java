/*
 * Holds the arguments of a SendGiftScreenKt.GiftCard call so that the card can be drawn again from
 * a composer alone. The arguments are a gift definition, its index, a selection callback and the
 * selected flag. invoke forwards them in that order, then the stored changed flags with bit 0 set
 * and passed through updateChangedFlags, then the stored defaults mask as is.
 */
package app.gamification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.gamification.data.GiftDefinitionData;
import com.syrino.android.features.gamification.screens.SendGiftScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GiftItemComposable implements Function2 {
    public final GiftDefinitionData giftDefinition;
    public final int index;
    public final Function1 onSelect;
    public final boolean selected;
    public final int changed;
    public final int defaults;

    public GiftItemComposable(GiftDefinitionData giftDefinition, int index, Function1 onSelect, boolean selected, int changed, int defaults) {
        this.giftDefinition = giftDefinition;
        this.index = index;
        this.onSelect = onSelect;
        this.selected = selected;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changedArg supplied by the caller has no effect on these flags.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SendGiftScreenKt.GiftCard(this.giftDefinition, this.index, this.onSelect, this.selected, composer, iUpdateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
