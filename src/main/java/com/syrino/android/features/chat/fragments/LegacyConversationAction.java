/*
 * Serializable action bound to a LegacyBaseConversationDetailFragment; the action number picks one
 * step of the legacy conversation screen. The steps are refreshing the adapter, sending the draft,
 * marking the composer idle, finishing a send, finishing loading, logging an archive and going
 * back, logging mute state, or posting an ActionDispatcher to the UI thread. Action 1 sends the
 * draft with a new action 8 callback, so running that callback calls onMessageSent.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.content.shared.ComposerBarModel;
import com.syrino.android.ui.components.recycler.RecyclerModel;

import java.io.Serializable;

import app.gamification.compose.ActionDispatcher;

import timber.log.Timber;

public final class LegacyConversationAction implements MNAction, Serializable
{
    /**
     * Values 0 to 8 have their own case; any other value, such as 9, posts an ActionDispatcher
     * built with 22 to the UI thread.
     */
    public final int                                  action;
    public final LegacyBaseConversationDetailFragment fragment;

    public LegacyConversationAction(LegacyBaseConversationDetailFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void runThrows()
    {
        LegacyBaseConversationDetailFragment fragment = this.fragment;
        switch (action) {
            case 0:
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // The whole list is rebound, not single items.
                fragment.getAdapter().notifyDataSetChanged();
                return;
            case 1:
                LegacyBaseConversationDetailFragment.Companion companion2 = LegacyBaseConversationDetailFragment.Companion;
                fragment.sendDraftMessage(new LegacyConversationAction(fragment, 8));
                return;
            case 2:
                ComposerBarModel model = fragment.getComposer().getModel();
                model.markIdle();
                return;
            case 3:
                LegacyBaseConversationDetailFragment.Companion companion3 = LegacyBaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            case 4:
                LegacyBaseConversationDetailFragment.Companion companion4 = LegacyBaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            case 5:
                // Loading finished: the placeholder is removed and toggleGone(false) is called on
                // the recycler model before the title is refreshed.
                fragment.removeBodyComponent(fragment.getLoadingPlaceholder());
                RecyclerModel model2 = fragment.getRecycler().getModel();
                model2.toggleGone(false);
                fragment.updateTitle();
                return;
            case 6:
                LegacyBaseConversationDetailFragment.Companion companion5 = LegacyBaseConversationDetailFragment.Companion;
                Timber.Forest forest = Timber.Forest;
                forest.d("Conversation " + fragment.getConversation().getId() + " Archived...");
                FragmentNavigator.handleBackPressed();
                return;
            case 7:
                // Both branches only log; the title update after them runs in either case.
                if (fragment.getConversation().isMuted()) {
                    Timber.Forest.d("Conversation " + fragment.getConversation().getId() + " is muted...");
                }
                else {
                    Timber.Forest.d("Conversation " + fragment.getConversation().getId() + " is not muted...");
                }
                fragment.updateTitle();
                return;
            case 8:
                companion = LegacyBaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            default:
                companion = LegacyBaseConversationDetailFragment.Companion;
                // The dispatcher is posted to the UI thread instead of run in place.
                AppUtil.runOnUiThread(new ActionDispatcher(fragment, 22));
        }
    }
}
