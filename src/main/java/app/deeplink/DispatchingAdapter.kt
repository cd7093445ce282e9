/*
 * Adapts one target object to many callback interfaces. Each override casts target to the type
 * that interface needs and then delegates to it or acts on it. The field kind picks the behaviour
 * in get, handle, then and both single-purpose accept overloads; every other method ignores it. A
 * mismatch between kind and the runtime type of target shows up as a ClassCastException when the
 * method is called. target and kind are fixed at construction and are the only state.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.deeplink

import androidx.media3.common.C
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.functions.BiFunction
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.util.HintUtils
import io.sentry.util.LogUtils
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.ResponseBody
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.input.CharSequenceInputStream
import org.apache.commons.io.input.SequenceReader
import org.apache.commons.io.input.UncheckedBufferedReader
import org.apache.commons.io.input.UncheckedFilterInputStream
import org.apache.commons.io.input.UncheckedFilterReader
import org.apache.commons.io.output.UncheckedFilterOutputStream
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.reflect.Typed
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeFilter
import org.jsoup.select.NodeVisitor
import retrofit2.Converter
import timber.log.Timber
import app.launch.IntentLaunchTask
import functions.misc.DispatchingFunction1
import functions.misc.DispatchingFunction2
import webui.callbacks.WebResultConsumer

/**
 * DispatchingAdapter implements several callback interfaces on behalf of [target];
 * where one method serves several callers, [kind] selects the behaviour.
 */
