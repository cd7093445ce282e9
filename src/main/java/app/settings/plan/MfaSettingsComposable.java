/*
 * Wraps a repeat run of an MFASettingsFragment slot as a Compose function of composer and change
 * flags. Kind 0 invokes Header again and any other kind invokes Content again. Each gets the
 * stored SettingsScope and flags, so the repeat run draws in the same scope as the first call.
 */
package app.settings.plan;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.settings.fragments.MFASettingsFragment;
import com.syrino.android.features.settings.screens.SettingsScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callbacks for MFASettingsFragment.Header and Content, selected by kind.
 */
public final class MfaSettingsComposable implements Function2 {
    public final int kind;
    public final MFASettingsFragment fragment;
    public final SettingsScope scope;
    public final int flags;

    public MfaSettingsComposable(MFASettingsFragment fragment, SettingsScope scope, int flags, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.scope = scope;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        SettingsScope scope = this.scope;
        MFASettingsFragment fragment = this.fragment;
        int flags = this.flags;
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        int stable = MFASettingsFragment.$stable;
        switch (kind) {
            case 0:
                // ORing in 1 sets the force bit so the slot executes rather than skipping. For
                // example, stored flags 6 become 7 before updateChangedFlags rewrites the
                // remaining bits for the new pass.
                fragment.Header(scope, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                fragment.Content(scope, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
