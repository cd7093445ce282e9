/*
 * Returns the given property descriptor unchanged, as a function object.
 */
package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

object PropertyIdentitySelector : (PropertyDescriptor) -> PropertyDescriptor {
    override fun invoke(descriptor: PropertyDescriptor): PropertyDescriptor = descriptor
}
