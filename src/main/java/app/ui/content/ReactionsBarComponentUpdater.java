/*
 * Re-runs the Reaction composable for one reaction, using the reaction, both click handlers, the
 * two flags and the Compose bit fields captured at construction. Compose supplies the composer as
 * the first argument of invoke.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.data.EmojiReactionData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReactionsBarComponentUpdater implements Function2 {
    public final EmojiReactionData reaction;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final boolean selected;
    public final boolean enabled;
    /**
     * Changed-flag bits from the original Reaction call. They are adjusted on each rerun instead
     * of being passed on unchanged.
     */
    public final int changed;
    /**
     * Default-parameter mask for Reaction, passed through as stored.
     */
    public final int defaults;

    public ReactionsBarComponentUpdater(EmojiReactionData reaction, Function1 onClick, Function1 onLongClick, boolean selected, boolean enabled, int changed, int defaults) {
        this.reaction = reaction;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.selected = selected;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer)p2).intValue();
        // OR-ing 1 sets the lowest changed bit before updateChangedFlags normalises the flags. The
        // composer is taken from the first argument.
        ReactionsBarComponentKt.Reaction(this.reaction, this.onClick, this.onLongClick, this.selected, this.enabled, ((Composer)p1), RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
