/*
 * Re-invokes a fragment's Footer (kind 0) or Header (any other kind) with the composer passed in,
 * using changed flags captured at construction. The integer argument is unboxed and discarded. The
 * stored flags get their lowest bit set and go through updateChangedFlags before each call.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.fragments.compose.FullComposeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FullComposeSlotLambda implements Function2 {
    public final int kind;
    public final FullComposeFragment fragment;
    public final int changed;

    /**
     * The changed flags come before the kind, so new FullComposeSlotLambda(f, flags, 0) builds a
     * Footer caller and any other last value builds a Header caller.
     */
    public FullComposeSlotLambda(FullComposeFragment fullComposeFragment, int i, int i2) {
        this.kind = i2;
        this.fragment = fullComposeFragment;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                FullComposeFragment fullComposeFragment = this.fragment;
                int i = this.changed;
                ((Integer) obj2).intValue();
                int i2 = FullComposeFragment.$stable;
                // The Composer cast happens inside the call, so an argument of the wrong type
                // fails before Footer runs.
                fullComposeFragment.Footer((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            default:
                FullComposeFragment fullComposeFragment2 = this.fragment;
                int i3 = this.changed;
                ((Integer) obj2).intValue();
                int i4 = FullComposeFragment.$stable;
                fullComposeFragment2.Header((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
