/*
 * Holds two composable lambdas for the profile edit fragment in one class, chosen by variant.
 * Variant 0 renders the profile edit screen from the user state and scroll state of the fragment's
 * view model. Any other variant renders the title bar with a semantic colour style, two fixed slot
 * lambdas and a remembered save-button slot bound to the fragment. Both branches skip when the
 * changed flags and composer allow it, and emit trace events only while tracing is on.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// One class for two lambdas of the fragment; variant picks which one runs.
public final class ProfileEditFragmentContentLambda implements Function2 {
    public final int variant;
    /**
     * Only the fragment is captured, so the view model and its state are read at each composition,
     * not when the lambda is built.
     */
    public final ProfileEditFragment fragment;

    public ProfileEditFragmentContentLambda(ProfileEditFragment profileEditFragment, int i) {
        this.variant = i;
        this.fragment = profileEditFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int intValue;
        switch (this.variant) {
            case 0:
                composer = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // Bits equal to 2 with skipping allowed mean the screen's inputs are unchanged, so
                // the previous output is kept.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(217794869, intValue, -1, "com.syrino.android.features.profile.screens.ProfileEditFragment.Screen.<anonymous> (ProfileEditFragment.kt:217)");
                    }
                    // The trailing 4 is a default mask with bit 2 set, so the third argument,
                    // passed as null, takes its default value.
                    ProfileEditScreenKt.ProfileEditScreen(this.fragment.getViewModel().getUserState(), this.fragment.getViewModel().getScrollState(), null, composer, 0, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1193353421, intValue, -1, "com.syrino.android.features.profile.screens.ProfileEditFragment.TitleComponentSlot.<anonymous> (ProfileEditFragment.kt:150)");
                    }
                    TitleModel titleModel = new TitleModel(false, ColorStyle.SEMANTIC, 1, null);
                    ComposableSingletons$ProfileEditFragmentKt composableSingletons$ProfileEditFragmentKt = ComposableSingletons$ProfileEditFragmentKt.INSTANCE;
                    // The save-button slot is wrapped by rememberComposableLambda under a fixed
                    // key, so the lambda bound to the fragment survives recompositions. The
                    // default mask 98 is 2 + 32 + 64, which sets bits 1, 5 and 6; those are the
                    // positions of the three null arguments, so they take their defaults.
                    TitleComponentKt.TitleComponent(titleModel, null, composableSingletons$ProfileEditFragmentKt.getLambda_1$app_folxHealthRelease(), composableSingletons$ProfileEditFragmentKt.getLambda_2$app_folxHealthRelease(), (Function3) ComposableLambdaKt.rememberComposableLambda(-915151793, true, new SaveButtonSlotLambda(this.fragment), composer, 54), null, null, composer, 28032, 98);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
