/*
 * Stores the arguments of one header text call so Compose can re-run that call when its recompose
 * scope is invalidated. invoke takes the composer from its first argument, ignores the Integer
 * second argument, and calls HeaderText with the stored text, modifier, size, trailing content and
 * flags.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HeaderTextRecomposer implements Function2 {
    public final MNString text;
    public final Modifier modifier;
    public final float size;
    public final Function2 trailingContent;
    public final int changed;
    public final int defaults;

    public HeaderTextRecomposer(MNString text, Modifier modifier, float size, Function2 trailingContent, int changed, int defaults) {
        this.text = text;
        this.modifier = modifier;
        this.size = size;
        this.trailingContent = trailingContent;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 of the change flags is the force flag, so OR-ing in 1 makes the replayed call run
        // instead of being skipped, for example 0b0110 becomes 0b0111 before the runtime adjusts
        // the bits.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SharedProfileComposablesKt.HeaderText_942rkJo(this.text, this.modifier, this.size, this.trailingContent, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
