/*
 * Content lambda for a simple button. When invoked with a Composer and a changed mask, it lays out
 * ButtonContainerLayout with the captured enabled and selected flags, style, click handler,
 * content, modifier and interaction source. When Compose allows it, it skips the group instead.
 * Trace events bracket the layout call only while a composition trace is in progress.
 */
package button;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.ui.compose.components.button.ButtonContainerLayoutKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SimpleButtonContent implements Function2 {
   public final boolean enabled;
   public final boolean selected;
   public final SimpleButtonStyle style;
   public final Function0 onClick;
   public final Function3 content;
   public final Modifier modifier;
   public final MutableInteractionSource interactionSource;


   public SimpleButtonContent(boolean enabled, boolean selected, SimpleButtonStyle style, Function0 onClick, Function3 content, Modifier modifier, MutableInteractionSource interactionSource) {
      this.enabled = enabled;
      this.selected = selected;
      this.style = style;
      this.onClick = onClick;
      this.content = content;
      this.modifier = modifier;
      this.interactionSource = interactionSource;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // The body is skipped only when the low two bits of changed equal 2 and the composer is
      // skipping. x ^ true is !x, so if either condition fails the layout runs.
      if((changed & 3) != 2 || composer.getSkipping() ^ true) {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-252010792, changed, -1, "com.syrino.android.ui.compose.components.button.SimpleButtonComponent.<anonymous> (SimpleButtonComponent.kt:114)");
         }

         boolean isEnabled = this.enabled;
         boolean isSelected = this.selected;
         SimpleButtonStyle buttonStyle = this.style;
         Function0 clickHandler = this.onClick;
         Function3 buttonContent = this.content;
         Modifier buttonModifier = this.modifier;
         MutableInteractionSource source = this.interactionSource;
         // Both flag masks are 0, so this call gives the layout no changed-parameter hints.
         ButtonContainerLayoutKt.ButtonContainerLayout(isEnabled, isSelected, buttonStyle, clickHandler, buttonContent, buttonModifier, source, composer, 0, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         // Leaves the group's output from the previous composition in place instead of running the
         // layout.
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
