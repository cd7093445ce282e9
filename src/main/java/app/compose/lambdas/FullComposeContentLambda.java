/*
 * Re-invokes one of a fragment's composables with the content and changed flags captured at
 * construction: kind 0 calls Screen and any other kind calls Theme. The integer argument is
 * unboxed and ignored. The call instead gets the stored flags with their lowest bit set, passed
 * through RecomposeScopeImplKt.updateChangedFlags.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.fragments.compose.FullComposeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FullComposeContentLambda implements Function2 {
    public final int kind;
    public final Function2 content;
    public final FullComposeFragment fragment;
    public final int changed;

    /**
     * The constructor takes the changed flags before the kind, the reverse of the field order, so
     * new FullComposeContentLambda(f, c, flags, 0) builds a Screen caller.
     */
    public FullComposeContentLambda(FullComposeFragment fullComposeFragment, Function2 function2, int i, int i2) {
        this.kind = i2;
        this.content = function2;
        this.fragment = fullComposeFragment;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                FullComposeFragment fullComposeFragment = this.fragment;
                int i = this.changed;
                int i2 = FullComposeFragment.$stable;
                fullComposeFragment.Screen(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                FullComposeFragment fullComposeFragment2 = this.fragment;
                int i3 = this.changed;
                int i4 = FullComposeFragment.$stable;
                fullComposeFragment2.Theme(this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
