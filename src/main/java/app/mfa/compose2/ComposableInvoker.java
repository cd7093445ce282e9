/*
 * Replays a composable call with arguments captured earlier, as a two-argument function that takes
 * a Composer and an Integer. The variant picks the target: 0 renders the MFA setup-required
 * screen, 1 renders the gift screen's action button, and any other value renders a chip icon. Each
 * call passes the stored changed flags, ORed with 1, through updateChangedFlags and returns Unit.
 */
package app.mfa.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.gamification.screens.SendGiftScreenKt;
import com.syrino.android.features.mfa.screens.MFASetupRequiredScreenKt;
import com.syrino.android.ui.compose.components.chip.ChipComponentKt;
import com.syrino.android.ui.compose.components.chip.ChipModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
    public final int variant;
    /**
     * This must be a Function0 for variants 0 and 1 and a ChipModel for every other variant, or
     * the cast in invoke throws.
     */
    public final Object argument;
    public final boolean flag;
    public final int changed;

    public ComposableInvoker(boolean z, Function0 function0, int i, int i2) {
        this.variant = i2;
        this.flag = z;
        this.argument = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        int i2 = this.changed;
        // The second argument must be an Integer. Its value is not used, but a null throws when it
        // is unboxed or asked for its class.
        Integer integer = (Integer) obj2;
        boolean z = this.flag;
        Object obj3 = this.argument;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                integer.intValue();
                MFASetupRequiredScreenKt.MFASetupRequiredScreen(z, (Function0) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                integer.intValue();
                SendGiftScreenKt.ActionButton(z, z, (Function0) obj3, composer2, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                integer.getClass();
                ChipComponentKt.Icon((ChipModel) obj3, z, composer3, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor fixes the variant at 2, so it always leads to the chip icon branch.
     */
    public ComposableInvoker(ChipModel chipModel, boolean z, int i) {
        this.variant = 2;
        this.argument = chipModel;
        this.flag = z;
        this.changed = i;
    }
}
