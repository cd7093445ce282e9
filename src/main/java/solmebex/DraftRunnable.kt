package solmebex

import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment

/**
 * Posted after a space page (kind 0), event page (1) or chat (2) got its real fragment in place of
 * the placeholder: the adapter is told its data changed, so the pager asks again for the item ids
 * (now the feature's id) and shows the new fragment.
 */
class DraftRunnable(
    val kind: Int,
    val adapter: SolmeBexAdapter,
    val fragment: SolmeBexFragment
) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
