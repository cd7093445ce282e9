/*
 * Returns a name after passing it through KotlinPoet's escapeIfNecessary, so names that need
 * escaping come back escaped. INSTANCE is the shared one-argument copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package codegen.lambdas

import com.squareup.kotlinpoet.escapeIfNecessary

import kotlin.jvm.internal.Lambda

class EscapeNameLambda(arity: Int) : Lambda<String>(arity), (String) -> String {

    override fun invoke(it: String): String {
        return it.escapeIfNecessary()
    }

    companion object {
        @JvmField
        val INSTANCE = EscapeNameLambda(1)
    }
}
