/*
 * A stateless Compose content lambda that draws one AvatarComponent with a fixed model: a single
 * avatar image, an online indicator and small basic styling. The typed invoke holds the body,
 * while the Function2 bridge unboxes its arguments and returns Unit.
 */
package ui.avatar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.compose.components.avatar.AvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.AvatarModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator;
import com.syrino.android.ui.compose.components.image.ImageModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;

public final class AvatarComponentPreviewLambda implements Function2 {
    /**
     * One shared instance is enough because the lambda captures nothing.
     */
    public static final AvatarComponentPreviewLambda INSTANCE = new AvatarComponentPreviewLambda();

    public AvatarComponentPreviewLambda() {
    }

    public final void invoke(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer reports skipping, the whole
        // body is skipped and the previous output is kept.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Trace start and end are each guarded by the same check, so events are emitted only
            // while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(946944062, $changed, -1, "com.syrino.android.ui.compose.components.avatar.ComposableSingletons$AvatarComponentKt.lambda-1.<anonymous> (AvatarComponent.kt:94)");
            }
            // The model takes a one-element image list, the count 1, the Online indicator, a
            // second image model and false. The style sets AvatarSize.SMALL, and the third
            // argument is left null.
            AvatarComponentKt.AvatarComponent(new AvatarModel(CollectionsKt.listOf(ImageModel.Companion.simpleAvatarImageModel("")), 1, SingleAvatarIndicator.Online.INSTANCE, ImageModel.Companion.simpleAvatarImageModel(""), false), new BasicAvatarStyle(AvatarSize.SMALL), null, $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Casting to Number accepts any boxed numeric type for the flags.
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
