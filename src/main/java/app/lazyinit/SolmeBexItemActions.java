/*
 * Wraps an item state as a no-argument Kotlin function that runs its selection handler when kind
 * is 0 and its reselection handler for every other kind, always returning Unit.
 */
package app.lazyinit;

import com.syrino.android.features.drawer.components.collections.SolmeBexItemState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SolmeBexItemActions implements Function0 {
   public final int kind;
   public final SolmeBexItemState state;


   public SolmeBexItemActions(SolmeBexItemState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   public final Object invoke() {
      if(this.kind != 0) {
         this.state.getReselectionHandler().invoke();
      } else {
         this.state.getSelectionHandler().invoke();
      }

      return Unit.INSTANCE;
   }
}
