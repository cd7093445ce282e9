/*
 * Function reference to ValueParameterDescriptor.declaresDefaultValue. Invoking it calls that
 * method on the given parameter. The name, owner and signature describe the referenced member to
 * reflection.
 */
package reflect.descriptors

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor

class DeclaresDefaultValueRef(arity: Int) : FunctionReference(arity), (ValueParameterDescriptor) -> Any? {

    override val name: String
        get() = "declaresDefaultValue"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ValueParameterDescriptor::class.java)
    }

    /**
     * The JVM descriptor gives no parameters and a boolean (Z) return, which invoke boxes into
     * Any?.
     */
    override fun getSignature(): String {
        return "declaresDefaultValue()Z"
    }

    override fun invoke(descriptor: ValueParameterDescriptor): Any? {
        return descriptor.declaresDefaultValue()
    }

    companion object {
        @JvmField
        val INSTANCE = DeclaresDefaultValueRef(1)
    }
}
