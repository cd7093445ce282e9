/*
 * Exposes a KotlinPoet holder's originatingElements as a Sequence that is evaluated lazily as it
 * is iterated. INSTANCE is the shared one-argument copy.
 */
package codegen.lambdas

import com.squareup.kotlinpoet.OriginatingElementsHolder

import kotlin.jvm.internal.Lambda

class OriginatingElementsSequence(arity: Int) : Lambda<Sequence<Any?>>(arity), (OriginatingElementsHolder) -> Sequence<Any?> {

    override fun invoke(it: OriginatingElementsHolder): Sequence<Any?> {
        return it.originatingElements.asSequence()
    }

    companion object {
        @JvmField
        val INSTANCE = OriginatingElementsSequence(1)
    }
}
