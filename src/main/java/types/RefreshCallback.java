package types;

import com.google.common.base.Preconditions;

import java.lang.reflect.Type;

/**
 * Holds Guava's Types.JavaVersion.CURRENT (package-private in Guava) as the shrinker left it: the
 * converter that canonicalizes a component type before it is stored in a generic type.
 */
public final class RefreshCallback {
   public static final RefreshCallback converter = new RefreshCallback();

   private RefreshCallback() {}

   /** JavaVersion.usedInGenericType on Java 7 and later, which Android runs: the type itself. */
   public Type canonicalize(Type type) {
      return Preconditions.checkNotNull(type);
   }
}
