/*
 * Routes many unrelated callback interfaces through one class. The integer `kind` chooses the
 * branch inside the methods that several interfaces share: `apply`, one-argument `accept`,
 * `execute`, `acceptValue` and `onRefresh`. Every other method ignores `kind` and simply casts
 * `target`. The branches cover a gzip JSON upload that becomes a `CctResponse`, SQLite event-store
 * maintenance, subtitle cue forwarding, bridging a `Task` into a deferred, and tab and suggestion
 * UI callbacks. The only state is the two immutable fields, so a `target` that does not match the
 * branch chosen by `kind` fails with a ClassCastException at the cast.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.transport.cct

import actions.IndexedAction
import androidx.media3.extractor.text.SubtitleOutputBuffer as DecodedOutputBuffer
import androidx.media3.extractor.text.cea.CeaDecoder as OutputBufferDecoder
import functions.misc.DispatchingFunction2
import handlers.CapturingAction
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Metadata as LogEventRecord
import shared.ValueAcceptor
import androidx.media3.extractor.text.SubtitleExtractor.Sample as CueSample
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.cct.CctTransportBackend as CctBackend
import com.google.android.datatransport.cct.CctTransportBackend.HttpRequest as CctRequest
import com.google.android.datatransport.cct.CctTransportBackend.HttpResponse as CctResponse
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.ImmutableList
import com.google.firebase.encoders.EncodingException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.ChartView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiConsumer
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Call
import okhttp3.EventListener
import android.database.sqlite.SQLiteDatabase
import android.database.Cursor
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.content.ClipData
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.widget.NestedScrollView
import androidx.media3.common.util.Consumer
import androidx.media3.decoder.DecoderOutputBuffer
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.text.Charsets
import kotlin.text.startsWith

/**
 * One callback object for many listener types; [kind] selects the behaviour and [target] is the captured receiver.
 */
