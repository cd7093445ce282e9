/*
 * Supplies the two slot bodies of BaseComposeSettingsFragment: kind 0 renders the fragment's
 * Content and any other kind renders its Header. Each body first checks whether Compose may skip
 * it. When it runs, it wraps the fragment call in optional trace events and hands it a newly built
 * SettingsScopeImpl. Only the fragment and kind are stored, so the composer and change flags come
 * from each call.
 */
package app.settings.plan;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment;
import com.syrino.android.features.settings.screens.SettingsScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable slots of BaseComposeSettingsFragment (screen content and title header), selected by kind.
 */
public final class BaseSettingsSlots implements Function2 {
    public final int kind;
    public final BaseComposeSettingsFragment fragment;

    public BaseSettingsSlots(BaseComposeSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    int changed = ((Number) o1).intValue();
                    // The low two bits of changed equal 2 when no input changed and the call is
                    // not forced. With a composer that allows skipping, changed = 2 keeps the
                    // previous output, while changed = 3, which has the force bit set, runs the
                    // body.
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Tracing is optional, and the start and end calls bracket exactly the
                        // fragment call below.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(517495205, changed, -1,
                                    "com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment.Screen.<anonymous> (BaseComposeSettingsFragment.kt:36)");
                        }
                        // A new scope is built on every execution of this body and is not
                        // remembered across recompositions. Content receives 0 as its change
                        // flags.
                        SettingsScopeImpl scope = new SettingsScopeImpl();
                        fragment.Content(scope, composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int changed = ((Number) o1).intValue();
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-675659781, changed, -1,
                                    "com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment.TitleComponentSlot.<anonymous> (BaseComposeSettingsFragment.kt:27)");
                        }
                        // This has the same shape as the Content branch but calls Header, again
                        // with a fresh scope and 0 flags.
                        SettingsScopeImpl scope = new SettingsScopeImpl();
                        fragment.Header(scope, composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
