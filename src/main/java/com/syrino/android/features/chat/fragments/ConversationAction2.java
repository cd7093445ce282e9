/*
 * Serializable action bound to a BaseConversationDetailFragment; the action number picks one step
 * of the conversation screen. The steps are scrolling to the end, posting a CommentCallback with 2
 * to the UI thread, clearing the loading placeholder and refreshing the title, sending a message,
 * marking the composer idle, finishing a send, or logging an archive and calling
 * handleBackPressed. Action 3 sends with a new ConversationAction2 of action 8. That falls to the
 * default branch, so running that callback calls onMessageSent.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.content.shared.ComposerBarModel;

import java.io.Serializable;

import timber.log.Timber;

public final class ConversationAction2 implements MNAction, Serializable
{
    /**
     * Values 0 to 7 have their own case; any other value calls onMessageSent, as 5 and 6 do.
     */
    public final int                            action;
    public final BaseConversationDetailFragment fragment;

    public ConversationAction2(BaseConversationDetailFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void runThrows()
    {
        BaseConversationDetailFragment fragment = this.fragment;
        switch (action) {
            case 0:
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                fragment.scrollListToEnd(false);
                return;
            case 1:
                BaseConversationDetailFragment.Companion companion2 = BaseConversationDetailFragment.Companion;
                // The callback is posted to the UI thread rather than run in place.
                AppUtil.runOnUiThread(new CommentCallback(fragment, 2));
                return;
            case 2:
                // Runs when loading ends: the loading placeholder is dropped first, then the title
                // is refreshed.
                fragment.removeBodyComponent(fragment.getLoadingPlaceholder());
                fragment.updateTitle();
                return;
            case 3:
                BaseConversationDetailFragment.Companion companion3 = BaseConversationDetailFragment.Companion;
                ConversationAction2 conversationConsumer = new ConversationAction2(fragment, 8);
                fragment.sendMessage(conversationConsumer);
                return;
            case 4:
                ComposerBarModel model = fragment.getComposer().getModel();
                model.markIdle();
                return;
            case 5:
                BaseConversationDetailFragment.Companion companion4 = BaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            case 6:
                BaseConversationDetailFragment.Companion companion5 = BaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            case 7:
                companion5 = BaseConversationDetailFragment.Companion;
                Timber.Forest forest = Timber.Forest;
                // Logs the archived conversation's id from the view model, then calls
                // handleBackPressed.
                forest.d("Conversation " + fragment.getViewModel().getConversationId() + " Archived...");
                FragmentNavigator.handleBackPressed();
                return;
            default:
                companion5 = BaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
        }
    }
}
