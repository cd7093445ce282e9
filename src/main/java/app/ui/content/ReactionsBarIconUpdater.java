/*
 * Re-runs the add-reaction button composable with the icon resource, size and click callback
 * captured at construction, taking the composer from invoke's first argument.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReactionsBarIconUpdater implements Function2 {
    public final int iconRes;
    public final float size;
    public final Function0 onClick;
    /**
     * Changed-flag bits from the original button call, kept so a rerun can rebuild them.
     */
    public final int changed;
    public final int defaults;

    public ReactionsBarIconUpdater(int iconRes, float size, Function0 onClick, int changed, int defaults) {
        this.iconRes = iconRes;
        this.size = size;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer)p2).intValue();
        // The stored changed bits get their lowest bit set and pass through updateChangedFlags.
        // The default mask goes through as stored.
        ReactionsBarComponentKt.AddReactionButton(this.iconRes, this.size, this.onClick, ((Composer)p1), RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
