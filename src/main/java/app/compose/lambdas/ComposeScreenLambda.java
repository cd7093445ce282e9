/*
 * Supplies composable bodies for a compose fragment, chosen by kind: kinds 0 and 1 draw the
 * fragment's title slot. The default kind draws the fragment's Screen and passes it a title-slot
 * lambda built from a kind 1 instance, unless the fragment uses popup navigation. Every branch has
 * the same shape: it skips the whole group when the composer allows that, and otherwise wraps its
 * work in a trace event that is opened and closed only while tracing is active.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.ui.fragments.compose.BaseComposeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeScreenLambda implements Function2 {
    public final int kind;
    public final BaseComposeFragment fragment;

    public ComposeScreenLambda(BaseComposeFragment baseComposeFragment, int i) {
        this.kind = i;
        this.fragment = baseComposeFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // When the low two bits of the changed flags equal 2 and the composer is skipping,
                // the previous output is reused through skipToGroupEnd. Any other bit pattern, or
                // a composer that is not skipping, runs the body.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    // Start and end are guarded by the same check, so while tracing stays on each
                    // traceEventStart is matched by a traceEventEnd.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1087241736, intValue, -1, "com.syrino.android.ui.fragments.compose.BaseComposeFragment.onCreateView.<anonymous>.<anonymous> (BaseComposeFragment.kt:36)");
                    }
                    // Kinds 0 and 1 do identical work and differ only in the trace key and label
                    // they report.
                    this.fragment.TitleComponentSlot(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(123252835, intValue2, -1, "com.syrino.android.ui.fragments.compose.BaseComposeFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (BaseComposeFragment.kt:48)");
                    }
                    this.fragment.TitleComponentSlot(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1319693024, intValue3, -1, "com.syrino.android.ui.fragments.compose.BaseComposeFragment.onCreateView.<anonymous>.<anonymous> (BaseComposeFragment.kt:43)");
                    }
                    // The replace group isolates the conditional remember below, so a change in
                    // isPopupNavigation alters only this group's slot contents.
                    composer3.startReplaceGroup(2114001072);
                    BaseComposeFragment baseComposeFragment = this.fragment;
                    // popup navigation shows no title slot
                    ComposableLambda rememberComposableLambda = baseComposeFragment.isPopupNavigation() ? null : ComposableLambdaKt.rememberComposableLambda(123252835, true, new ComposeScreenLambda(baseComposeFragment, 1), composer3, 54);
                    composer3.endReplaceGroup();
                    // Screen receives null as its title slot under popup navigation. Otherwise it
                    // receives a remembered lambda whose key is the same number kind 1 reports to
                    // tracing.
                    baseComposeFragment.Screen((Function2) rememberComposableLambda, composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
