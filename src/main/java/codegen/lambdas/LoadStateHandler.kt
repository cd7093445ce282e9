@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package codegen.lambdas

import androidx.paging.AccessorState
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.LoadType

import kotlin.jvm.internal.Lambda

class LoadStateHandler(
        @JvmField val mode: Int,
        @JvmField val blockedContexts: ArrayList<Any?>) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                // Mode 0 drops the last dotted segment and tests the rest, e.g. "a.b.C" checks
                // "a.b"; a name without a dot is checked whole.
                val importName = arg as String
                val name = importName.substringBeforeLast(".")
                return blockedContexts.contains(name)
            }
            else -> {
                val accessorState = arg as AccessorState<*, *>
                val refreshState = accessorState.b(LoadType.REFRESH)
                val appendState = accessorState.b(LoadType.APPEND)
                val prependState = accessorState.b(LoadType.PREPEND)
                // The states are read before b is filled with null, so the checks below still see
                // them.
                val loadStates = LoadStates(refreshState, prependState, appendState)
                val refreshFailed = loadStates.refresh is LoadState.Error
                accessorState.b.fill(null)
                if (refreshFailed) {
                    val loadType = LoadType.REFRESH
                    blockedContexts.add(loadType)
                    accessorState.d(loadType, AccessorState.BlockState.UNBLOCKED)
                }
                if (loadStates.append is LoadState.Error) {
                    // After a refresh error only REFRESH is added; otherwise each append or
                    // prepend error adds its own type.
                    if (!refreshFailed) {
                        blockedContexts.add(LoadType.APPEND)
                    }
                    accessorState.a(LoadType.APPEND)
                }
                if (loadStates.prepend is LoadState.Error) {
                    if (!refreshFailed) {
                        blockedContexts.add(LoadType.PREPEND)
                    }
                    accessorState.a(LoadType.PREPEND)
                }
                return Unit
            }
        }
    }
}
