/*
 * Builds a cover-photo dialog once, keeps it in the composition and draws it. Each call gets the
 * composer and the changed flags. It skips when nothing changed and the composer allows skipping.
 * Otherwise it brackets the work with trace events, but only while tracing is on. It then looks up
 * or creates the stored dialog inside a replace group and calls the dialog's Content with the same
 * composer.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.dialogs.compose.BaseSmallDialog;
import com.syrino.android.ui.dialogs.compose.SmallDialog;

import compose.testtags.TestTagSemanticsSetter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoverPhotoDialogContentLambda implements Function2 {
    /**
     * The lambda holds no state, so one shared instance serves every call site.
     */
    public static final CoverPhotoDialogContentLambda INSTANCE = new CoverPhotoDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) i).intValue();
        // Low two bits equal to 2 mean no input changed and the call is not forced; if the
        // composer also allows skipping, the whole group is skipped and the previous output stays.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1511358022, intValue, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$CoverPhotoDialogKt.lambda-1.<anonymous> (CoverPhotoDialog.kt:225)");
            }
            composer.startReplaceGroup(-670011819);
            Object rememberedValue = composer.rememberedValue();
            // The dialog is created only on the first composition of this slot and stored, so
            // later recompositions reuse the same instance and its state.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = CoverPhotoDialogKt.createCoverPhotoDialog((kotlin.jvm.functions.Function1) new TestTagSemanticsSetter(20));
                composer.updateRememberedValue(rememberedValue);
            }
            BaseSmallDialog dialog = (SmallDialog) rememberedValue;
            composer.endReplaceGroup();
            // Content runs after the replace group closes, so only the remembered lookup belongs
            // to that group.
            dialog.Content(composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
