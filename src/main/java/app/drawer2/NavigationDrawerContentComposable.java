/*
 * Renders the navigation drawer inside the app theme for a NavigationDrawerFragment, using two
 * Compose content lambdas chosen by index. The default branch remembers a second instance of this
 * class with index 0 and hands it to MNTheme as content. That inner lambda then draws
 * SolmeBexNavigationDrawer from the drawer state of the fragment's view model. Both branches skip
 * their body when the composer reports nothing changed.
 */
package app.drawer2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NavigationDrawerContentComposable implements Function2 {
    public final NavigationDrawerFragment fragment;
    public final int index;

    public NavigationDrawerContentComposable(NavigationDrawerFragment fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (index) {
            case 0: {
                NavigationDrawerFragment fragment = this.fragment;
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                // The body runs unless the low two bits of changed equal 2 and the composer can
                // skip. For example, changed 2 on a skipping composer goes to skipToGroupEnd,
                // while changed 0 or 1 always runs the body.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1311529958, changed, -1, "com.syrino.android.features.drawer.pages.NavigationDrawerFragment.onSetupComponents.<anonymous>.<anonymous> (NavigationDrawerFragment.kt:109)");
                    }
                    // The view model and its drawer state are read on each run of this branch, so
                    // the drawer is drawn from whatever state the view model holds at
                    // recomposition.
                    ComposableNavigationDrawerKt.SolmeBexNavigationDrawer(null, fragment.getViewModel().getDrawerState(), composer, 0, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                NavigationDrawerFragment fragment = this.fragment;
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1825441434, changed, -1, "com.syrino.android.features.drawer.pages.NavigationDrawerFragment.onSetupComponents.<anonymous> (NavigationDrawerFragment.kt:108)");
                    }
                    // Index 0 makes the remembered lambda draw the drawer rather than the theme
                    // wrapper. Any other index would route back into this default branch and place
                    // the theme inside itself.
                    NavigationDrawerContentComposable navigationDrawerContentComposable = new NavigationDrawerContentComposable(fragment, 0);
                    // The key 1311529958 matches the trace key in branch 0.
                    // rememberComposableLambda keeps one lambda object in the composition, so
                    // MNTheme receives the same content across recompositions.
                    Function2 content = (Function2) ComposableLambdaKt.rememberComposableLambda(1311529958, true, navigationDrawerContentComposable, composer, 54);
                    MNThemeKt.MNTheme(Boolean.TRUE, null, null, null, null, null, null, null, null, content, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
