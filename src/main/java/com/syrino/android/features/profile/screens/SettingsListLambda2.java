/*
 * Stores one settingsRow call's label, value, click handler and flags so Compose can re-run it.
 * invoke uses the composer argument, forces the replay through bit 0 of the change flags and
 * forwards everything else unchanged.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsListLambda2 implements Function2 {
    public final MNString label;
    public final int value;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public SettingsListLambda2(MNString label, int value, Function0 onClick, int changed, int defaults) {
        this.label = label;
        this.value = value;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 onClick = this.onClick;
        int defaults = this.defaults;
        // The defaults mask is passed as it was captured, so parameters omitted in the first call
        // keep their defaults on replay.
        SettingsListScreenKt.settingsRow(this.label, this.value, onClick, composer, updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
