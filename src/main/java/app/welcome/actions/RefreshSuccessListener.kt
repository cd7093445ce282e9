package app.welcome.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/** The welcome checklist finished refreshing: the recycler's refresh indicator is turned off. */
class RefreshSuccessListener(
    private val component: RecyclerComponent,
    private val flag: Int
) : MNAction, Serializable {
    override fun runThrows() {
        component.toggleRecyclerRefreshing(false)
    }
}
