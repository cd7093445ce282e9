/*
 * Supplies a ThemeData with the dark button theme, built through DebugThemeDataBuilder, as a
 * composable lambda that takes a Composer and a changed-flags number. It holds no state, so the
 * shared INSTANCE is the only object callers need.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.json.ThemeData;
import com.syrino.android.ui.compose.DebugThemeDataBuilder;

import kotlin.jvm.functions.Function2;

public final class DarkButtonThemeProvider implements Function2
{
    public static final DarkButtonThemeProvider INSTANCE = new DarkButtonThemeProvider();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(1371281799);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(1371281799, changed, -1, "com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt.lambda-3.<anonymous>.<anonymous> (DateTitleComponent.kt:157)");
        }

        // A new builder and a new ThemeData are made on every invocation, and nothing is
        // remembered between recompositions.
        ThemeData themeData = new DebugThemeDataBuilder().withDarkButtonTheme().build();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return themeData;
    }
}