class SelectedItemConditionProvider(@JvmField val target: Any?, @JvmField val kind: Int) : Function<Any?, Any?, Throwable>, InputConnectionCompat.OnCommitContentListener, QueryTokenReceiver, OnCompleteListener<Any?>, NestedScrollView.OnScrollChangeListener, BinarySearchSeeker.SeekTimestampConverter, SynchronizationGuard.CriticalSection<Any?>, BiConsumer<Any?, Any?>, ValueAcceptor, ObservableOnSubscribe<Any>, ChartView.OnMarkerRenderEventListener, SwipeRefreshLayout.OnRefreshListener, EventListener.Factory, AccessibilityViewCommand, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, TabLayoutMediator.TabConfigurationStrategy, CanvasCompat.CanvasOperation, Transformer<Any?, Any?>, Consumer<Any?>, DecoderOutputBuffer.Owner<DecoderOutputBuffer> {
    /**
     * Kind 0 posts the request and turns every outcome into a `CctResponse`. Kind 12 clears
     * dropped-event rows and stamps the upload time. Kind 13 groups cursor rows into the map held
     * in `target`. Any other kind encodes a `SessionEvent` into UTF-8 bytes.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            0 -> {
                val apply1 = input as CctRequest
                val apply = target as CctBackend
                Logging.i("CctTransportBackend", "Making request to: %s", apply1.url)
                // `openConnection` does not connect yet. The socket opens when `getOutputStream`
                // is called in the try block below, which is why `ConnectException` and
                // `UnknownHostException` are caught around the body write and not here.
                val connection = apply1.url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
                // backend instance held in `target`.
                connection.setConnectTimeout(30000)
                connection.setReadTimeout(apply.readTimeout)
                connection.setDoOutput(true)
                // Redirects are not followed automatically. A 301, 302 or 307 is handed back with
                // its Location URL so the caller decides whether to resend.
                connection.setInstanceFollowRedirects(false)
                connection.setRequestMethod("POST")
                connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
                // This header matches the `GZIPOutputStream` wrapping below, and Accept-Encoding
                // lets the server answer gzip, which is decompressed further down.
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = apply1.apiKey
                // The key header is sent only when the request carries a non-null API key.
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                // Write the gzip-compressed request body
                try {
                    // The nested `use` blocks close the gzip stream before the connection stream,
                    // so the gzip trailer is written before the request body ends.
                    connection.getOutputStream().use { outputStream ->
                        GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                            apply.dataEncoder.encode(apply1.requestBody, BufferedWriter(OutputStreamWriter(gZIPOutputStream)))
                        }
                    }
                } catch (e3: ConnectException) {
                    // Failures to reach the host become a synthetic 500 with no redirect URL and a
                    // wait of 0, instead of an exception escaping to the caller.
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e3)
                    return CctResponse(500, null, 0)
                } catch (e4: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e4)
                    return CctResponse(500, null, 0)
                } catch (e: EncodingException) {
                    // Encoding failures and any other I/O error while writing the body are
                    // reported as a synthetic 400 with no URL and a wait of 0.
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return CctResponse(400, null, 0)
                } catch (e2: IOException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e2)
                    return CctResponse(400, null, 0)
                }
                // `getResponseCode` blocks until the server answers. It sits outside the try, so
                // an `IOException` here propagates to the caller instead of being mapped to a
                // status.
                val responseCode = connection.getResponseCode()
                Logging.i("CctTransportBackend", "Status Code: %d", responseCode)
                Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
                Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
                // For example, a 302 with a Location header gives `CctResponse(302, URL(location),
                // 0)`. Any other non-200 code gives a response with no URL and a wait of 0, and
                // the body is not read.
                return if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    CctResponse(responseCode, URL(connection.getHeaderField("Location")), 0)
                } else if (responseCode != 200) CctResponse(responseCode, null, 0) else connection.getInputStream().use { inputStream ->
                    val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        // The body is decompressed only when the response's own Content-Encoding
                        // header is exactly "gzip"; otherwise the raw stream is parsed.
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                    stream.use {
                        // Only a 200 reaches this point, so only successful responses carry the
                        // server's `nextRequestWaitMillis` back to the caller.
                        val response: LogResponse = LogResponse.fromJson(BufferedReader(InputStreamReader(it)))
                        CctResponse(responseCode, null, response.nextRequestWaitMillis)
                    }
                }
            }
            12 -> {
                // Both statements run against the database passed in, and the timestamp comes from
                // the store's wall clock at the moment of the call.
                val database = input as SQLiteDatabase
                val apply = target as SQLiteEventStore
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                // Dropped-event rows are cleared in the same callback that stamps the last upload
                // time with apply.wallClock.time.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + apply.wallClock.time).execute()
                return null
            }
            13 -> {
                val cursor = input as Cursor
                // Each row gives a long key in column 0 and two strings in columns 1 and 2. For
                // example, rows (5,a,b), (5,c,d), (7,a,b) give {5: two records, 7: one record}.
                // Whether duplicates collapse depends on `LogEventRecord` equality, since each key
                // maps to a `HashSet`.
                while (cursor.moveToNext()) {
                    val moveToNext = cursor.getLong(0)
                    val prepareEvents = target as HashMap<Long, MutableSet<LogEventRecord>>
                    var set = prepareEvents[moveToNext]
                    // A missing key gets a new set stored in the map before the first record is
                    // added, so later rows with the same key reuse it.
                    if (set == null) {
                        set = HashSet()
                        prepareEvents[moveToNext] = set
                    }
                    set.add(
                        LogEventRecord(
                            cursor.getString(1),
                            cursor.getString(2)
                        )
                    )
                }
                return null
            }
            else -> {
                val apply15 = input as SessionEvent
                // The encoder yields a string, which is logged at debug level before being
                // converted to UTF-8 bytes as the return value.
                val encode = SessionEvents.SESSION_EVENT_ENCODER.encode(apply15)
                Log.d("EventGDTLogger", "Session Event: " + encode)
                return encode.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Kind 27 turns each `CuesWithTiming` into an encoded sample for the extractor. Any other kind
     * just appends the cues to the `ImmutableList.Builder` held in `target`.
     */
    override fun accept(`object`: Any) {
        when (kind) {
            27 -> {
                val cuesWithTiming = `object` as CuesWithTiming
                val extractor = target as SubtitleExtractor
                val startTimeUs1: Long = cuesWithTiming.startTimeUs
                val cues = cuesWithTiming.cues
                // The cue list and its duration are encoded to bytes and paired with the start
                // time. The sample therefore keeps the start time, while the end time is used only
                // for the seek check below.
                val binaryAsset = CueSample(
                    startTimeUs1, extractor.cueEncoder.encode(
                        cues,
                        cuesWithTiming.durationUs
                    )
                )
                extractor.samples.add(binaryAsset)
                val k = extractor.seekTimeUs
                // A k of -9223372036854775807 lets every sample through; otherwise only samples
                // ending at or after k are passed on, though each one is still added to
                // extractor.samples first.
                if (k == -9223372036854775807L || cuesWithTiming.endTimeUs >= k) {
                    // For example, with `seekTimeUs` at 5000000, a cue ending at 4000000 is stored
                    // but not written, while one ending at 6000000 is written to output.
                    extractor.writeToOutput(binaryAsset)
                }
            }
            else -> (target as ImmutableList.Builder<CuesWithTiming>).add(`object` as CuesWithTiming)
        }
    }

