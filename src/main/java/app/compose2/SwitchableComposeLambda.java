/*
 * One class stands in for two composable lambdas, and kind chooses between them. Kind 0 opens and
 * closes a replace group and returns the stored theme data as the lambda's value. Every other kind
 * renders the cheers screen from the fragment's view model, behind the usual changed-mask skip
 * check. The target field holds whichever object the chosen kind casts it to.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.json.ThemeData;
import com.syrino.android.features.cheers.screens.EvdaLiaFragment;
import com.syrino.android.features.cheers.screens.EvdaLiaScreenKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchableComposeLambda implements Function2 {
    /**
     * This picks the branch in invoke: 0 returns the theme data, and any other value renders the
     * screen.
     */
    public final int kind;

    public SwitchableComposeLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Must be a ThemeData when kind is 0 and a EvdaLiaFragment otherwise, or the casts in invoke
     * fail.
     */
    public final Object target;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // startReplaceGroup and endReplaceGroup must stay paired, or the composer's group
                // structure goes out of step. This branch never skips, so it always reaches the
                // return.
                composer.startReplaceGroup(651930620);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(651930620, intValue, -1, "com.syrino.android.app.scope.MNSpaceScope.<anonymous> (MNSpaceScope.kt:34)");
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer.endReplaceGroup();
                return (ThemeData) this.target;
            default:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                // The low two bits equal to 2, together with a skipping composer, reuse the
                // previous output. Any other mask recomposes the screen.
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1900848792, intValue2, -1, "com.syrino.android.features.cheers.screens.EvdaLiaFragment.Screen.<anonymous> (EvdaLiaFragment.kt:109)");
                    }
                    // A new GalteTroModel is built on every recomposition, from the view model's
                    // cheer pageable model and three false flags.
                    GalteTroModel galteTroModel = new GalteTroModel(((EvdaLiaFragment) this.target).getViewModel().getCheerPageableModel(), false, false, false);
                    EvdaLiaFragment evdaLiaFragment = (EvdaLiaFragment) this.target;
                    // List state and the member-selected callback both come from the same view
                    // model, and the screen receives a changed mask of 0.
                    EvdaLiaScreenKt.EvdaLiaScreen(galteTroModel, evdaLiaFragment.getViewModel().getListState(), evdaLiaFragment.getViewModel().getOnMemberSelected(), composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
