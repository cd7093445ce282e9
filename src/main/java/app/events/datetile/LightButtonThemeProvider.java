/*
 * Supplies a ThemeData with the light button theme, built through DebugThemeDataBuilder, as a
 * stateless composable lambda that takes a Composer and a changed-flags number and is shared
 * through INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.json.ThemeData;
import com.syrino.android.ui.compose.DebugThemeDataBuilder;

import kotlin.jvm.functions.Function2;

public final class LightButtonThemeProvider implements Function2
{
    public static final LightButtonThemeProvider INSTANCE = new LightButtonThemeProvider();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        // The changed flags serve only the trace call.
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-335045488);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-335045488, changed, -1, "com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt.lambda-3.<anonymous>.<anonymous> (DateTitleComponent.kt:149)");
        }

        // Each invocation builds a fresh ThemeData. It is created inside the replace group and
        // returned only after that group is closed.
        ThemeData themeData = new DebugThemeDataBuilder().withLightButtonTheme().build();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return themeData;
    }
}
