package app.dispatch4

import com.syrino.android.ui.components.recycler.RecyclerComponent

/** Redraws a recycler a moment after it was first populated (discovery list 1, bundles 2). */
class ComponentRefresher(
    private val recycler: RecyclerComponent,
    private val kind: Int
) : Runnable {
    override fun run() {
        recycler.renderAndPopulate()
    }
}
