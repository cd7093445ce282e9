package app.recycler.pagination

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.components.FragmentContainer
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.CheerData
import com.syrino.android.features.cheers.screens.EvdaLiaListItem
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import profile.preview.ui.ProfilePreviewAction

// Item content for paged recycler lists (0), bottom tab pages (1) and cheer lists (any other kind).
internal class ComposeItemLambda(target: Any?, payload: Any?, kind: Int) :
    @Composable (Any, Int) -> Unit {
  /**
   * The kind picks the branch and fixes how target and payload are cast: 0 needs a
   * PageableComposeRecyclerComponent and an IndexablePageableModel, 1 a tab list and a
   * FragmentManager, others an GalteTroModel and a (Long) -> Unit.
   */
  private val variant = kind
  private val primary = target
  private val secondary = payload

  @Composable
  override fun invoke(scope: Any, index: Int) {
    when (variant) {
      0 -> {
        val item = (secondary as IndexablePageableModel<*>).getItem(index)
        (primary as PageableComposeRecyclerComponent<Any?>).RenderItem(item)
      }
      1 -> {
        val tab = (primary as List<*>)[index] as BottomNavigationTab
        // Keying by tabId ties the remembered flag to the tab rather than its position, so
        // reordering tabs keeps each tab's shown state.
        key(tab.tabId) {
          // Once a tab has been shown, its fragment stays composed.
          val hasBeenSelected = remember { mutableStateOf(false) }
          // An unselected tab that was never shown composes nothing, so its fragment is only
          // created on first selection.
          if (!hasBeenSelected.value && !tab.isSelected) return@key

          if (!hasBeenSelected.value) {
            hasBeenSelected.value = true
          }

          FragmentContainer(tab, secondary as FragmentManager)
        }
      }
      else -> {
        // The cast fails if the paged model holds anything other than CheerData.
        val item = (primary as GalteTroModel<*, *>).pageableModel.getItem(index) as CheerData
        val id = item.user.id
        @Suppress("UNCHECKED_CAST")
        val onPressed = secondary as (Long) -> Unit
        EvdaLiaListItem(
          item.avatarUrl,
          item.userFullName,
          Presence.isMemberOnline(id),
          ProfilePreviewAction(onPressed, id, 4)
        )
      }
    }
  }
}
