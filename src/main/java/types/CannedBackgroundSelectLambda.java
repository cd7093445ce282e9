package types;

import com.google.common.base.Joiner;

/** Holds Guava's Types.COMMA_JOINER, which the shrinker moved here. */
public final class CannedBackgroundSelectLambda {
   public static final Joiner joiner = Joiner.on(", ").useForNull("null");

   private CannedBackgroundSelectLambda() {}
}