    /**
     * The two values are forwarded unchanged to the `DispatchingFunction2` in `target`, whatever
     * `kind` is.
     */
    override fun accept(p1: Any?, p2: Any?) {
        (target as DispatchingFunction2).invoke(p1, p2)
    }

    /**
     * The action runs synchronously on the subscribing thread before one placeholder item is
     * emitted. `onComplete` is never called, so subscribers see a single `onNext` and no
     * completion.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        (target as MNAction).run()
        emitter.onNext(Any())
    }

    /**
     * The marker takes the reported colour, then its horizontal bias is computed and the
     * constraints are applied to the root. Bias is (value + 0.5) / 10, so value 0 gives 0.05 and
     * value 3 gives 0.35, placing the marker at the middle of a tenth-wide slot.
     */
    override fun onRenderMarker(color: Int, value: Int) {
        val apply1 = target as PollHotColdComponent
        apply1.requireBinding().markerLine.setBackgroundColor(color)
        apply1.markerConstraints().setHorizontalBias(R.id.markerLine, (value + 0.5f) / 10)
        apply1.markerConstraints().applyTo(apply1.requireBinding().root)
    }

    /**
     * Kind 7 returns the loaded client metrics, kind 8 resets them and returns null, and kind 9
     * returns the result of `cleanUp`. Any other kind schedules each active transport context and
     * returns null.
     */
    override fun execute(): Any? {
        when (kind) {
            7 -> return (target as ClientHealthMetricsStore).loadClientMetrics()
            8 -> {
                val execute = target as Uploader
                execute.clientHealthMetricsStore.resetClientMetrics()
                return null
            }
            9 -> return (target as EventStore).cleanUp()
            else -> {
                val execute = target as WorkInitializer
                // Every context the store reports as active is passed to the scheduler with the
                // same second argument, 1, in the order the iterator yields them.
                val all = execute.store.loadActiveContexts()
                val iterator = all.iterator()
                while (iterator.hasNext()) {
                    val context: TransportContext = iterator.next()
                    execute.scheduler.schedule(context, 1)
                }
                return null
            }
        }
    }

