/*
 * Wraps a collection state as a no-argument Kotlin function whose action is fixed by kind: 0 runs
 * the selection handler, 1 the reselection handler, 2 passes the negated expanded flag to the
 * expansion handler, 3 flips the expanded flag, and any other value flips the selected flag.
 */
package app.lazyinit;

import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SolmeBexCollectionActions implements Function0 {
   public final int kind;
   public final SolmeBexCollectionState state;


   public SolmeBexCollectionActions(SolmeBexCollectionState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   public final Object invoke() {
      switch (this.kind) {
         case 0:
            this.state.getSelectionHandler().invoke();
            return Unit.INSTANCE;
         case 1:
            this.state.getReselectionHandler().invoke();
            return Unit.INSTANCE;
         case 2:
            // The expansion handler only receives the wanted state and isExpanded is not changed
            // here, unlike case 3, which writes the flag directly.
            this.state.getExpansionHandler().invoke(!this.state.isExpanded());
            return Unit.INSTANCE;
         case 3:
            // true ^ x equals !x, so each call toggles the flag.
            this.state.setExpanded(true ^ this.state.isExpanded());
            return Unit.INSTANCE;
         default:
            this.state.setSelected(true ^ this.state.isSelected());
            return Unit.INSTANCE;
      }
   }
}
