/*
 * Renders the table of contents screen with sample progress and sample items built with false, as
 * a Compose preview body shared through INSTANCE. It returns early when Compose says the body may
 * skip. Otherwise it fetches the sample data, puts 2L into a one-element set, remembers four
 * callbacks in the composer's slots and calls TableOfContentsScreen once with a model built from
 * all of them. Apart from the false passed to sampleItems, it matches the preview with items.
 */
package app.course.tableofcontents;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.course.compose.models.CourseProgressModel;
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;

import java.util.List;
import java.util.Set;

import app.compose.bridge.TestTagSemanticsLambda;
import app.feed.callbacks.IntArgAction;

import fetch.FetchResultRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TableOfContentsPreviewWithProgress implements Function2 {
    public static final TableOfContentsPreviewWithProgress INSTANCE = new TableOfContentsPreviewWithProgress();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // A mask whose low two bits equal 2, together with a composer that may skip, means nothing
        // changed, so the earlier output stays and the body returns.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1537778371, changed, -1, "com.syrino.android.features.course.compose.screens.ComposableSingletons$TableOfContentsScreenKt.lambda-6.<anonymous> (TableOfContentsScreen.kt:679)");
        }
        // Progress and items come from sample helpers and are obtained again on every run, because
        // neither is stored in a remembered slot.
        CourseProgressModel sampleCourseProgressModel = TableOfContentsScreenKt.sampleCourseProgressModel();
        // The false argument is what sets this preview apart from the one with items, which passes
        // true.
        List items = TableOfContentsScreenKt.sampleItems(false);
        // A one-element set holding 2L, passed as the model's fourth argument.
        Set ids = FetchResultRunnable.setOf(2L);
        composer.startReplaceGroup(1221643098);
        Object rememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        // The slot holds the Empty marker only until the first composition stores a value, so each
        // callback below is allocated once and reused afterwards.
        if (rememberedValue == companion.getEmpty()) {
            rememberedValue = new IntArgAction(7);
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        composer.startReplaceGroup(1221639258);
        Object rememberedValue2 = composer.rememberedValue();
        if (rememberedValue2 == companion.getEmpty()) {
            rememberedValue2 = new TestTagSemanticsLambda(18);
            composer.updateRememberedValue(rememberedValue2);
        }
        Function1 function1 = (Function1) rememberedValue2;
        composer.startReplaceGroup(1221640602);
        Object rememberedValue3 = composer.rememberedValue();
        if (rememberedValue3 == companion.getEmpty()) {
            rememberedValue3 = new TestTagSemanticsLambda(19);
            composer.updateRememberedValue(rememberedValue3);
        }
        Function1 secondFunction1 = (Function1) rememberedValue3;
        composer.startReplaceGroup(1221642074);
        Object rememberedValue4 = composer.rememberedValue();
        if (rememberedValue4 == companion.getEmpty()) {
            rememberedValue4 = new IntArgAction(8);
            composer.updateRememberedValue(rememberedValue4);
        }
        composer.endReplaceGroup();
        // Trailing arguments 0 and 2 are the change mask and defaults mask; 2 sets bit 1, so the
        // screen uses its default for the second parameter instead of the null given here.
        TableOfContentsScreenKt.TableOfContentsScreen(new TableOfContentsScreenModel(sampleCourseProgressModel, null, items, ids, false, function0, function1, secondFunction1, (Function0) rememberedValue4), null, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
