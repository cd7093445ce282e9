/*
 * Draws a badge list header as a composable body that holds no state, so the one shared INSTANCE
 * serves every call. The Compose runtime calls it with a composer and a change bitmask. When the
 * mask and the composer both allow skipping, the whole group is skipped. Otherwise the header is
 * drawn, wrapped in trace start and end events while tracing is active.
 */
package app.badges.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.badges.screens.BadgeListFragmentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BadgeListComposables implements Function2 {
    public static final BadgeListComposables INSTANCE = new BadgeListComposables();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer $composer = (Composer) composerObject;
        int $changed = ((Number) changedObject).intValue();

        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1544203069, $changed, -1, "com.syrino.android.features.badges.screens.ComposableSingletons$BadgeListFragmentKt.lambda-1.<anonymous> (BadgeListFragment.kt:313)");
            }
            // The header always gets the same literal name and flag, so what it draws never
            // depends on caller data.
            BadgeListFragmentKt.BadgeListHeader("FirstName", true, null, $composer, 54, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
