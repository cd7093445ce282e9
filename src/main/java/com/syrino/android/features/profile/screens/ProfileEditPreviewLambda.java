/*
 * Builds a full UserState.Success from a sample user and renders the profile edit content with it,
 * for preview use. Each callback and each text field is created in its own keyed replace group and
 * stored only when its slot is empty. Because of this, recompositions reuse the same objects and
 * keep edits instead of resetting them. The four text fields start from the sample user's first
 * name, last name, mini bio and introduction text. The scroll target starts at None, and a scroll
 * state starting at position 0 is passed alongside.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.lazyinit.LazyInitializer;

import com.syrino.android.data.models.User;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.GeneratedAboutMeState;
import com.syrino.android.features.profile.models.ProfileEditTextFields;
import com.syrino.android.features.profile.models.ScrollTargetState;
import com.syrino.android.features.profile.models.UserState;

import compose.testtags.TestTagSemanticsSetter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileEditPreviewLambda implements Function2 {
    /**
     * The lambda captures nothing, so one shared instance serves every use.
     */
    public static final ProfileEditPreviewLambda INSTANCE = new ProfileEditPreviewLambda();

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) i).intValue();
        // Skips the whole preview when the flags mark inputs unchanged and the composer permits
        // skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-571017046, intValue, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$ProfileEditScreenKt.lambda-3.<anonymous> (ProfileEditScreen.kt:1159)");
            }
            // The same sample user object is both shown and used to seed the text fields below, so
            // their initial texts match what the preview displays.
            User sampleUser = ProfileEditScreenKt.sampleUser;
            composer.startReplaceGroup(-650399711);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The check compares against the Empty sentinel, so a slot is filled only on first
            // composition and a stored value is never replaced here.
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new TestTagSemanticsSetter(21);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            // Each keyed group's remembered value is read, and each slot is filled once when
            // empty.
            composer.startReplaceGroup(-650398239);
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new TestTagSemanticsSetter(22);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 function12 = (Function1) rememberedValue2;
            composer.startReplaceGroup(-650396895);
            Object rememberedValue3 = composer.rememberedValue();
            if (rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = new LazyInitializer(22);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 function0 = (Function0) rememberedValue3;
            composer.endReplaceGroup();
            // The preview begins with no scroll target selected.
            ProfileEditScrollTarget.None scrollTarget = ProfileEditScrollTarget.None.INSTANCE;
            composer.startReplaceGroup(-650391871);
            Object rememberedValue4 = composer.rememberedValue();
            if (rememberedValue4 == companion.getEmpty()) {
                rememberedValue4 = new IdleSuspendLambda(1, null);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function1 function13 = (Function1) rememberedValue4;
            composer.endReplaceGroup();
            // A new ScrollTargetState is built on each recomposition, but its callback comes from
            // the remembered slot, so the function instance stays the same.
            ScrollTargetState scrollTargetState = new ScrollTargetState(scrollTarget, function13);
            composer.startReplaceGroup(-650388575);
            Object rememberedValue5 = composer.rememberedValue();
            if (rememberedValue5 == companion.getEmpty()) {
                rememberedValue5 = new ProfileNoOpEffect(1, null);
                composer.updateRememberedValue(rememberedValue5);
            }
            Function1 function14 = (Function1) rememberedValue5;
            composer.endReplaceGroup();
            // The generated about-me state starts as Default, holding the remembered callback from
            // the slot above.
            GeneratedAboutMeState.Default generatedAboutMeState = new GeneratedAboutMeState.Default(function14);
            composer.startReplaceGroup(-650385027);
            Object rememberedValue6 = composer.rememberedValue();
            if (rememberedValue6 == companion.getEmpty()) {
                // In the trailing 0L and 2, the 2 is a default mask with bit 1 set, so the initial
                // selection takes its default and the 0L passed there is not used; only the text
                // comes from the sample user.
                rememberedValue6 = new TextFieldState(ProfileEditScreenKt.sampleUser.getFirstName(), 0L, 2, null);
                composer.updateRememberedValue(rememberedValue6);
            }
            // Stored once, so typing into this field survives recomposition, while later changes
            // to the sample user never reach it.
            TextFieldState textFieldState = (TextFieldState) rememberedValue6;
            composer.startReplaceGroup(-650380516);
            Object rememberedValue7 = composer.rememberedValue();
            if (rememberedValue7 == companion.getEmpty()) {
                rememberedValue7 = new TextFieldState(ProfileEditScreenKt.sampleUser.getLastName(), 0L, 2, null);
                composer.updateRememberedValue(rememberedValue7);
            }
            TextFieldState textFieldState2 = (TextFieldState) rememberedValue7;
            composer.startReplaceGroup(-650376069);
            Object rememberedValue8 = composer.rememberedValue();
            if (rememberedValue8 == companion.getEmpty()) {
                rememberedValue8 = new TextFieldState(ProfileEditScreenKt.sampleUser.getMiniBio(), 0L, 2, null);
                composer.updateRememberedValue(rememberedValue8);
            }
            TextFieldState textFieldState3 = (TextFieldState) rememberedValue8;
            composer.startReplaceGroup(-650371644);
            Object rememberedValue9 = composer.rememberedValue();
            if (rememberedValue9 == companion.getEmpty()) {
                rememberedValue9 = new TextFieldState(ProfileEditScreenKt.sampleUser.getIntroductionText(), 0L, 2, null);
                composer.updateRememberedValue(rememberedValue9);
            }
            TextFieldState textFieldState4 = (TextFieldState) rememberedValue9;
            composer.endReplaceGroup();
            // The fields are passed in this order: first name, last name, mini bio, introduction
            // text; swapping them would show each text in the wrong field.
            ProfileEditTextFields textFields = new ProfileEditTextFields(textFieldState, textFieldState2, textFieldState3, textFieldState4);
            // In rememberScrollState(0, composer, 0, 1) the default mask 1 covers the initial
            // position, which is 0 either way. For the content call, the mask 4 lets the third
            // argument, passed as null, take its default.
            ProfileEditScreenKt.profileEditContent(new UserState.Success(sampleUser, function1, function12, function0, scrollTargetState, generatedAboutMeState, textFields), ScrollKt.rememberScrollState(0, composer, 0, 1), null, composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
