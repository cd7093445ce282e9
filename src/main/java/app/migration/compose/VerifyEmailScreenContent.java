/*
 * Composable content that shows SentVerifyEmailScreen with a fixed sample address and two
 * DispatchingCallback actions. The actions are kept in the composer's remembered slots. A new
 * instance is created only while a slot is still empty, so later recompositions pass the same
 * objects.
 */
package app.migration.compose;

import app.mfa.compose2.DispatchingCallback;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.migration.screens.SentVerifyEmailScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VerifyEmailScreenContent implements Function2 {
    public static final VerifyEmailScreenContent INSTANCE = new VerifyEmailScreenContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // When the low two bits of the changed mask equal 2 and the composer allows skipping,
        // nothing is recomposed and the previous output stays.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Trace events are emitted only while a composition trace is running, and each start is
        // paired with the end check below.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-227059631, i, -1, "com.syrino.android.features.migration.screens.ComposableSingletons$SentVerifyEmailScreenKt.lambda-1.<anonymous> (SentVerifyEmailScreen.kt:113)");
        }
        composer.startReplaceGroup(-552596212);
        Object firstCallback = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        // A slot that still holds the Empty sentinel means first composition. The new callback is
        // written back, so every later pass reads the stored object instead of building another.
        if (firstCallback == companion.getEmpty()) {
            firstCallback = new DispatchingCallback(12);
            composer.updateRememberedValue(firstCallback);
        }
        Function0 firstAction = (Function0) firstCallback;
        // The group with this key is opened before the next remembered value is read.
        composer.startReplaceGroup(-552595188);
        Object secondCallback = composer.rememberedValue();
        if (secondCallback == companion.getEmpty()) {
            secondCallback = new DispatchingCallback(13);
            composer.updateRememberedValue(secondCallback);
        }
        Function0 secondAction = (Function0) secondCallback;
        composer.endReplaceGroup();
        // The two remembered actions are passed in the order they were read, followed by false and
        // the composer.
        SentVerifyEmailScreenKt.SentVerifyEmailScreen("email@address.com", firstAction, secondAction, false, composer, 3510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
