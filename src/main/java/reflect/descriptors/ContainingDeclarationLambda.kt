/*
 * Maps a Kotlin reflection DeclarationDescriptor to the declaration that contains it, or null when
 * there is none. Applying it repeatedly walks outward through the enclosing declarations. INSTANCE
 * is the shared one-argument copy.
 */
package reflect.descriptors

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

class ContainingDeclarationLambda(arity: Int) : Lambda<DeclarationDescriptor?>(arity), (DeclarationDescriptor) -> DeclarationDescriptor? {

    override fun invoke(it: DeclarationDescriptor): DeclarationDescriptor? {
        return it.containingDeclaration
    }

    companion object {
        @JvmField
        val INSTANCE = ContainingDeclarationLambda(1)
    }
}
