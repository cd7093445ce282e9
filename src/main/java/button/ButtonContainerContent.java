/*
 * Captures every argument of one button composable call as a (Composer, Int) function that calls
 * that composable again with the saved values. The first constructor sets kind 0, which targets
 * ButtonContainerLayout. The second sets kind 1, which targets SimpleButtonComponent. The two
 * constructors take the same values in different parameter orders, each matching its target's
 * signature.
 */
package button;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.ui.compose.components.button.ButtonContainerLayoutKt;
import com.syrino.android.ui.compose.components.button.ButtonStyle;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonContainerContent implements Function2 {
   public final int kind;
   public final boolean enabled;
   public final boolean selected;
   public final ButtonStyle style;
   public final Function0 onClick;
   public final Function3 content;
   public final Modifier modifier;
   public final MutableInteractionSource interactionSource;
   /**
    * Changed-parameter bit mask from the first call, passed on with bit 0 set.
    */
   public final int changedFlags;
   /**
    * Handed to the target unchanged as its final int argument.
    */
   public final int extraFlags;


   public ButtonContainerContent(boolean enabled, boolean selected, ButtonStyle style, Function0 onClick, Function3 content, Modifier modifier, MutableInteractionSource interactionSource, int changedFlags, int extraFlags) {
      this.kind = 0;
      this.enabled = enabled;
      this.selected = selected;
      this.style = style;
      this.onClick = onClick;
      this.content = content;
      this.modifier = modifier;
      this.interactionSource = interactionSource;
      this.changedFlags = changedFlags;
      this.extraFlags = extraFlags;
   }

   public ButtonContainerContent(Function3 content, Function0 onClick, SimpleButtonStyle style, Modifier modifier, boolean enabled, boolean selected, MutableInteractionSource interactionSource, int changedFlags, int extraFlags) {
      this.kind = 1;
      this.content = content;
      this.onClick = onClick;
      this.style = style;
      this.modifier = modifier;
      this.enabled = enabled;
      this.selected = selected;
      this.interactionSource = interactionSource;
      this.changedFlags = changedFlags;
      this.extraFlags = extraFlags;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.kind) {
      case 0: {
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         int flags = this.changedFlags;
         // flags | 1 sets the lowest bit of the saved mask before updateChangedFlags adjusts it
         // for the call; a saved mask of 4 is passed in as 5.
         ButtonContainerLayoutKt.ButtonContainerLayout(this.enabled, this.selected, this.style, this.onClick, this.content, this.modifier, this.interactionSource, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.extraFlags);
         return Unit.INSTANCE;
      }
      // Only kind 1 reaches this branch, because the constructors set kind to 0 or 1.
      default: {
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         int flags = this.changedFlags;
         // The cast holds because kind 1 is set only by the constructor that takes a
         // SimpleButtonStyle.
         SimpleButtonComponentKt.SimpleButtonComponent(this.content, this.onClick, (SimpleButtonStyle)this.style, this.modifier, this.enabled, this.selected, this.interactionSource, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.extraFlags);
         return Unit.INSTANCE;
      }
      }
   }
}
