/*
 * Serializable action whose actionType picks one of four steps, using target and enabled. Type 0
 * archives the target conversation and hands archive a new action from the two-argument
 * constructor, which is type 1. That callback therefore mutes only when enabled is true. Type 2
 * opens a ThreadConversationDetailFragment with the conversation and enabled as the input_focused
 * argument. Any other type treats target as a BaseExternalSocialAuthFragmentModel and either
 * starts membership validation or moves forward.
 */
package com.syrino.android.features.chat.fragments;

import android.os.Bundle;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.App;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.onboarding.external.MembershipValidationCallback;

public final class ConversationMenuAction implements MNAction, Serializable
{
    /**
     * 0 archives, 1 mutes, 2 opens the thread and anything else runs the auth-model branch; the
     * two-argument constructor always sets 1.
     */
    public final int     actionType;
    public final boolean enabled;
    /**
     * Its runtime type must fit actionType: a Conversation for 0 to 2, a
     * BaseExternalSocialAuthFragmentModel otherwise, or runThrows throws ClassCastException.
     */
    public final Object  target;

    public ConversationMenuAction(Conversation conversation, boolean enabled)
    {
        this.actionType = 1;
        this.enabled = enabled;
        this.target = conversation;
    }

    @Override
    public final void runThrows()
    {
        switch (actionType) {
            case 0:
                SubscriptionHandler subscriptionHandler = FragmentNavigator.INSTANCE.getSubscriptionHandler();
                boolean isEnabled = this.enabled;
                Conversation conversation = (Conversation) this.target;
                conversation.archive(subscriptionHandler, new ConversationMenuAction(conversation, isEnabled));
                return;
            case 1:
                // With enabled false, type 1 does nothing.
                if (this.enabled) {
                    SubscriptionHandler subscriptionHandler2 = FragmentNavigator.INSTANCE.getSubscriptionHandler();
                    Conversation conversation2 = (Conversation) this.target;
                    conversation2.mute(subscriptionHandler2);
                    return;
                }
                return;
            case 2:
                ThreadConversationDetailFragment threadConversationDetailFragment = new ThreadConversationDetailFragment();
                // Any existing arguments are kept and added to; a new Bundle is made only when
                // there are none.
                Bundle arguments = threadConversationDetailFragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                // The map's insertion order writes conversation before input_focused. enabled is
                // boxed to Boolean, which is Serializable, so the cast in the loop holds for it.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("conversation", (Conversation) this.target);
                linkedHashMap.put("input_focused", this.enabled);
                Iterator it = linkedHashMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String str = (String) entry.getKey();
                    Object value = entry.getValue();
                    arguments.putSerializable(str, (Serializable) value);
                }
                threadConversationDetailFragment.setArguments(arguments);
                threadConversationDetailFragment.show();
                return;
            default:
                BaseExternalSocialAuthFragmentModel baseExternalSocialAuthFragmentModel = (BaseExternalSocialAuthFragmentModel) this.target;
                boolean hasNetworkMembership = User.Companion.current().getHasNetworkMembership();
                isEnabled = this.enabled;
                // Validation starts only when the current user has a network membership and
                // enabled is true. For example, a user without membership goes straight to
                // goForward.
                if (hasNetworkMembership && isEnabled) {
                    App.INSTANCE.beginMembershipValidation(baseExternalSocialAuthFragmentModel.getHandler(), new MembershipValidationCallback(baseExternalSocialAuthFragmentModel, 1));
                }
                else {
                    baseExternalSocialAuthFragmentModel.goForward();
                }
        }
    }

    /**
     * General constructor. Its arguments run target, enabled, actionType, unlike the field
     * declaration order.
     */
    public ConversationMenuAction(Object target, boolean enabled, int actionType)
    {
        this.actionType = actionType;
        this.target = target;
        this.enabled = enabled;
    }
}
