/*
 * Receives callback results for the post detail screen and routes them by mode. A space value
 * triggers a view update, a member list opens the not-mentioned popup, and a more-menu result runs
 * its menu action. Any other mode treats the value as the composer bar model and commits the
 * draft. Each branch casts the argument to the type its mode expects, so a mismatched value throws
 * ClassCastException.
 */
package com.syrino.android.features.feed.screens

import app.dispatch4.SwitchAction
import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable
import java.util.ArrayList
import timber.log.Timber

class PostDetailConsumer(
    val fragment: PostDetailFragment,
    val mode: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        when (mode) {
            0 -> {
                val space = o as SolmeBex
                // The update request is carried by an Intent whose extra Key::update_view is set
                // to true.
                fragment.updateViewIfReady(Intent().putExtra("Key::update_view", true))
            }
            1 -> {
                val memberList = o as ArrayList<*>
                Timber.d("Launching Members Not Mentioned Popup...")
                // The key returned by showAppropriateDialog is kept in fragmentResultKey on the
                // fragment.
                fragment.fragmentResultKey = MembersNotMentionedPopup.showAppropriateDialog(memberList)
            }
            2 -> {
                val result = o as MoreMenuResult
                // Menu actions not listed here are ignored. Action 2 posts PostDetailTask mode 2,
                // which focuses the composer and then queues a scroll to the last item. Actions 7
                // and 8 both clear DraftComment before handleBackPressed runs.
                when (result.menuAction) {
                    1 -> fragment.recyclerAdapter.notifyDataSetChanged()
                    2 -> fragment.post(PostDetailTask(fragment, 2))
                    6 -> PostFragment.fromPostCard(fragment.postCard).show()
                    7, 8 -> {
                        DraftComment.clear()
                        FragmentNavigator.handleBackPressed()
                    }
                    13 -> EmojiPickerDialog { fragment.updateRecyclerAdapter() }.show()
                }
            }
            else -> {
                val composerBarModel = o as ComposerBarModel
                Timber.d("Editor Post Button Clicked...")
                // While isCommitting is true the tap is dropped, so the bar is neither marked busy
                // nor committed a second time. Otherwise commitDraft receives true and a
                // SwitchAction in mode 12 wrapping this bar model.
                if (!fragment.isCommitting) {
                    composerBarModel.markBusy()
                    fragment.commitDraft(true, SwitchAction(composerBarModel, 12))
                }
            }
        }
    }

}
