package factory;

import java.util.function.Function;

import text.Counter;

/**
 * Function class the shrinker shared between call sites; kind picks what it makes for a missing key.
 * Kind 12 makes a fresh Counter for each new key of a counter table.
 */
public final class NewInstanceFunction implements Function<Object, Object> {

   public final int kind;

   public NewInstanceFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public Object apply(Object key) {
      switch (kind) {
         case 12:
            return new Counter();
         default:
            throw new IllegalStateException("Unknown kind " + kind);
      }
   }
}
