/*
 * Provides two nested composable bodies for the reactions bar wrapper, chosen by switching_field.
 * The outer body, any value but 0, wraps its content in MNTheme. That content is a remembered
 * instance of this class with selector 0, sharing the same wrapper. The inner body reads the
 * wrapper model's current reactions bar model and renders it. The inner instance exists only
 * because the outer body creates it.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper;
import com.syrino.android.features.reactions.models.ReactionsBarModel;
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReactionsBarWrapperContent implements Function2 {
    public final ReactionsBarComponentWrapper wrapper;
    /**
     * 0 selects the inner bar rendering. Every other value selects the themed outer body.
     */
    public final int switching_field;

    public ReactionsBarWrapperContent(ReactionsBarComponentWrapper wrapper, int switchingField) {
        this.switching_field = switchingField;
        this.wrapper = wrapper;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        ComposableLambda themeContent;
        switch(this.switching_field) {
            case 0: {
                Composer innerComposer = (Composer)p1;
                int innerChanged = ((Number)p2).intValue();
                // The inner body is skipped only when the low two bits equal 2 and the composer
                // may skip.
                if((innerChanged & 3) != 2 || !innerComposer.getSkipping()) {
                    if(ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1312697633, innerChanged, -1, "com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper.onRenderLayout.<anonymous>.<anonymous> (ReactionsBarComponentWrapper.kt:37)");
                    }
                    // getValue() is read while this body composes, so the bar renders whatever
                    // model the wrapper holds at that moment. Null with mask 2 leaves the second
                    // parameter at its default.
                    ReactionsBarComponentKt.ReactionsBarComponent(this.wrapper.getModel().getReactionsBarModel().getValue(), null, innerComposer, 0, 2);
                    if(ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
                innerComposer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)p1;
                int changed = ((Number)p2).intValue();
                if((changed & 3) != 2 || !composer.getSkipping()) {
                    if(ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1642039893, changed, -1, "com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper.onRenderLayout.<anonymous> (ReactionsBarComponentWrapper.kt:36)");
                    }
                    Boolean darkFlag = Boolean.FALSE;
                    // The key equals the trace key used by the selector-0 branch.
                    // rememberComposableLambda keeps the lambda across recompositions, and true
                    // marks it as tracked.
                    themeContent = ComposableLambdaKt.rememberComposableLambda(-1312697633, true, new ReactionsBarWrapperContent(this.wrapper, 0), composer, 54);
                    // Mask 510 is binary 111111110. Bits 1 to 8 are set, so the eight null
                    // arguments take their defaults, while the first (from ifDarkLight with
                    // Boolean.FALSE) and the tenth (the content) are passed explicitly.
                    MNThemeKt.MNTheme(MNColorKt.ifDarkLight(darkFlag, null), null, null, null, null, null, null, null, null, (Function2) themeContent, composer, 0x30000000, 510);
                    if(ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
    }
}
