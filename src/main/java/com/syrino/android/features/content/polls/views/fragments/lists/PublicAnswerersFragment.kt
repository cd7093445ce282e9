/*
 * Hosts the tabbed screen listing who publicly chose each answer of a poll, with its poll card and
 * starting tab read from arguments that create stores. onSetupParent shows a loading dialog and
 * fetches the poll's space. It runs onComplete only when that fetch succeeds; on failure it just
 * closes the dialog. onPopulateParent then titles the screen after the post and switches to the
 * chosen child tab.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import java.io.Serializable
import java.util.LinkedHashMap

@FeedNavigation
class PublicAnswerersFragment
    : LegacyBaseTabbedParentFragment(),
      DisableSpaceContext
{
    // requireArguments throws if the fragment was built without arguments, so instances should
    // come from create, which stores the card under this same key.
    val pollCard by lazy { requireArguments().getSerializable("poll_card") as PollCard }
    private val spaceId by lazy { pollCard.spaceId }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(card: PollCard, selectedAnswerIndex: Int = 0): PublicAnswerersFragment {
            val fragment = PublicAnswerersFragment()
            // A freshly constructed fragment has no arguments yet, so in practice a new Bundle is
            // filled here.
            val bundle = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["poll_card"] = card
            args["selected_choice"] = selectedAnswerIndex
            for ((key, value) in args) {
                // The Int index boxes to a Serializable Integer, while the card must itself
                // implement Serializable or this cast throws ClassCastException.
                bundle.putSerializable(key, value as Serializable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onPopulateParent() {
        setTitle(pollCard.postTitle)
        setTitleLeftBackOrDismiss()
        // The fallback 0 matches create's default, so a missing index opens the first tab.
        switchToChild(getArgumentSafe("selected_choice", 0))
    }

    override val tabMode: Int get() {
        return 0
    }

    override fun onSetupParent(onComplete: MNAction) {
        LoadingDialog.showDark()

        OwnableSpace.getOrFetch(
            this,
            spaceId,
            {
                // The dialog is closed before onComplete so the parent continues without the
                // overlay still showing.
                LoadingDialog.close()
                onComplete.run()
            },
            { LoadingDialog.close() }
        )
    }
}
