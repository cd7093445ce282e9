/*
 * Predicate that rejects every string. INSTANCE is the shared one-argument copy.
 */
package codegen.lambdas

import kotlin.jvm.internal.Lambda

class AlwaysFalseLambda(arity: Int) : Lambda<Boolean>(arity), (String) -> Boolean {

    override fun invoke(it: String): Boolean {
        return false
    }

    companion object {
        @JvmField
        val INSTANCE = AlwaysFalseLambda(1)
    }
}
