/*
 * One adapter object implements many unrelated callback interfaces: media playback, Facebook SDK,
 * Play services tasks, commons-io functions and app screens. Each override casts target to the
 * type that override expects and forwards the call to it or reads data from it. Both constructor
 * values are read-only, so an instance keeps one target and one kind for its whole life. kind
 * picks the branch where one interface method has several uses: 22 or 23 in onComplete, 14 in the
 * three-argument apply, 0 in get, 27 in run(), and 16 or 17 for GraphResponse. An instance must be
 * registered only where its target's class matches, since a target of the wrong class fails at the
 * cast when the callback fires.
 */
package app.callbacks

import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.app.SharedElementCallback
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.source.BundledExtractorsAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.ExtractorsFactory

import com.facebook.GraphResponse
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.ImmutableList
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.presenters.utils.ShakeDetector
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpaceHorizontalListView

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.URL
import java.nio.file.attribute.FileAttribute
import java.util.concurrent.ScheduledFuture

import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.io.output.ThresholdingOutputStream
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream

import timber.log.Timber

/**
 * Shared callback implementation; [kind] selects the behaviour where one interface has several uses.
 */
class CallbackAdapter(val target: Any, val kind: Int)
    : MNTriResponder<EditModel, Int, KeyEvent, Boolean>,
    CanvasCompat.CanvasOperation,
    SharedElementCallback.OnSharedElementsReadyListener,
    ListenerSet.Event<Player.Listener>,
    ListenerSet.IterationFinishedEvent<Player.Listener>,
    androidx.media3.exoplayer.mediacodec.r_2<MediaCodecInfo>,
    ProgressiveMediaExtractor.Factory,
    DefaultTrackSelector.TrackInfo.Factory<androidx.media3.exoplayer.trackselection.c_2>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    IOSupplier<Any?>,
    IOFunction<ThresholdingOutputStream, OutputStream>,
    IOTriFunction<Any?, Any?, Any?, Any?>,
    DaemonRequest.Callback,
    LoginClient.OnCompletedListener,
    ImageRequest.Callback,
    Continuation<Bundle, String>,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    ValueSource,
    SpaceHorizontalListView.OnCurrentViewChangeListener,
    ShakeDetector.OnShakeListener,
    MNResult<Boolean>,
    MNResponder<ComposerBarModel, Void> {

    /**
     * Handles the editor action of a text field. Only IME_ACTION_DONE submits the account details
     * and consumes the event; a null or any other action id returns false, so the default handling
     * still runs.
     */
    override fun accept(model: EditModel?, actionId: Int?, event: KeyEvent?): Boolean {
        // A null actionId compares unequal here, so it takes the false branch rather than
        // throwing.
        when (actionId == EditorInfo.IME_ACTION_DONE) {
            true -> (target as ExternalSSOFinishAccountCreationFragmentModel).submitAccountDetails()
            else -> return false
        }

        // Reached only after submitting, which tells the caller the action was handled.
        return true
    }

    /**
     * Builds one track info per track in the group, in track order, and pairs each with that
     * track's entry in adaptiveSupport. adaptiveSupport must hold at least group.length entries or
     * indexing throws.
     */
    override fun create(
        rendererIndex: Int,
        group: TrackGroup,
        adaptiveSupport: IntArray
    ): List<androidx.media3.exoplayer.trackselection.c_2> {
        // For a group of length 3 the built list has three entries with track indices 0, 1 and 2.
        // An empty group yields an empty list without ever casting target.
        val trackSelectionList = ImmutableList.builder<androidx.media3.exoplayer.trackselection.c_2>()

        for (i in 0 until group.length) {
            val trackType: Int = adaptiveSupport.get(i)
            // target must be the selector parameters; the cast repeats on each pass but always
            // yields the same object.
            val parameters = target as DefaultTrackSelector.Parameters
            trackSelectionList.add(
                androidx.media3.exoplayer.trackselection.c_2(rendererIndex, group, i, parameters, trackType)
            )
        }

        return trackSelectionList.build()
    }

    /**
     * Keeps the definition's group, tracks and type unchanged and takes the random source from the
     * factory held in target, so selections from one factory share its random source.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        val factory = target as RandomTrackSelection.Factory
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, factory.random)
    }

    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        return BundledExtractorsAdapter((target as ExtractorsFactory))
    }

    /**
     * Turns the boolean support check against the Format in target into 1 or 0.
     */
    override fun e(mediaCodecInfo: MediaCodecInfo): Int {
        return if (mediaCodecInfo.isFormatFunctionallySupported((target as Format))) 1 else 0
    }

    /**
     * Each call opens a new stream on the URL in target; the caller owns it and must close it.
     */
    override fun get_2(): InputStream {
        return (target as URL).openStream()
    }

    /**
     * Wraps the raw flags in Player.Events so each listener sees the same SimpleBasePlayer held in
     * target as the event source.
     */
    override fun invoke(listener: Player.Listener, flags: FlagSet) {
        listener.onEvents((target as SimpleBasePlayer), Player.Events(flags))
    }

    override fun run(canvas: Canvas) {
        NavigationView.a(target as NavigationView, canvas)
    }

    /**
     * Forwards to a static helper with the platform listener held in target.
     */
    override fun onSharedElementsReady() {
        androidx.core.app.c_2.a(target as android.app.SharedElementCallback.OnSharedElementsReadyListener)
    }

    /**
     * The finished task itself is ignored; only kind decides the action.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            22 -> com.google.firebase.messaging.w.a(target as Intent)
            // Completes the task source held by the target with a null result; trySetResult does
            // not throw if that source is already complete.
            23 -> (target as com.google.firebase.messaging.y_2).b.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * target must be a one-argument function; the success value is passed to it unchanged.
     */
    override fun onSuccess(result: Any?) {
        (target as (Any?) -> Unit).invoke(result)
    }

    override fun onCompleted(result: LoginClient.Result) {
        LoginFragment.g(target as LoginFragment, result)
    }

    /**
     * Ignores the stream argument and always returns the same byte buffer held in target as the
     * output destination.
     */
    override fun apply(stream: ThresholdingOutputStream): OutputStream {
        return target as UnsynchronizedByteArrayOutputStream
    }

    override fun accept_2(model: ComposerBarModel?): Any {
        Timber.d("Editor Cancel Button Clicked...")
        // The returned value is whatever confirmDiscardDraft gives back for a null argument.
        return (target as PostDetailFragment).confirmDiscardDraft(null)
    }

    /**
     * Reads up to v bytes into array t starting at offset u, from an InputStream for kind 14 and
     * from a RandomAccessFile otherwise. The result is the byte count read, or -1 at end of data.
     */
    override fun apply(t: Any?, u: Any?, v: Any?): Any {
        return when (kind) {
            14 -> (target as InputStream).read(t as ByteArray, u as Int, v as Int)
            else -> (target as RandomAccessFile).read((t as ByteArray), (u as Int), (v as Int))
        }

    }

    /**
     * kind 0 means target is the attribute to return; any other kind means target is the
     * IOException that caused the lookup to fail, and it is wrapped as the cause.
     */
    override fun get(): FileAttribute<*> {
        return when (kind) {
            0 -> target as UserFileAttribute
            else -> throw IOException("Could not find user", target as IOException)
        }
    }

    /**
     * Passes the Tracks held in target to every listener this event is invoked on.
     */
    override fun invoke(listener: Player.Listener) {
        listener.onTracksChanged((target as Tracks))
    }

    override fun onCompleted(meResult: ImageResponse) {
        ProfilePictureView.a(target as ProfilePictureView, meResult)
    }

    /**
     * Converts the registration reply bundle into a token string or an IOException. getResult with
     * IOException rethrows that exception directly when the task failed with one.
     */
    override fun then(task: Task<Bundle>): String {
        val result: Bundle? = task.getResult<IOException>(IOException::class.java)

        // A missing bundle is reported the same way as an unknown reply.
        if (result == null) throw IOException("SERVICE_NOT_AVAILABLE")

        var registrationId = result.getString("registration_id")
        // The condition holds for any non-null value, so registration_id is returned whenever
        // present, even if empty.
        if (registrationId?.isEmpty() == true || registrationId != null) {
            return registrationId!!
        }

        // Only checked when no registration_id was present.
        registrationId = result.getString("unregistered")
        if (registrationId?.isEmpty() == true || registrationId != null) {
            return registrationId!!
        }

        // Without a token, the error key decides the exception; the value RST gets its own
        // message, and any other error string is used as the message.
        val error = result.getString("error")
        when {
            "RST" == error -> throw IOException("INSTANCE_ID_RESET")
            error != null -> throw IOException(error)
            else -> {
                // No token and no error: the whole bundle is logged with a stack trace before the
                // generic failure is thrown.
                Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
    }

    /**
     * Requires more than three shakes, so the bug filer opens on the fourth shake and later ones,
     * not on the first.
     */
    override fun onShake(count: Int) {
        if (count > 3)
            (target as MainActivity).showBugFiler()
    }

    override fun onViewChange(v: View) {
        // The tag of the newly current view must be a CheerBarHolder; the label then shows that
        // cheer's user full name.
        val holder = v.tag as CheerBarHolder
        val label: TextView = (target as LegacyCheerBarComponent).cheerLabel
        val cheerFullName = holder.cheer.userFullName
        label.text = cheerFullName
    }

    /**
     * Returns true when the event was handled here, false when the caller should go on.
     */
    override fun run(): Boolean {
        return when (kind) {
            // For a conversation screen, a non-member is shown a join dialog and true is returned;
            // a member gets false.
            27 -> {
                val entity = (target as SolmeBexConversationDetailFragment)
                val user: User = User.current()
                val group = entity.solmeBex
                when (!user.isSolmeBexMember(group.id)) {
                    true -> {
                        when {
                            // With the PRIVACY_BREAKDOWN flag on, the dialog is built from the
                            // space's id, name, access gating and joinability; otherwise the older
                            // dialog takes the whole space. Both get empty callbacks, so closing
                            // them does nothing further.
                            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) -> DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                                entity.solmeBex.id, MNString.fromString(entity.solmeBex.name),
                                entity.solmeBex.isAccessGated, entity.solmeBex.isJoinable, false,
                                {},
                                {})

                            else -> DialogUtil.showJoinOwningSpaceDialog(
                                entity.solmeBex) {}
                        }
                        true
                    }

                    else -> false
                }

            }
            else -> {
                // Any other kind reads the post screen's toolbar model: true when mentions,
                // hashtags or the options menu is toggled open, false only when all three are
                // closed.
                val model: ComposerToolbarComponentModel = (target as PostFragment).composerToolbarComponent.model
                model.mentionsToggled
                        || model.hashtagsToggled
                        || model.optionsMenuToggled
            }
        }
    }

    /**
     * Passes the Graph response to the dialog held in target, chosen by kind: 16 for choose, 17
     * for create, and any other kind for switch.
     */
    override fun onCompleted(response: GraphResponse) {
        when (kind) {
            16 -> ContextChooseDialog.a(target as ContextChooseDialog, response)
            17 -> ContextCreateDialog.b(target as ContextCreateDialog, response)
            else -> ContextSwitchDialog.a(target as ContextSwitchDialog, response)
        }
    }
}
