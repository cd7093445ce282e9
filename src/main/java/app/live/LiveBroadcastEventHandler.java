/*
 * Applies live-broadcast events to a fragment, with kind choosing how event is read. Kind 0
 * matches event against LiveBroadcastEvent ordinals and pushes a setting from the fragment's
 * broadcast model into the camera source, the local speaker view or the meeting session. Other
 * kinds treat event as a code: 0 resumes, 1 leaves and 2 sets loading mode 1. A null anywhere
 * along the session or view chains ends that step without effect.
 */
package app.live;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoControllerFacade;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.SurfaceRenderView;
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeControllerFacade;
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession;
import com.syrino.android.features.live.constants.LiveBroadcastEvent;
import com.syrino.android.features.live.views.adapters.LiveSpeakerAdapter;
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment;
import com.syrino.android.features.live.views.ui.LiveSpeakerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LiveBroadcastEventHandler implements Function0 {
    public final int kind;
    public final LiveBroadcastFragment fragment;
    /**
     * This is a LiveBroadcastEvent ordinal for kind 0 or a code from 0 to 2 for other kinds.
     * Values outside these cases do nothing.
     */
    public final int event;

    public LiveBroadcastEventHandler(int event, LiveBroadcastFragment liveBroadcastFragment, int kind) {
        this.kind = kind;
        this.event = event;
        this.fragment = liveBroadcastFragment;
    }

    @Override
    public final Object invoke() {
        LiveSpeakerView localSpeakerView;
        SurfaceRenderView video;
        RealtimeControllerFacade realtimeController;
        AudioVideoControllerFacade audioVideo;
        AudioVideoControllerFacade audioVideo2;
        switch (this.kind) {
            case 0:
                // Matching is by ordinal, so reordering the LiveBroadcastEvent constants changes
                // which branch a stored event runs.
                if (this.event == LiveBroadcastEvent.CAMERA_CHANGED.ordinal()) {
                    this.fragment.getCameraCaptureSource().setDevice(this.fragment.getLiveBroadcast().getSelectedCamera());
                } else if (this.event == LiveBroadcastEvent.MIRROR_CHANGED.ordinal()) {
                    LiveSpeakerAdapter liveSpeakerAdapter = this.fragment.speakerAdapter;
                    // The adapter, the local speaker view and its video may each be null, and any
                    // null skips the mirror update.
                    if (liveSpeakerAdapter != null && (localSpeakerView = liveSpeakerAdapter.getLocalSpeakerView()) != null && (video = localSpeakerView.getVideo()) != null) {
                        video.setMirror(this.fragment.getLiveBroadcast().isCameraMirrored());
                    }
                } else if (this.event == LiveBroadcastEvent.VOICE_FOCUS_CHANGED.ordinal()) {
                    DefaultMeetingSession defaultMeetingSession = this.fragment.meetingSession;
                    // Without a meeting session or its audio-video facade, voice focus is left
                    // unchanged.
                    if (!(defaultMeetingSession == null || (realtimeController = defaultMeetingSession.getAudioVideo()) == null)) {
                        realtimeController.realtimeSetVoiceFocusEnabled(this.fragment.getLiveBroadcast().isVoiceFocusEnabled());
                    }
                } else if (this.event == LiveBroadcastEvent.BACKGROUND_BLUR_CHANGED.ordinal() && this.fragment.cameraButton.getModel().isToggleOn()) {
                    if (this.fragment.getLiveBroadcast().isBackgroundBlurEnabled()) {
                        DefaultMeetingSession defaultMeetingSession2 = this.fragment.meetingSession;
                        if (!(defaultMeetingSession2 == null || (audioVideo = defaultMeetingSession2.getAudioVideo()) == null)) {
                            // Enabling blur restarts local video from the blur processor and then
                            // adds that processor as a sink of the camera source.
                            audioVideo.startLocalVideo(this.fragment.blurProcessor);
                        }
                        this.fragment.getCameraCaptureSource().addVideoSink(this.fragment.blurProcessor);
                    } else {
                        // Disabling blur runs in reverse order: the sink is removed first, then
                        // local video restarts straight from the camera source.
                        this.fragment.getCameraCaptureSource().removeVideoSink(this.fragment.blurProcessor);
                        DefaultMeetingSession defaultMeetingSession3 = this.fragment.meetingSession;
                        if (!(defaultMeetingSession3 == null || (audioVideo2 = defaultMeetingSession3.getAudioVideo()) == null)) {
                            audioVideo2.startLocalVideo(this.fragment.getCameraCaptureSource());
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                int event = this.event;
                // The nested checks map code 0 to resume, 1 to leave and 2 to loading mode. Any
                // other code falls through and only returns Unit.
                if (event != 0) {
                    if (event != 1) {
                        if (event == 2) {
                            this.fragment.getLoadingComponent().setLoadingMode(1);
                        }
                    } else if (this.fragment.isInPictureInPictureMode()) {
                        this.fragment.getExitAction().run();
                    } else {
                        this.fragment.exit();
                    }
                } else {
                    this.fragment.resumeBroadcast();
                }
                return Unit.INSTANCE;
        }
    }
}
