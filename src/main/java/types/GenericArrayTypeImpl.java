/*
 * Represents an array type whose element type is any reflective Type, such as List<String>[], and
 * canonicalizes the component once at construction. equals accepts any GenericArrayType
 * implementation with an equal component, and hashCode uses only the component, so equal values
 * hash alike. toString builds its text from the component's name and the suffix [].
 */
package types;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import app.compose.util.ComposeUtils;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
   private final Type componentType;
   private static final long serialVersionUID = 0L;

   public GenericArrayTypeImpl(Type type) {
      // Converted once here, so equals and hashCode always work on the converted component.
      this.componentType = RefreshCallback.converter.canonicalize(type);
   }

   public final boolean equals(Object other) {
      if (other instanceof GenericArrayType) {
         GenericArrayType otherType = (GenericArrayType)other;
         return Objects.equal(this.componentType, otherType.getGenericComponentType());
      } else {
         return false;
      }
   }

   public final Type getGenericComponentType() {
      return this.componentType;
   }

   public final int hashCode() {
      return this.componentType.hashCode();
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      Type component = this.componentType;
      Joiner joiner = CannedBackgroundSelectLambda.joiner;
      String componentName;
      if (component instanceof Class) {
         Class componentClass = (Class)component;
         // Class.getName gives arrays in JVM form, so a String[] component shows as
         // [Ljava.lang.String; before the suffix.
         componentName = componentClass.getName();
      } else {
         componentName = component.toString();
      }

      String suffix = "[]";
      return ComposeUtils.appendAndBuild(builder, componentName, suffix);
   }
}
