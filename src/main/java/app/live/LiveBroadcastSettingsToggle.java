/*
 * Handles switch changes on the live broadcast settings screen, with kind choosing the setting: 0
 * for voice focus, 1 for background blur and anything else for camera mirroring. Each case writes
 * the new Boolean into the fragment's broadcast model. The first two cases also log a click
 * analytics event tagged with the live space id.
 */
package app.live;

import app.util.StringConcat;

import com.syrino.android.app.analytics.Action;
import com.syrino.android.app.analytics.ClickAnalyticsEventModel;
import com.syrino.android.app.analytics.ClickEvent;
import com.syrino.android.app.analytics.ObjectType;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment;
import com.syrino.android.features.settings.components.SettingsSwitchModel;

import java.io.Serializable;

public final class LiveBroadcastSettingsToggle implements MNBiConsumer, Serializable {
    public final int kind;
    public final LiveBroadcastSettingsFragment fragment;

    public LiveBroadcastSettingsToggle(LiveBroadcastSettingsFragment liveBroadcastSettingsFragment, int kind) {
        this.kind = kind;
        this.fragment = liveBroadcastSettingsFragment;
    }

    @Override
    public final void accept(Object switchArg, Object valueArg) {
        LiveBroadcastSettingsFragment liveBroadcastSettingsFragment = this.fragment;
        int kind = this.kind;
        SettingsSwitchModel settingsSwitchModel = (SettingsSwitchModel) switchArg;
        // The value must be a Boolean. Cases 0 and 1 unbox it while building the event name, so a
        // null value throws there.
        Boolean bool = (Boolean) valueArg;
        LiveBroadcastSettingsFragment.Companion companion = LiveBroadcastSettingsFragment.Companion;
        switch (kind) {
            case 0:
                liveBroadcastSettingsFragment.getLiveBroadcast().setVoiceFocusEnabled(bool);
                ClickEvent clickEvent = ClickEvent.VOICE_FOCUS_IN_LIVESTREAM;
                // The event name is the past-tense action, a space, and then the spaced
                // click-event name. Enabling uses Action.ENABLE and disabling uses Action.DISABLE.
                String eventName = StringConcat.concat((bool.booleanValue() ? Action.ENABLE : Action.DISABLE).getPastTenseAction(), " ", ClickEvent.VOICE_FOCUS_IN_LIVESTREAM_WITH_SPACES.getClickEventName());
                // The trailing 18 and null follow Kotlin's default-argument call form. 18 is
                // binary 10010, so the second and fifth arguments, both passed as null, take their
                // defaults.
                new ClickAnalyticsEventModel(clickEvent, null, eventName, ObjectType.BUTTON, null, ObjectType.SPACE, String.valueOf(liveBroadcastSettingsFragment.getLiveBroadcast().getLiveSpace().getId()), 18, null).logEvent();
                return;
            case 1:
                liveBroadcastSettingsFragment.getLiveBroadcast().setBackgroundBlurEnabled(bool);
                ClickEvent clickEvent2 = ClickEvent.BACKGROUND_BLUR_IN_LIVESTREAM;
                String eventName2 = StringConcat.concat((bool.booleanValue() ? Action.ENABLE : Action.DISABLE).getPastTenseAction(), " ", ClickEvent.BACKGROUND_BLUR_IN_LIVESTREAM_WITH_SPACES.getClickEventName());
                // This logs the same way as voice focus, with the blur click events in place of
                // the voice-focus ones.
                new ClickAnalyticsEventModel(clickEvent2, null, eventName2, ObjectType.BUTTON, null, ObjectType.SPACE, String.valueOf(liveBroadcastSettingsFragment.getLiveBroadcast().getLiveSpace().getId()), 18, null).logEvent();
                return;
            default:
                // Mirroring is stored with no analytics event.
                liveBroadcastSettingsFragment.getLiveBroadcast().setCameraMirrored(bool);
                return;
        }
    }
}
