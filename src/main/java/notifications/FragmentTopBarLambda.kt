package notifications

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import app.dispatch.SwitchLambda
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent

/**
 * Body of the notification screen's Scaffold (below its top bar): the notification list, paged
 * through NotificationManager, rows from SwitchLambda 24 (empty state when there are none), in
 * the fragment model's list state so scroll-to-top and the "mark all as read" badge follow it.
 */
class FragmentTopBarLambda(private val fragment: NotificationFragment) : @Composable (PaddingValues) -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(padding: PaddingValues) {
        VerticalGalteTroComponent(
            model = GalteTroModel<Long, NotificationData>(NotificationManager),
            body = SwitchLambda(24) as (LazyListScope) -> Unit,
            contentPadding = padding,
            listState = fragment.viewModel.lazyListState,
        )
    }
}
