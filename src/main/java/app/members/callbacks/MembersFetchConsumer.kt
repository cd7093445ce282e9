/*
 * Holds the adapter and a case number given at construction. Every call to acceptThrows casts the
 * incoming value according to that fixed case and forwards it. The caller must therefore pair the
 * case with the kind of value its callback delivers.
 */
package app.members.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.members.screens.MembersAdapter
import java.io.Serializable

/**
 * Routes a member list fetch result to the adapter; [caseIndex] selects
 * whether the value is handled as a loaded page or as an error.
 */
class MembersFetchConsumer(fragment: MembersAdapter, caseIndex: Int) :
    MNConsumer<Any?>,
    Serializable {
    val fragment: MembersAdapter
    val caseIndex: Int

    init {
        this.fragment = fragment
        this.caseIndex = caseIndex
    }

    @Throws(Throwable::class)
    override fun acceptThrows(total: Any?) {
        // Cases 0, 1, 3, 5, 7, 9, 11 and 14 expect ListData and pass its items to onFetchSuccess.
        // Cases 2, 4, 6, 8, 10, 12, 13 and any value outside 0 to 14 expect CommandError for
        // onFetchFail. For example, case 13 given a ListData value fails the cast and throws
        // ClassCastException out of acceptThrows.
        when (caseIndex) {
            0 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            1 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            2 -> {
                fragment.onFetchFail(total as CommandError)
            }

            3 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            4 -> {
                fragment.onFetchFail(total as CommandError)
            }

            5 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            6 -> {
                fragment.onFetchFail(total as CommandError)
            }

            7 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            8 -> {
                fragment.onFetchFail(total as CommandError)
            }

            9 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            10 -> {
                fragment.onFetchFail(total as CommandError)
            }

            11 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            12 -> {
                fragment.onFetchFail(total as CommandError)
            }

            13 -> {
                fragment.onFetchFail(total as CommandError)
            }

            14 -> {
                fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            else -> {
                fragment.onFetchFail(total as CommandError)
            }
        }
    }
}