    /**
     * When the flags request read-URI permission, the permission is requested first. If that
     * throws, the content is refused by returning false, and nothing is sent to the view.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var opts: Bundle? = opts
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val grantPermission = inputContentInfo.unwrap() as Parcelable?
            opts = if (opts == null) Bundle() else Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grantPermission)
        }
        val clip = ClipData(inputContentInfo.getDescription(), ClipData.Item(inputContentInfo.getContentUri()))
        val build = ContentInfoCompat.Builder(clip, 2).setLinkUri(inputContentInfo.getLinkUri())
            .setExtras(opts)
            .build()
        // `performReceiveContent` returns the part the view did not consume. Success is reported
        // only when it returns null, meaning the view took everything.
        return ViewCompat.performReceiveContent(target as View, build) == null
    }

    /**
     * The exception is checked before cancellation. A failed task completes the deferred
     * exceptionally, a cancelled task with no exception cancels it, and otherwise the task's
     * result completes it.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val deferred = target as CompletableDeferred<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                deferred.cancel()
            } else {
                deferred.complete(task.result)
            }
        } else {
            deferred.completeExceptionally(exception)
        }
    }

    /**
     * The tab at position `which` shows `features[which]`. The cast fails if that entry is not a
     * `Feature`, and population is skipped when no custom view was inflated.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, which: Int) {
        val apply = target as SolmeBexFragment
        val feature = apply.primarySpaceContext.features[which] as Feature
        val customView = tab.setCustomView(R.layout.feature_tab_layout).getCustomView()
        var binding: FeatureTabLayoutBinding? = null
        if (customView != null) binding = FeatureTabLayoutBinding.bind(customView)
        if (binding != null) {
            apply.populateFeatureTab(binding, false, feature)
        }
    }

    /**
     * The token is stored on the draft first, and all later checks read it back from there. A
     * user-tag prefix turns on user suggestions after a 300 ms delay. A "#" prefix turns on
     * hashtag suggestions only when the model supports hashtags. Anything else hides both lists.
     */
    override fun onQueryReceived(queryToken: QueryToken): List<String> {
        val apply = target as ComposerBarComponent
        apply.getModel().getDraft().suggestionsQuery = queryToken
        val tokenString = apply.getModel().getDraft().suggestionsQuery.tokenString
        val cString = apply.resolveString(R.string.threads_user_tag)
        val value = apply.suggestionsHandler
        if (tokenString.startsWith(cString, false)) {
            apply.showUserSuggestions(true)
            apply.requireBinding().suggestionsRecycler.adapter = null
            // Removing every pending callback before posting keeps only the latest query's runner,
            // so fast typing triggers one lookup.
            value.removeCallbacksAndMessages(null)
            value.postDelayed(apply.suggestionsRunner, 300L)
        } else {
            val tokenString = apply.getModel().getDraft().suggestionsQuery.tokenString
            val hashtagPrefix = "#"
            if (tokenString.startsWith(hashtagPrefix, false) && apply.getModel().getSupportHashtags()) {
                apply.setSuggestions(null)
                val hashtagsMatcher = StringUtil.getHashtagsMatcher(apply.getModel().getDraft().suggestionsQuery.tokenString)
                // For example, the token "#abc" matches "#abc"; the lengths are 4 and 4, the
                // difference is 0, so the list is shown. It is also shown when the token is only
                // "#".
                val isSelected: Boolean = hashtagsMatcher.find() && queryToken.tokenString.length - hashtagsMatcher.group().length == 0
                apply.showHashtagSuggestions(apply.getModel().getDraft().suggestionsQuery.tokenString == hashtagPrefix || isSelected)
                apply.requireBinding().suggestionsRecycler.adapter = null
                value.removeCallbacksAndMessages(null)
                val runner = apply.suggestionsRunner
                val keywords = apply.getModel().getDraft().suggestionsQuery.keywords
                // The hashtag debounce delay is derived from the query keywords by
                // `SuggestionsUtil` instead of the fixed 300 ms used for users.
                value.postDelayed(runner, SuggestionsUtil.getDuration(keywords))
            } else {
                apply.showUserSuggestions(false)
                apply.showHashtagSuggestions(false)
            }
        }
        // An empty list is returned in every case. Suggestions appear only through the runner
        // posted to the handler.
        return ArrayList<String>()
    }

