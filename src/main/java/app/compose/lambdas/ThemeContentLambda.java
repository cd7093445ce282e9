/*
 * Wraps a stored composable content lambda for use as a theme or screen slot body; kind chooses
 * only the trace key and label reported. Each kind follows the same steps: read the changed flags,
 * skip to the group end when the composer allows it, otherwise start a trace event if tracing is
 * on, invoke the content with the composer and 0, then end the trace. Kinds 2, 3 and 4 treat a
 * null content as empty, while kinds 0, 1 and any other value call it without checking.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeContentLambda implements Function2 {
    public final int kind;
    public final Function2 content;

    /**
     * A null content passed with kind 0, 1 or an unlisted kind throws NullPointerException when
     * this lambda is composed, because those branches call invoke directly.
     */
    public ThemeContentLambda(int i, Function2 function2) {
        this.kind = i;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // When the low two bits of the changed flags equal 2 and the composer is skipping,
                // the inputs are treated as unchanged and the previous group is reused through
                // skipToGroupEnd instead of calling content.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    // The trace start and end share this guard, so with tracing off neither call
                    // is made and only the content runs.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(728467848, intValue, -1, "com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment.Theme.<anonymous> (BaseExternalOnboardingComposeFragment.kt:23)");
                    }
                    // The content receives 0 as its own changed flags, so none of the caller's
                    // flags are forwarded to it.
                    this.content.invoke(composer, 0);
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
                        ComposerKt.traceEventStart(-1726602424, intValue2, -1, "com.syrino.android.ui.fragments.compose.FullComposeFragment.Theme.<anonymous> (FullComposeFragment.kt:47)");
                    }
                    // Same steps as kind 0; only the trace key and label differ.
                    this.content.invoke(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(974087993, intValue3, -1, "com.syrino.android.features.badges.screens.BadgeListScreen.<anonymous> (BadgeListFragment.kt:204)");
                    }
                    Function2 function2 = this.content;
                    // This null check lets the kind stand in for an optional slot: with no
                    // content, the trace still opens and closes but nothing is drawn.
                    if (function2 != null) {
                        function2.invoke(composer3, 0);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if ((intValue4 & 3) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1978021983, intValue4, -1, "com.syrino.android.features.notifications.screens.NotificationFragment.Screen.<anonymous>.<anonymous> (NotificationFragment.kt:158)");
                    }
                    Function2 function22 = this.content;
                    // As in kind 2, a null content leaves the slot empty rather than throwing.
                    if (function22 != null) {
                        function22.invoke(composer4, 0);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer4.skipToGroupEnd();
                    break;
                }
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if ((intValue5 & 3) != 2 || !composer5.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-545042266, intValue5, -1, "com.syrino.android.features.profile.screens.YourProfileFragment.Screen.<anonymous>.<anonymous> (YourProfileFragment.kt:106)");
                    }
                    Function2 function23 = this.content;
                    // Also null-checked, so an absent content draws nothing under this kind.
                    if (function23 != null) {
                        function23.invoke(composer5, 0);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer5.skipToGroupEnd();
                    break;
                }
            default:
                // Any kind outside 0 through 4, negatives included, lands here and calls the
                // content without a null check.
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if ((intValue6 & 3) != 2 || !composer6.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-181098952, intValue6, -1, "com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment.Theme.<anonymous> (BaseComposeSettingsFragment.kt:51)");
                    }
                    this.content.invoke(composer6, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                } else {
                    composer6.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