class DispatchingAdapter(
    val target: Any,
    val kind: Int,
) :
    Branch.BranchReferralInitListener,
    HintUtils.SentryHintFallback,
    Scope.IWithPropagationContext,
    Deferred.DeferredHandler<Any>,
    Converter<ResponseBody, Any?>,
    BiFunction<Any, Any, Any>,
    Continuation<Any?, Any?>,
    IOSupplier<Any?>,
    IOTriConsumer<Any, Any, Any>,
    Functions.FailableSupplier<Any?, Throwable>,
    NodeVisitor,
    NodeFilter,
    MNResponder<Any?, Any?>,
    Typed<Any>,
    RequirementsWatcher.Listener,
    CacheWriter.ProgressListener,
    OnSuccessListener<Any?> {
    override fun accept(o: Any, o2: Any, o3: Any) {
        // The stream's own write(bytes, offset, length) lambda: the bytes go to the wrapped stream.
        (target as UncheckedFilterOutputStream).out.write(o as ByteArray, o2 as Int, o3 as Int)
    }
    /**
     * The value from the DispatchingFunction2 is cast to CourseProgressAndContent, so any other
     * result type throws here.
     */
    override fun apply(o: Any, o2: Any): Any {
        return (target as DispatchingFunction2).invoke(o, o2) as CourseProgressAndContent
    }
    /**
     * A body reporting zero length yields null without calling the wrapped converter. An unknown
     * length (OkHttp reports -1) is still delegated.
     */
    override fun convert(o: ResponseBody): Any? {
        return if (o.contentLength() == 0L) null else (target as Converter<ResponseBody, Any?>).convert(o)
    }
    /**
     * Kinds 10 to 14 each build a stream or reader from the builder held in target. Every other
     * kind falls through to calling target as a FailableCallable.
     */
    override fun get(): Any? {
        when (kind) {
            10 -> {
                val builder = target as CharSequenceInputStream.Builder
                return CharSequenceInputStream(builder.charSequence, builder.bufferSize, builder.charsetEncoder)
            }
            11 -> return (target as SequenceReader).nextReader()
            12 -> {
                val builder = target as UncheckedBufferedReader.Builder
                // checkOrigin runs before getReader, so a builder with no origin fails before any
                // reader is opened.
                return UncheckedBufferedReader(builder.checkOrigin().getReader(builder.charset), builder.bufferSize)
            }
            13 -> return UncheckedFilterInputStream((target as UncheckedFilterInputStream.Builder).inputStream)
            14 -> {
                val builder = target as UncheckedFilterReader.Builder
                return UncheckedFilterReader(builder.checkOrigin().getReader(builder.charset))
            }
        }
        // This is reached for every kind outside 10 to 14, including kinds meant for the other
        // overrides.
        return (target as Functions.FailableCallable<Any?, Throwable>).call()
    }
    /**
     * Returns target itself, which must already be a Type.
     */
    override fun getType(): Type {
        return target as Type
    }
    /**
     * Kind 4 stores the provided native component in the proxy. Every other kind treats the
     * provider as remote-config interop and subscribes target to rollout changes under "firebase".
     */
    override fun handle(provider: Provider<Any>) {
        when (kind) {
            4 -> {
                val t = target as CrashlyticsNativeComponentDeferredProxy
                Logger.getLogger().d("Crashlytics native component now available.")
                t.availableNativeComponent.set(provider.get() as CrashlyticsNativeComponent)
            }
            else -> {
                val remoteConfigInterop = provider.get() as FirebaseRemoteConfigInterop
                remoteConfigInterop.registerRolloutsStateSubscriber("firebase", target as CrashlyticsRemoteConfigListener)
                Logger.getLogger().d("Registering RemoteConfig Rollouts subscriber")
            }
        }
    }
    // NodeVisitor and NodeFilter both declare head/tail(Node, Int) with other return types: this one
    // override serves both (Kotlin adds the NodeVisitor bridge); a StringBuilder target is the visitor.
    @Suppress("RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    override fun head(node: Node, i: Int): NodeFilter.FilterResult {
        // The runtime type of target decides the role. A StringBuilder makes this a visitor that
        // collects raw node data and never stops. Otherwise target is an AtomicBoolean flag set by
        // the filter logic below.
        if (target is StringBuilder) {
            headVisitor(node, i)
            return NodeFilter.FilterResult.CONTINUE
        }
        // The first non-blank text node sets the flag and STOP ends the whole traversal.
        // Whitespace-only text and all other nodes continue. In jsoup CDataNode extends TextNode,
        // so non-blank CDATA also sets the flag.
        if (node is TextNode && !node.isBlank) {
            (target as AtomicBoolean).set(true)
            return NodeFilter.FilterResult.STOP
        }
        return NodeFilter.FilterResult.CONTINUE
    }
    /**
     * target serves as the failure action. It is invoked on every path that does not pass the link
     * to DeepLinkManager: missing params, an error, an unparsable key, or a link that was not
     * clicked.
     */
    override fun onInitFinished(branchUniversalObject: JSONObject?, error: BranchError?) {
        val onFailure = target as IntentLaunchTask
        if (branchUniversalObject != null && error == null) {
            try {
                MarketingInfo.getInstance().handleBranchIOParams(branchUniversalObject)
                // getString throws JSONException when the key is absent. That exception is caught
                // below and turns into the failure action.
                var deepLinkPath = branchUniversalObject.getString("\$deeplink_path")
                Timber.d("Handling Branch IO link: $deepLinkPath, referring params: $branchUniversalObject")
                // The MUAT is stripped only when the match is not flagged as guaranteed; a missing
                // flag counts as not guaranteed.
                if (!branchUniversalObject.optBoolean("+match_guaranteed", false)) {
                    Timber.d("Removing MUAT from Branch IO link because match wasn't guaranteed")
                    deepLinkPath = UrlUtil.removeMuat(deepLinkPath)
                }
                // Only a link flagged as clicked is handled. The launch state is set to READY
                // before handleLink so that handling sees the ready state.
                if (branchUniversalObject.optBoolean("+clicked_branch_link", false)) {
                    LaunchManager.state = LaunchManager.State.READY
                    Timber.d("Executing Branch IO URI: $deepLinkPath")
                    DeepLinkManager.handleLink(deepLinkPath, forceBrowser = false, isBranchLink = true)
                } else {
                    Timber.d("Branch was not OK with us handling this intent")
                    onFailure.invoke()
                }
            } catch (e1: JSONException) {
                Timber.w("Could not parse Branch IO Data: ${e1.message}")
                onFailure.invoke()
            }
        } else if (error != null) {
            Timber.w("Could not initialize Branch Deep Link Session: ${error.message}")
            onFailure.invoke()
        } else {
            Timber.w("Could not initialize Branch Deep Link Session, referring params were null")
            onFailure.invoke()
        }
    }
    /**
     * Converts the cached byte count to a percentage before forwarding it. For example,
     * contentLength 2000 and bytesCached 500 give 500 * 100 / 2000 = 25.0. With no listener set,
     * nothing happens.
     */
    override fun onProgress(contentLength: Long, bytesCached: Long, totalCachedBytes: Long) {
        val length = (target as ProgressiveDownloader).progressListener
        if (length != null) {
            var v = -1.0f
            // An unknown length (C.LENGTH_UNSET) or a zero length would make the division
            // meaningless, so the percentage stays at -1.
            if (contentLength != C.LENGTH_UNSET.toLong() && contentLength != 0L) {
                v = bytesCached * 100.0f / contentLength
            }
            length.onProgress(contentLength, bytesCached, v)
        }
    }
    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, stateChanges: Int) {
        (target as DownloadManager).onRequirementsStateChanged(requirementsWatcher, stateChanges)
    }
    override fun onSuccess(o: Any?) {
        (target as DispatchingFunction1).invoke(o)
    }
    /**
     * Kind 8 reports whether a Crashlytics report was enqueued, as a Boolean. Kind 9 releases a
     * latch. Kind 19 runs a Runnable. Every other kind chains through a SuccessContinuation and
     * passes failures on as a failed or cancelled task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            8 -> {
                if (task.isSuccessful) {
                    val reportWithSessionId = task.result as CrashlyticsReportWithSessionId
                    Logger.getLogger()
                        .d("Crashlytics report successfully enqueued to DataTransport: " + reportWithSessionId.sessionId)
                    val reportFile: File = reportWithSessionId.reportFile
                    // A failed delete is only logged; the method still returns true because
                    // enqueuing succeeded.
                    if (reportFile.delete()) {
                        Logger.getLogger().d("Deleted report file: " + reportFile.path)
                    } else {
                        Logger.getLogger().w("Crashlytics could not delete report file: " + reportFile.path)
                    }
                    return true
                } else {
                    Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.exception)
                    return false
                }
            }
            9 -> {
                ((target as CountDownLatch).countDown())
                return null
            }
            19 -> {
                val task1 = target as Runnable
                task1.run()
                return Tasks.forResult<Any?>(null)
            }
        }
        if (task.isSuccessful) {
            return (target as SuccessContinuation<Any?, Any?>).then(task.result)
        }
        val exception = task.exception
        // An unsuccessful task with no exception is treated as cancelled.
        return if (exception != null) Tasks.forException<Any?>(exception) else Tasks.forCanceled<Any?>()
    }
    /**
     * The incoming context is ignored; the scope always receives a newly created
     * PropagationContext.
     */
    override fun accept(context: PropagationContext) {
        val scope = target as IScope
        val newContext = PropagationContext()
        scope.setPropagationContext(newContext)
    }
    /**
     * Kind 1 logs that o is not an instance of class1 through target as an ILogger. Any other kind
     * passes o to a SentryNullableConsumer and ignores class1.
     */
    override fun accept(o: Any?, class1: Class<*>) {
        when (kind) {
            1 -> {
                LogUtils.logNotInstanceOf(class1, o, target as ILogger)
                return
            }
        }
        (target as HintUtils.SentryNullableConsumer<Any?>).accept(o)
    }
    /**
     * Kinds 21 and 27 and the default return true; only kind 22 returns false. Each one runs its
     * fragment's action first.
     */
    override fun accept(observable: Any?): Any {
        when (kind) {
            21 -> {
                val action = (target as ReadyToGoCreatorFragment).onDismiss
                action.run()
                return true
            }
            22 -> {
                ((target as ReadyToGoInviteeFragment).actionLazy.value as MNAction).run()
                return false
            }
            27 -> {
                (target as InternalCancelProgressFragmentModel).goBack()
                return true
            }
            else -> {
                val st = target as WebFragment
                st.jsFunctions.handleBackButton(WebResultConsumer(st, 2))
                return true
            }
        }
    }
    /**
     * tail never prunes or stops traversal, so head alone decides what happens during a walk.
     */
    @Suppress("RETURN_TYPE_MISMATCH_ON_OVERRIDE")
    override fun tail(node: Node, i: Int): NodeFilter.FilterResult = NodeFilter.FilterResult.CONTINUE
    /**
     * Appends the raw content of DataNode (wholeData), Comment (data) and CDataNode (wholeText).
     * Elements and ordinary text nodes add nothing.
     */
    fun headVisitor(node: Node, i: Int) {
        if (node is DataNode) {
            (target as StringBuilder).append((node as DataNode).wholeData)
        } else if (node is Comment) {
            (target as StringBuilder).append((node as Comment).data)
        } else if (node is CDataNode) {
            (target as StringBuilder).append((node as CDataNode).wholeText)
        }
    }
}
