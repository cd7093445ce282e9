/*
 * Draws a title as a singleton composable lambda. It uses a TitleModel with the SEMANTIC color
 * style, a content lambda from the MFA setup key fragment's singletons, and padding built from the
 * theme's spacing values. The body is skipped when the composer allows it and is wrapped in a
 * trace section when tracing is active.
 */
package app.mfa.compose;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.features.mfa.fragments.ComposableSingletons$MFASetupKeyFragmentKt;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetupKeyTitleLambda implements Function2 {
	public static final SetupKeyTitleLambda INSTANCE = new SetupKeyTitleLambda();
	
	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		int changed = ((Number) changedArg).intValue();
		// The body runs unless the low two bits of changed equal 2 and the composer is skipping.
		// So changed 2 with skipping true jumps to the group end, while changed 3 always redraws.
		if ((changed & 3) != 2 || !composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(992271662, changed, -1, "com.syrino.android.features.mfa.fragments.ComposableSingletons$MFASetupKeyFragmentKt.lambda-2.<anonymous> (MFASetupKeyFragment.kt:67)");
			}
			
			TitleModel model = new TitleModel(false, ColorStyle.SEMANTIC);
			MNTheme theme = MNTheme.INSTANCE;
			// Horizontal padding is spacing150 and vertical padding is spacing050. getSpaces is
			// read twice, once for each value.
			PaddingValues padding = PaddingKt.PaddingValues_YgX7TsA(theme.getSpaces(composer, 6).getSpacing150_D9Ej5fM(), theme.getSpaces(composer, 6).getSpacing050_D9Ej5fM());
			// The content lambda fills the third argument and the padding fills the sixth. The
			// remaining object slots are passed null.
			TitleComponentKt.TitleComponent(model, null, ComposableSingletons$MFASetupKeyFragmentKt.INSTANCE.getLambda_1$app_folxHealthRelease(), null, null, padding, null, composer, 384, 90);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		
		return Unit.INSTANCE;
	}
}
