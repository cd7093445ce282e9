/*
 * Restart lambda for two slot composables of a YourProfileFragment: type 0 calls gameCenterTitle
 * and any other type calls TitleComponentSlot. Each call gets the supplied Composer and the
 * captured flags with the lowest bit set. The Integer given to invoke is unboxed, but its value is
 * not used.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class YourProfileSlotLambda implements Function2 {
    public final int type;
    public final YourProfileFragment fragment;
    public final int changed;

    public YourProfileSlotLambda(YourProfileFragment yourProfileFragment, int changed, int type) {
        this.type = type;
        this.fragment = yourProfileFragment;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // For example, a captured 2 is forwarded as updateChangedFlags(3), which marks the restart
        // as forced.
        int changed = this.changed;
        switch (this.type) {
            case 0:
                ((Integer) changedArg).intValue();
                YourProfileFragment.Companion companion = YourProfileFragment.Companion;
                this.fragment.gameCenterTitle((Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) changedArg).intValue();
                YourProfileFragment.Companion companion2 = YourProfileFragment.Companion;
                this.fragment.TitleComponentSlot((Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
