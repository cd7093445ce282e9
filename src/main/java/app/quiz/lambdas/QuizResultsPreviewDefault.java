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

public final class QuizResultsPreviewDefault implements Function2 {
    public static final QuizResultsPreviewDefault INSTANCE = new QuizResultsPreviewDefault();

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
            ComposerKt.traceEventStart(781736274, i, -1, "com.syrino.android.features.quiz.components.ComposableSingletons$QuizResultsCompositeKt.lambda-1.<anonymous> (QuizResultsComposite.kt:232)");
        }
        // This matches the wide rendering except for the fifth and sixth values, which here are 50
        // and true rather than 60 and false.
        QuizResultsCompositeKt.quizResultsHeader("Quiz Title", 5, 10, 50, 50, true, true, composer, 1797558, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
