/*
 * Compose restart lambda that re-calls IconForPreview with the captured style int, setting the
 * lowest bit of the captured changed flags before updateChangedFlags.
 */
package app.compose.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.compose.components.title.TitleComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleComponentWrapper implements Function2 {
    /**
     * Passed unchanged as IconForPreview's first argument.
     */
    public final int styleInt;
    public final int changed;

    public TitleComponentWrapper(int style, int changed) {
        this.styleInt = style;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        TitleComponentKt.IconForPreview(this.styleInt, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
