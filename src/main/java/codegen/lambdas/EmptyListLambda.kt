/*
 * Maps any string to an empty list of strings, ignoring its input. INSTANCE is the shared
 * one-argument copy.
 */
package codegen.lambdas

import kotlin.jvm.internal.Lambda

class EmptyListLambda(arity: Int) : Lambda<List<String>>(arity), (String) -> List<String> {

    override fun invoke(it: String): List<String> {
        return emptyList()
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyListLambda(1)
    }
}
