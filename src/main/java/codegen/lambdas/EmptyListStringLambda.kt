/*
 * Maps any string to an empty list of integers, ignoring its input. INSTANCE is the shared
 * one-argument copy.
 */
package codegen.lambdas

import kotlin.jvm.internal.Lambda

class EmptyListStringLambda(arity: Int) : Lambda<List<Int>>(arity), (String) -> List<Int> {

    override fun invoke(it: String): List<Int> {
        return emptyList()
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyListStringLambda(1)
    }
}
