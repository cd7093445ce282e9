package app.chat.members

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.start.ChatSelectableMembers

import java.io.Serializable

import timber.log.Timber

/**
 * Handles the outcome of a members fetch: mode 0 takes in a fetched page of members,
 * any other mode handles a failed fetch.
 */
class ChatMembersFetchCallback(
  val selectableMembers: ChatSelectableMembers,
  val callback: MNConsumer<Any>,
  val mode: Int
) : MNConsumer<Any>, Serializable {

  /**
   * Mode 0 expects a ListData of MemberData and any other mode a CommandError; a value of the
   * wrong type throws a ClassCastException here.
   */
  override fun acceptThrows(value: Any) {
    when (mode) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val result = value as ListData<MemberData>
        Timber.d("Fetched ${result.items.size} Members...")
        // An empty page marks the end of paging, so one extra request that comes back empty is
        // needed to stop.
        selectableMembers.hasNext = result.items.isNotEmpty()
        selectableMembers.startMembers.addAll(result.items.map { ChatSelectableMemberModel.create(it) })
        // The callback receives the page's item count on success, but the CommandError itself on
        // failure.
        MNCallback.safeInvoke(callback, result.items.size)
      }
      else -> {
        // Existing start members are left untouched when a page fails.
        val error = value as CommandError
        Timber.e("Could not perform members fetch: ${error.message}")
        // Step back so the failed page is requested again
        selectableMembers.page = selectableMembers.page - 1
        MNCallback.safeInvoke(callback, error)
      }
    }
  }
}
