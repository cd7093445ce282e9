/*
 * Two-mode handler over a shared list. Mode 0 tests whether an import's enclosing name is in the
 * list. Any other mode inspects a paging AccessorState, records in the list which load types
 * failed, clears the errors, unblocks a failed refresh and drops pending append or prepend
 * requests that failed.
 */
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
                val importName = arg as String
                // The text before the last dot is kept, so "a.b.C" checks "a.b". A name without a
                // dot is checked whole.
                val name = importName.substringBeforeLast(".")
                return blockedContexts.contains(name)
            }
            else -> {
                val accessorState = arg as AccessorState<*, *>
                val refreshState = accessorState.computeLoadStates().refresh
                val appendState = accessorState.computeLoadStates().append
                val prependState = accessorState.computeLoadStates().prepend
                // The states are read before the errors are cleared, so the checks below still see
                // them.
                val loadStates = LoadStates(refreshState, prependState, appendState)
                // A failed refresh takes precedence: only REFRESH is then recorded, even if append
                // or prepend also failed, though their pending requests are still cleared below.
                val refreshFailed = loadStates.refresh is LoadState.Error
                accessorState.clearErrors()
                if (refreshFailed) {
                    val loadType = LoadType.REFRESH
                    blockedContexts.add(loadType)
                    accessorState.setBlockState(loadType, AccessorState.BlockState.UNBLOCKED)
                }
                if (loadStates.append is LoadState.Error) {
                    if (!refreshFailed) {
                        blockedContexts.add(LoadType.APPEND)
                    }
                    accessorState.clearPendingRequest(LoadType.APPEND)
                }
                if (loadStates.prepend is LoadState.Error) {
                    if (!refreshFailed) {
                        blockedContexts.add(LoadType.PREPEND)
                    }
                    accessorState.clearPendingRequest(LoadType.PREPEND)
                }
                // Mode 0 returns a Boolean and this mode returns Unit, so callers must read the
                // result according to the mode.
                return Unit
            }
        }
    }
}