    override fun run(p0: Canvas) {
        // The layout's own clip step hands the canvas back to its private lambda, which draws the
        // children through FrameLayout.dispatchDraw; only reflection reaches that lambda.
        MaskableFrameLayout::class.java.getDeclaredMethod("lambda\$dispatchDraw\$1", Canvas::class.java)
            .apply { isAccessible = true }.invoke(target as MaskableFrameLayout, p0)
    }

    /**
     * Maps a time in microseconds to a FLAC sample number, so the binary search seeker works in
     * sample units.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    /**
     * Kind 3 reports whether a country's code equals the model's billing country code. Kind 23 may
     * show a leave-progress dialog and returns whether it did. Any other kind triggers the
     * camera's left button and returns true.
     */
    override fun acceptValue(data: Any?): Any? {
        when (kind) {
            3 -> {
                return (data as BillingCountryData).countryCode ==
                    (target as BillingAddressComposite).getModel().billingAddress.countryCode
            }
            23 -> {
                val apply12 = target as QuizFragment
                var isSelected: Boolean
                // The dialog is built and shown only when the quiz model asks for an alert on back
                // press. Its title includes the silo name, and the second gutter wraps the dismiss
                // action in a `CapturingAction`.
                if (apply12.quizModel().shouldShowAlertOnBackPress()) {
                    val siloName = apply12.quizModel().getSiloName()
                    val dismissAction = IndexedAction(12)
                    val builder = SmallDialogBuilder()
                    builder.withTitle(MNString.fromStringRes(R.string.quiz_leave_progress_title, siloName))
                    builder.withSubtitle(2131886577)
                    builder.withGutters(
                        ActionWithTitle(2131887805, IndexedAction(13)),
                        ActionWithTitle(2131888555, CapturingAction(dismissAction, 21))
                    )
                    builder.show()
                    isSelected = true
                } else {
                    isSelected = false
                }
                return isSelected
            }
            else -> (target as CameraFragment).onLeftButtonClicked()
        }
        return true
    }

    /**
     * The incoming task is ignored. The captured task's result is read instead, and `getResult`
     * throws if that task has not completed successfully.
     */
    override fun then(task: Task<Any?>): Any? {
        val apply13 = target as Task<*>
        return apply13.result as FirebaseRemoteConfigInfo?
    }

    /**
     * The input is ignored, and the captured fetch response is returned as an already completed
     * task.
     */
    override fun then(container: Any?): Task<Any?> {
        return Tasks.forResult(target as ConfigFetchHandler.FetchResponse)
    }

    /**
     * The generic buffer is narrowed to a subtitle output buffer before the decoder releases it,
     * so any other buffer type fails the cast.
     */
    override fun releaseOutputBuffer(p0: DecoderOutputBuffer) {
        (target as OutputBufferDecoder).releaseOutputBuffer(p0 as DecodedOutputBuffer)
    }

    /**
     * Kind 16 reloads the members loader; any other kind signals a refresh on the recycler
     * component's model.
     */
    override fun onRefresh() {
        when (kind) {
            16 -> (target as SpaceMembersListFragment).membersLoader.refresh()
            else -> (target as RecyclerComponent).getModel().signalOnRefresh()
        }
    }

    /**
     * The call is ignored and the same listener instance is returned for every call, so events
     * from all calls reach one object.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    /**
     * Scroll positions are ignored; any scroll change recomputes the fragment's primary right
     * action.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        (target as BaseAboutPlanFragment<*>).updatePrimaryRightAction()
    }

    /**
     * The command's success is exactly the boolean returned by the drag handle's
     * expand-or-collapse attempt, and the arguments are not read.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return (target as BottomSheetDragHandleView).expandOrCollapseBottomSheetIfPossible()
    }
}
