/*
 * Renders the button inside the similarities container. It reads a string resource as the label,
 * keeps a click callback tied to the current SimilaritiesState, and draws a medium primary simple
 * button with them. The callback is rebuilt only when the composer reports a different state, so
 * the button always acts on the latest state. Like the other content lambdas, it skips when the
 * flags and composer allow it and emits trace events only while tracing is on.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonModel;
import com.syrino.android.ui.compose.components.button.SimpleButtonSize;
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesContainerLambda implements Function2 {
    /**
     * Each run compares this value with composer.changed, so passing a different instance replaces
     * the stored click callback.
     */
    public final SimilaritiesState state;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips the button when the flags mark inputs unchanged and the composer permits skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1401112602, intValue, -1, "com.syrino.android.features.profile.screens.SimilaritiesContainer.<anonymous> (ProfileScreen.kt:1401)");
            }
            String label = StringResources_androidKt.stringResource(2131888105, composer, 6);
            composer.startReplaceGroup(-95642672);
            SimilaritiesState similaritiesState = this.state;
            boolean stateChanged = composer.changed(similaritiesState);
            Object rememberedValue = composer.rememberedValue();
            // The callback is rebuilt when the state changed or the slot is empty; without the
            // change check, the stored callback would keep acting on the first state it captured.
            if (stateChanged || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ProfileActionCallback(similaritiesState, 7);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            composer.endReplaceGroup();
            // The default mask 12 is 4 + 8, setting bits 2 and 3, so the two null arguments after
            // the style take their defaults.
            SimpleButtonComponentKt.SimpleButtonComponent(new SimpleButtonModel(label, onClick, false, true, null, null, null, null, null, null, null, null), new SimplePrimaryButtonStyle(SimpleButtonSize.Medium.INSTANCE, null), null, null, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The state is captured once per instance; a new state needs a new lambda, or the change check
     * above picks it up when this instance is recomposed with it.
     */
    public SimilaritiesContainerLambda(SimilaritiesState similaritiesState) {
        this.state = similaritiesState;
    }
}
