/*
 * Renders quizResultsHeader once with fixed sample values and no live quiz data, inside the usual
 * changed-mask skip and optional tracing.
 */
package app.quiz.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.quiz.components.QuizResultsCompositeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class QuizResultsPreviewAlt implements Function2 {
    public static final QuizResultsPreviewAlt INSTANCE = new QuizResultsPreviewAlt();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // With the low two bits equal to 2 and skipping allowed, the header is not redrawn.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1087215399, i, -1, "com.syrino.android.features.quiz.components.ComposableSingletons$QuizResultsCompositeKt.lambda-2.<anonymous> (QuizResultsComposite.kt:248)");
        }
        // Unlike the other two fixed renderings, this one passes false as the seventh argument and
        // 64 as the last, where both of those pass true and 0.
        QuizResultsCompositeKt.quizResultsHeader("Quiz Title", 5, 10, 50, 50, true, false, composer, 224694, 64);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
