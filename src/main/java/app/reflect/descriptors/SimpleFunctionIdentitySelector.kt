/*
 * Returns the given simple function descriptor unchanged, as a function object.
 */
package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

object SimpleFunctionIdentitySelector : (SimpleFunctionDescriptor) -> SimpleFunctionDescriptor {
    override fun invoke(descriptor: SimpleFunctionDescriptor): SimpleFunctionDescriptor = descriptor
}
