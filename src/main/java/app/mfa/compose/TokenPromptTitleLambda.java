/*
 * Draws a title with the SEMANTIC color style as a singleton composable lambda. It passes the MFA
 * token prompt fragment's singleton lambda as content and no padding, and it skips and traces
 * under the same rules as the setup key title.
 */
package app.mfa.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.mfa.fragments.ComposableSingletons$MFATokenPromptFragmentKt;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TokenPromptTitleLambda implements Function2 {
	public static final TokenPromptTitleLambda INSTANCE = new TokenPromptTitleLambda();
	
	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		int changed = ((Number) changedArg).intValue();
		// Low two bits equal to 2, together with a skipping composer, means nothing is emitted and
		// the group is skipped.
		if ((changed & 3) != 2 || !composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1188171730, changed, -1, "com.syrino.android.features.mfa.fragments.ComposableSingletons$MFATokenPromptFragmentKt.lambda-2.<anonymous> (MFATokenPromptFragment.kt:72)");
			}
			
			// Here the content lambda goes in the fourth argument rather than the third, and every
			// other optional object slot is null.
			TitleComponentKt.TitleComponent(new TitleModel(false, ColorStyle.SEMANTIC), null, null, ComposableSingletons$MFATokenPromptFragmentKt.INSTANCE.getLambda_1$app_folxHealthRelease(), null, null, null, composer, 3072, 118);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		
		return Unit.INSTANCE;
	}
}
