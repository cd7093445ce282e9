/*
 * Builds a modifier that draws a countdown and counts how many times it has been composed. It
 * keeps two remembered values across recompositions: a one-element Long array used as a counter,
 * and a MutableLongState holding the time left. The tick job from countdownTickJob gets both
 * values and runs in a LaunchedEffect keyed on the counter, and a CountdownDrawer gets both values
 * to draw through drawWithCache. The object holds no state of its own, so a single shared INSTANCE
 * serves every caller.
 */
package app.ui.countdown;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;

import app.compose.ComposeLambdaSupport;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RecomposeModifier implements Function3 {
    public static final RecomposeModifier INSTANCE = new RecomposeModifier();

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        Modifier $this$composed = (Modifier) arg0;
        Composer composer = (Composer) arg1;
        int changed = ComposeLambdaSupport.startReplaceGroup((Number) arg2, $this$composed, "$this$composed", composer, 1135375037);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1135375037, changed, -1, "com.syrino.android.extensions.recomposeModifier.<anonymous> (Modifier.kt:181)");
        }
        composer.startReplaceGroup(-1709077458);
        Object rememberedValue = composer.rememberedValue();
        if (rememberedValue == Composer.Companion.getEmpty()) {
            // A plain array is used instead of Compose state, so incrementing the counter does not
            // schedule another recomposition.
            rememberedValue = new Long[]{0L};
            composer.updateRememberedValue(rememberedValue);
        }
        Long[] completed = (Long[]) rememberedValue;
        composer.endReplaceGroup();
        // Counts every recomposition of this modifier
        completed[0] = completed[0] + 1;
        composer.startReplaceGroup(-1709072167);
        Object rememberedValue2 = composer.rememberedValue();
        if (rememberedValue2 == Composer.Companion.getEmpty()) {
            // Starts at 0. The tick job and the drawer share this same state object, which links
            // the timer to what is drawn.
            rememberedValue2 = SnapshotLongStateKt.mutableLongStateOf(0);
            composer.updateRememberedValue(rememberedValue2);
        }
        MutableLongState timeLeft$delegate = (MutableLongState) rememberedValue2;
        composer.endReplaceGroup();
        composer.startReplaceGroup(-1709063483);
        // The remembered array stays the same instance, so this check is false after the first
        // pass, and the tick job is built once and then reused.
        boolean invalid$iv = composer.changedInstance(completed);
        Object it$iv = composer.rememberedValue();
        if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
            Object value$iv = CountdownTickJobKt.countdownTickJob(timeLeft$delegate, completed);
            composer.updateRememberedValue(value$iv);
            it$iv = value$iv;
        }
        composer.endReplaceGroup();
        // The counter rises on every pass, for example from 1 to 2, so the key changes each time
        // and the effect is cancelled and started again on every recomposition.
        EffectsKt.LaunchedEffect(completed[0], (Function2) it$iv, composer, 0);
        Modifier.Companion companion = Modifier.Companion;
        composer.startReplaceGroup(-1709056672);
        boolean invalid$iv2 = composer.changedInstance(completed);
        Object it$iv2 = composer.rememberedValue();
        // Built once for the same reason as the tick job, so the drawer keeps reading the same
        // counter and state objects.
        if (invalid$iv2 || it$iv2 == Composer.Companion.getEmpty()) {
            Object value$iv2 = new CountdownDrawer(completed, timeLeft$delegate, 0);
            composer.updateRememberedValue(value$iv2);
            it$iv2 = value$iv2;
        }
        composer.endReplaceGroup();
        Modifier then = DrawModifierKt.drawWithCache(companion, (Function1) it$iv2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return then;
    }
}
