/*
 * Turns a KotlinPoet Import into its toString text. INSTANCE is the shared one-argument copy.
 */
package codegen.lambdas

import com.squareup.kotlinpoet.Import

import kotlin.jvm.internal.Lambda

class ImportToStringLambda(arity: Int) : Lambda<String>(arity), (Import) -> String {

    override fun invoke(it: Import): String {
        return it.toString()
    }

    companion object {
        @JvmField
        val INSTANCE = ImportToStringLambda(1)
    }
}
