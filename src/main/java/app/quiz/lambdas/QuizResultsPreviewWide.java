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

public final class QuizResultsPreviewWide implements Function2 {
    public static final QuizResultsPreviewWide INSTANCE = new QuizResultsPreviewWide();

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
            ComposerKt.traceEventStart(-1965175650, i, -1, "com.syrino.android.features.quiz.components.ComposableSingletons$QuizResultsCompositeKt.lambda-3.<anonymous> (QuizResultsComposite.kt:263)");
        }
        // Only this rendering passes 60 as the fifth value and false as the sixth; the other
        // sample values match the default one.
        QuizResultsCompositeKt.quizResultsHeader("Quiz Title", 5, 10, 50, 60, false, true, composer, 1797558, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
