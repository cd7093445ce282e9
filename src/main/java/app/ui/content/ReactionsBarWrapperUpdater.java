/*
 * Re-runs the ReactionWrapper composable with the color, both click callbacks, border color,
 * modifier and content lambda captured at construction. Compose supplies the composer as invoke's
 * first argument. Each call rebuilds the changed flags from the stored bits.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReactionsBarWrapperUpdater implements Function2 {
    /**
     * Raw long color value, passed straight through as ReactionWrapper's first argument.
     */
    public final long color;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Color borderColor;
    public final Modifier modifier;
    public final ComposableLambda content;
    /**
     * Changed bits from the original call. The default mask in the next field is passed through
     * unchanged.
     */
    public final int changed;
    public final int defaults;

    public ReactionsBarWrapperUpdater(long color, Function0 onClick, Function0 onLongClick, Color borderColor, Modifier modifier, ComposableLambda content, int changed, int defaults) {
        this.color = color;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.borderColor = borderColor;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int defaultFlags;
        Composer composer = (Composer)p1;
        ((Integer)p2).getClass();
        // OR-ing 1 sets the lowest changed bit, and updateChangedFlags normalises the result
        // before the call, as in the other updaters here.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposableLambda composableLambda = this.content;
        defaultFlags = this.defaults;
        // The content is cast to Function2 because ReactionWrapper takes its content in that form.
        // The stored ComposableLambda is passed as is.
        ReactionsBarComponentKt.ReactionWrapper(this.color, this.onClick, this.onLongClick, this.borderColor, this.modifier, (Function2) composableLambda, composer, changedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
