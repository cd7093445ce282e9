/*
 * Adapts one fetch callback into a call on a members page state. caseIndex is fixed at
 * construction and decides whether each incoming value is handled as a list result or as an error,
 * so each instance serves only one of those roles.
 */
package app.members.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.members.screens.MembersPageState
import java.io.Serializable

class ListFetchConsumer(fragment: MembersPageState, caseIndex: Int) :
    MNConsumer<Any?>,
    Serializable {
    val fragment: MembersPageState
    val caseIndex: Int

    init {
        this.fragment = fragment
        this.caseIndex = caseIndex
    }

    @Throws(Throwable::class)
    override fun acceptThrows(total: Any?) {
        // Cases 0, 3, 5 and any unlisted value cast to ListData and pass its items to
        // onFetchSuccess. Cases 1, 2, 4 and 6 cast to CommandError for onFetchFail. A value of the
        // other type throws ClassCastException, which acceptThrows lets propagate.
        when (this.caseIndex) {
            0 -> {
                this.fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            1 -> {
                this.fragment.onFetchFail(total as CommandError)
            }

            2 -> {
                this.fragment.onFetchFail(total as CommandError)
            }

            3 -> {
                this.fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            4 -> {
                this.fragment.onFetchFail(total as CommandError)
            }

            5 -> {
                this.fragment.onFetchSuccess((total as ListData<Any?>).items)
            }

            6 -> {
                this.fragment.onFetchFail(total as CommandError)
            }

            else -> {
                this.fragment.onFetchSuccess((total as ListData<Any?>).items)
            }
        }
    }
}
