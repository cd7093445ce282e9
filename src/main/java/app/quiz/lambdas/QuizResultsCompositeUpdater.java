/*
 * Stores two strings, a color and two flag masks, and feeds them into SplitTextRow each time it is
 * invoked with a Composer.
 */
package app.quiz.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.quiz.components.QuizResultsCompositeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback that calls SplitTextRow again with the arguments captured from the first
 * call.
 */
public final class QuizResultsCompositeUpdater implements Function2 {
    public final String leftText;
    public final String rightText;
    public final long color;
    public final int changed;
    public final int defaultMask;

    /**
     * The constructor takes color first and rightText last, an order unlike the fields, so callers
     * must match this signature exactly.
     */
    public QuizResultsCompositeUpdater(long j, String str, int i, int i2, String str2) {
        this.leftText = str;
        this.rightText = str2;
        this.color = j;
        this.changed = i;
        this.defaultMask = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored changed mask gets its lowest bit set before updateChangedFlags normalizes it.
        // The default mask goes through exactly as captured.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int i = this.defaultMask;
        QuizResultsCompositeKt.SplitTextRow(this.leftText, this.rightText, this.color, composer, flags, i);
        return Unit.INSTANCE;
    }
}
