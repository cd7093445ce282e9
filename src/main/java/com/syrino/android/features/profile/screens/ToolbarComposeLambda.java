/*
 * Restart lambda for two composables that share one set of fields: type 0 draws
 * SharedProfileComposablesKt.BodyText and type 1 draws CollapsingToolbar. Each constructor fixes
 * the type and fills content and function with the values its composable needs, so those fields
 * mean different things for each type. invoke casts them back, forwards the captured flags with
 * the lowest bit set, and passes defaults through unchanged.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarKt;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ToolbarComposeLambda implements Function2 {
    public final int type;
    public final Modifier modifier;
    public final boolean flag;
    /**
     * Holds an MNString for type 0 or a CollapsingToolbarState for type 1.
     */
    public final Object content;
    /**
     * Holds a Function0 callback for type 0 or the Function3 toolbar content for type 1.
     */
    public final Function function;
    public final int changed;
    /**
     * Bitmask of the parameters left at their default values; unlike changed, it is forwarded as
     * is.
     */
    public final int defaults;

    /**
     * Builds the type 1 form; the boolean becomes CollapsingToolbar's second parameter.
     */
    public ToolbarComposeLambda(Modifier modifier, boolean flag, CollapsingToolbarState collapsingToolbarState, Function3 function3, int changed, int defaults) {
        this.type = 1;
        this.modifier = modifier;
        this.flag = flag;
        this.content = collapsingToolbarState;
        this.function = function3;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Modifier modifier = this.modifier;
        boolean flag = this.flag;
        Object content = this.content;
        Function function = this.function;
        int defaults = this.defaults;
        int changed = this.changed;
        switch (this.type) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SharedProfileComposablesKt.BodyText((MNString) content, flag, (Function0) function, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            // Any type other than 0 lands here, and that is how the toolbar constructor's type 1
            // reaches CollapsingToolbar.
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                CollapsingToolbarKt.CollapsingToolbar(modifier, flag, (CollapsingToolbarState) content, (Function3) function, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds the type 0 form; the parameters follow BodyText's order, with the text first and the
     * modifier fourth.
     */
    public ToolbarComposeLambda(MNString mnString, boolean flag, Function0 function0, Modifier modifier, int changed, int defaults) {
        this.type = 0;
        this.content = mnString;
        this.flag = flag;
        this.function = function0;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
