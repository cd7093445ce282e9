/*
 * Holds the six arguments of one TemporaryAvatarComponent_DzVHIIc call as a Function2, so the same
 * call can be made again with a given Composer. The int passed to invoke is ignored. Instead, the
 * stored changed flags, with the low bit set, go through RecomposeScopeImplKt.updateChangedFlags.
 */
package ui.avatar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.ui.compose.components.avatar.TemporaryAvatarComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TemporaryAvatarUpdateScope implements Function2 {
    public final String text;
    public final float size;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public TemporaryAvatarUpdateScope(String str, float f, Modifier modifier, boolean z, int i, int i2) {
        this.text = str;
        this.size = f;
        this.modifier = modifier;
        this.enabled = z;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object composer, Object num) {
        // Unlike a Number cast, this requires an Integer, and any other boxed type throws
        // ClassCastException.
        invoke((Composer) composer, ((Integer) num).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Text, size, modifier, enabled and defaults are passed back unchanged.
        TemporaryAvatarComponentKt.TemporaryAvatarComponent_DzVHIIc(this.text, this.size, this.modifier, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
    }
}
