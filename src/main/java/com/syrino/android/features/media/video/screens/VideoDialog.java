/*
 * Plays a VideoSource in a dialog through a BasePlayer built by PlayerFactory and reports the
 * player's VideoStatus to a list of VideoObserver. openVideo stores the source and observers in
 * the fragment arguments and shows the dialog only while the static showing flag is false;
 * onDismiss clears that flag. onCreateView reads the arguments back and either shows an error or
 * creates, attaches and initializes the player. Status updates and the final dismiss push the
 * current non-null status to every observer. Exit requests, and back presses when a player exists,
 * go through player.shutdownPlayer with a VideoDialogAction.
 */
package com.syrino.android.features.media.video.screens;

import actions.ActionSwitch;

import app.callbacks.dispatch.SwitchConsumer;

import app.ui.dispatch.ComponentClickDispatcher;

import app.video.actions.VideoDialogAction;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.features.media.video.observers.VideoObserver;
import com.syrino.android.features.media.video.players.BasePlayer;
import com.syrino.android.features.media.video.players.PlayerFactory;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class VideoDialog
        extends MBDialog
        implements PlayerListener {
    public BasePlayer player;
    public List<VideoObserver> observers;
    public View rootView;

    /**
     * Shared by all instances: set in openVideo and cleared only in onDismiss, so one dialog is
     * shown at a time. A second openVideo in between returns null without showing anything.
     */
    public static volatile boolean showing = false;
    public static boolean isShowing() { return showing; }

    // Gives callbacks outside this class access to the base back-press handling
    public static void callSuperOnBackPressed(VideoDialog dialog) {
        dialog.superOnBackPressed();
    }

    public static VideoDialog openVideo(VideoSource source,
                                        ArrayList<VideoObserver> observers) {

        VideoDialog dialog = new VideoDialog();

        Bundle bundle = new Bundle();
        // Source and observers travel in the arguments bundle and are read back in onCreateView
        // instead of being held in fields.
        bundle.putSerializable("argument_source", source);
        bundle.putSerializable("argument_observers", observers);
        dialog.setArguments(bundle);

        if (!showing) {
            showing = true;
            FragmentNavigator.showDialog(dialog);
            return dialog;

        } else {
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NORMAL, 2131951915);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        VideoSource source = getArgumentSafe("argument_source", null);
        observers = getArgumentSafe("argument_observers", new ArrayList<>());

        rootView = inflater.inflate(2131558889, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        ViewHelper.setOnClickToViews(new ComponentClickDispatcher(this, 13), rootView);

        // A null source shows this error and also the one below, since that check tests for null
        // too; a non-null but unsupported source shows only the second.
        if (source == null) {
            DialogUtil.showError(CommandError.badApplicationState(), new VideoDialogAction(this, 1));
        }

        if (source == null || !source.isTypeSupported()) {
            DialogUtil.showError(2131886712, new VideoDialogAction(this, 2));

        } else {
            // The player exists only on this branch and otherwise stays null. hasVideoStatus,
            // isPipSupported, onDestroy, onDismiss and onBackPressed all check for that.
            player = PlayerFactory.createPlayer(this, this, source, this);
            player.attachRootView(rootView);
            player.initializePlayer(source.getAdjustedCueTo(),
                    new ActionSwitch(28),
                    new SwitchConsumer(this, 20));
        }

        return rootView;
    }

    /**
     * Dereferences player without a null check, so callers should first see hasVideoStatus return
     * true.
     */
    public VideoStatus getVideoStatus() {
        return player.getStatus();
    }

    public boolean hasVideoStatus() {
        return player != null && player.getStatus() != null;
    }

    public boolean isPipSupported() {
        return player != null && player.isPipSupported();
    }

    @Override
    public void onDestroy() {
        Timber.d("On Destroy");
        super.onDestroy();
        if (player != null) {
            player.destroyPlayer();
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        Timber.d("On Dismiss");
        super.onDismiss(dialog);
        // Resetting the flag here rather than in onDestroy lets openVideo show a new dialog as
        // soon as this one is dismissed.
        showing = false;
        for (VideoObserver observer : observers) {
            VideoStatus videoStatus = player != null ? player.getStatus() : null;
            if (videoStatus != null) {
                observer.update(this, videoStatus);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Timber.d("On Back Pressed");
        ViewHelper.showSystemUi(rootView);
        // With a player, shutdown is handed a VideoDialogAction and the base back handling is not
        // called here; that handling runs directly only when no player was built.
        if (player != null) {
            player.shutdownPlayer(new VideoDialogAction(this, 3));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestExit() {
        Timber.d("Video Player Exit Requested");
        player.shutdownPlayer(new VideoDialogAction(this, 0));
    }

    @Override
    public void onStatusUpdate() {
        for (VideoObserver observer : observers) {
            VideoStatus videoStatus = player.getStatus();
            if (videoStatus != null) {
                observer.update(this, videoStatus);
            }
        }
        if (player.getStatus() != null && player.getStatus().getState() == 10) {
            ViewHelper.hideSystemUi(rootView);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        player.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    /**
     * super.onBackPressed cannot be called on another instance, so callSuperOnBackPressed goes
     * through this private wrapper.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }}
