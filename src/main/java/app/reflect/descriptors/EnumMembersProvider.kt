/*
 * Builds the members synthesized for a Kotlin enum's static scope from that scope's containing
 * class. A kind of 0 gives the valueOf and values functions. Any other kind gives the entries
 * property, or nothing if the scope doesn't allow entries.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.reflect.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory
import kotlin.reflect.jvm.internal.impl.resolve.scopes.StaticScopeForKotlinEnum

class EnumMembersProvider(
    val scope: StaticScopeForKotlinEnum,
    val kind: Int
) : () -> List<CallableMemberDescriptor> {
    // Kind 0 yields the valueOf/values functions; any other kind yields the entries property when the scope allows it
    override fun invoke(): List<CallableMemberDescriptor> = when (kind) {
        0 -> listOf(
            DescriptorFactory.createEnumValueOfMethod(this.scope.containingClass),
            DescriptorFactory.createEnumValuesMethod(this.scope.containingClass))
        else -> if (this.scope.enumEntriesCanBeUsed)
            // listOfNotNull yields an empty list if the factory returns null.
            listOfNotNull(DescriptorFactory.createEnumEntriesProperty(this.scope.containingClass))
        else
            emptyList()
    }
}
