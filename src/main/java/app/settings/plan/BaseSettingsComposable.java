/*
 * Adapts a BaseComposeSettingsFragment call into a two-argument function that Compose can invoke
 * to run it again. The stored kind picks the target: 0 calls Theme, and every other value calls
 * Screen. Both receive the stored function and the composer taken from the first argument, and the
 * stored flags are replayed on each call.
 */
package app.settings.plan;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callbacks for BaseComposeSettingsFragment.Theme and Screen, selected by kind.
 */
public final class BaseSettingsComposable implements Function2 {
    public final int kind;
    public final BaseComposeSettingsFragment fragment;
    public final Function2 function;
    public final int flags;

    /**
     * All four values are final, so every invocation replays the same fragment, function, flags
     * and kind.
     */
    public BaseSettingsComposable(BaseComposeSettingsFragment fragment, Function2 function, int flags, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.function = function;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Function2 function = this.function;
        BaseComposeSettingsFragment fragment = this.fragment;
        int flags = this.flags;
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        int stable = BaseComposeSettingsFragment.$stable;
        switch (kind) {
            case 0:
                // ORing in 1 sets the lowest bit, which Compose treats as the force bit, so the
                // fragment executes instead of skipping. For example, stored flags 4 become 5, and
                // updateChangedFlags then adjusts the remaining bits for this pass.
                fragment.Theme(function, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
