/*
 * Holds the editable state of a content draft: its text, a link found in that text and at most one
 * media attachment, and it follows that attachment from picked (pending) through uploading or link
 * resolving to uploaded (attached). Subclasses supply the attachment the content already had and
 * the dirty rule; every `hasAny*` check merges the new state with the existing state unless
 * `deleteExistingAttachment` is set. `updateContent` picks a pending link, `resolveLink` turns it
 * into `embeddedLinkData`, and `attachAsset`/`uploadAsset` turn `pendingAsset` into
 * `attachedAsset` or `attachedVideoAsset`. `toAttachment` reads all of this to build what the UI
 * shows. Changes reach observers through `_isDirtyFlow` and the `onAssetChanged` callback.
 */
package com.syrino.android.features.content.shared.data

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.services.MNService
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * Subclasses describe the content's existing attachment through the `existing*` and `hasExisting*`
 * members and define `isDirty()`; the rest of the class reads only those.
 */
abstract class BaseDraft : Embeddable {
    // region ABSTRACT PROPERTIES
    abstract val existingLink: EmbeddedLinkData
    abstract val existingImage: AssetData
    abstract val existingFile: AssetData
    abstract val existingVideo: VideoAssetData
    abstract val hasExistingLink: Boolean
    abstract val hasExistingImage: Boolean
    abstract val hasExistingFile: Boolean
    abstract val hasExistingVideo: Boolean
    /**
     * Style strings passed unchanged to the video and image upload calls in `uploadAsset`.
     */
    abstract val videoAssetStyle: String
    abstract val imageAssetStyle: String
    abstract val supportsMainImageAsset: Boolean
    abstract val supportsVideoAttachment: Boolean
    // endregion

    var pendingAsset: FileInfo = FileInfo.empty
        /**
         * The setter is renamed for the JVM because its default name would clash with the explicit
         * `setPendingAsset(FileInfo)` below; `attachedAsset` and `onAssetChanged` are renamed for
         * the same reason.
         */
        @JvmName("assignPendingAsset") set
    var attachedAsset: AssetData = AssetData()
        @JvmName("assignAttachedAsset") set
    var embeddedLinkData: EmbeddedLinkData = EmbeddedLinkData()

    // region VARIABLES
    var pendingLink: String = ""
    /**
     * Defaults to a no-op, so `uploadAsset` can hand it to the video service even when no listener
     * was added.
     */
    var uploadProgressListener: MNConsumer<Int> = MNConsumer { }
    /**
     * Maps a URL to true once the user has removed that link, so `updateContent` will not offer it
     * again as the pending link; insertion order is kept.
     */
    val urlTrackingMap: MutableMap<String, Boolean> = LinkedHashMap()

    var onAssetChanged: MNAction? = null
        @JvmName("assignOnAssetChanged") set
    var attachedVideoAsset: VideoAssetData = VideoAssetData()
    var suggestionsQuery: QueryToken = QueryToken(String.empty())
    // endregion

    @delegate:Transient
    val _isDirtyFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(isDirty()) }

    /**
     * While an upload runs, each text edit forces the dirty flow to false; otherwise the flow is
     * recomputed from `isDirty()`.
     */
    var content: String = ""
        set(value) {
            field = value
            if (uploadingAsset) {
                _isDirtyFlow.value = false
                return
            }
            _isDirtyFlow.value = isDirty()
        }

    // region STATE VARIABLES
    var editing = false

    /**
     * Three names for one flag: the property getter is renamed because its default JVM name
     * `isEditing()` would clash with the function below.
     */
    var isEditing: Boolean
        @JvmName("editingState") get() = editing
        @JvmName("assignEditingState") set(value) { editing = value }

    fun isEditing(): Boolean = editing

    @get:JvmName("isResolvingLink")
    var resolvingLink = false

    @get:JvmName("isUploadingAsset")
    var uploadingAsset = false

    /**
     * A value from 0 through 100 counts as an upload in progress and pushes false to the dirty
     * flow; any other value, for example -1 or 101, pushes true.
     */
    var uploadAssetProgressPercentage: Int = 0
        set(value) {
            field = value
            val uploadInProgress = value >= 0 && value < 101
            _isDirtyFlow.value = !uploadInProgress
        }

    /**
     * Once true, every `hasAny*` check ignores the existing attachment; `deleteAttachment` sets it
     * and `resetAttachment` clears it.
     */
    var deleteExistingAttachment = false

    open var isCaptionsEnabled: Boolean = false
        set(value) {
            field = value
            _isDirtyFlow.value = isDirty()
        }
    /**
     * Alias of `isCaptionsEnabled`, so its setter also updates the dirty flow.
     */
    var captionsEnabled: Boolean
        get() = isCaptionsEnabled
        @JvmName("assignCaptionsEnabled") set(value) { isCaptionsEnabled = value }
    // endregion

    // region IS ATTACHMENT EXISTING
    val hasExistingAttachment: Boolean
        get() = hasExistingLink || hasExistingFile || hasExistingImage || hasExistingVideo
    // endregion

    // region DOES CONTAIN PENDING ASSET
    val hasPendingAsset: Boolean
        get() = !pendingAsset.isEmpty()
    // endregion

    // region DOES REFERENCE SPECIFIC ASSET TYPE (UPLOADED OR EXISTING)
    val hasAnyFile: Boolean
        get() = hasUploadedFileAsset || hasExistingFile && !deleteExistingAttachment

    /**
     * `&&` binds tighter than `||`, so an uploaded image counts even when the existing attachment
     * is marked for deletion; the file, link and video checks follow the same pattern.
     */
    val hasAnyImage: Boolean
        get() = hasUploadedImageAsset || hasExistingImage && !deleteExistingAttachment

    val hasAnyLink: Boolean
        get() = hasResolvedLink || hasExistingLink && !deleteExistingAttachment

    val hasAnyVideo: Boolean
        get() = hasUploadedVideoAsset || hasExistingVideo && !deleteExistingAttachment
    // endregion

    // region PENDING ASSET TYPE CHECKS
    @get:JvmName("hasPendingFileAsset")
    val hasPendingFileAsset: Boolean
        get() = hasPendingAsset && !pendingAsset.isImage

    val hasPendingImageAsset: Boolean
        get() = hasPendingAsset && pendingAsset.isImage

    val hasPendingLink: Boolean
        get() = pendingLink.isNotBlank()

    /**
     * Within the parentheses `&&` binds first, so it reads: host, or moderator with the moderator
     * flag, or anyone with the member flag. A pending video that fails any condition is not an
     * image, so `hasPendingFileAsset` is true for it and it goes through the file upload path.
     */
    val hasPendingVideoAsset: Boolean
        get() =
            supportsVideoAttachment
                && hasPendingAsset
                && pendingAsset.isVideo
                && Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)
                && (User.current().isHost()
                || Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_NATIVE_VIDEO_CREATION) && User.current().isModerator()
                || Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_NATIVE_VIDEO_CREATION))
    // endregion

    // region RESOLVED ASSET TYPE CHECKS
    override val hasAttachment: Boolean
        get() = hasAnyLink || hasAnyImage || hasAnyFile || hasAnyVideo

    val hasResolvedLink: Boolean
        get() = !embeddedLinkData.isEmpty()
    // endregion

    // region REFERENCES TO UPLOADED ASSETS (ATTACHED)
    val hasUploadedAsset: Boolean
        get() = attachedAsset.isNotEmpty() || attachedVideoAsset.isNotEmpty()

    val hasUploadedFileAsset: Boolean
        get() = attachedAsset.isNotEmpty() && !attachedAsset.isImage

    val hasUploadedImageAsset: Boolean
        get() = attachedAsset.isNotEmpty() && attachedAsset.isImage

    val hasUploadedVideoAsset: Boolean
        get() = attachedVideoAsset.isNotEmpty()

    /**
     * Java callers see this getter as `newAsset()`, and the video getter below as
     * `newVideoAssetValue()`.
     */
    @get:JvmName("newAsset")
    val newAsset: AssetData
        get() = attachedAsset

    val newLink: EmbeddedLinkData
        get() = embeddedLinkData

    @get:JvmName("newVideoAssetValue")
    val newVideoAsset: VideoAssetData
        get() = attachedVideoAsset
    fun newVideoAsset(): VideoAssetData = attachedVideoAsset
    // endregion

    // region HAS NEW ATTACHMENT
    val hasNewAttachment: Boolean
        get() =
            hasResolvedLink
                || hasUploadedImageAsset
                || hasUploadedFileAsset
                || hasUploadedVideoAsset
    // endregion

    @get:JvmName("hasContent")
    val hasContent: Boolean
        get() = content.isNotEmpty()

    // region DIRTY STATE
    abstract fun isDirty(): Boolean
    /**
     * Renamed for the JVM because the default getter name `isDirty()` would clash with the
     * abstract function.
     */
    val isDirty: Boolean @JvmName("isDirtyValue") get() = isDirty()

    /**
     * True once anything new is resolved or uploaded, or the existing attachment is marked for
     * deletion; a pending but unfinished asset or link does not count.
     */
    open val isAttachmentDirty: Boolean
        get() =
            hasResolvedLink
                || hasUploadedAsset
                || deleteExistingAttachment

    /**
     * Captions count as changed for a newly uploaded video, for an existing video marked for
     * deletion, or when the caption toggle differs from the existing video's setting.
     */
    val isCaptionsDirty: Boolean
        get() =
            hasUploadedVideoAsset
                || deleteExistingAttachment && hasExistingVideo
                || hasExistingVideo && existingVideo.isCaptionsEnabled != isCaptionsEnabled

    val isDirtyFlow: Flow<Boolean>
        get() = _isDirtyFlow

    /**
     * True while a link resolve or an upload is running; both flags are cleared in their
     * callbacks.
     */
    val isPendingOperation: Boolean
        get() = resolvingLink || uploadingAsset
    // endregion

    // region PUBLIC METHODS
    fun addUploadProgressListener(progressListener: MNConsumer<Int>) {
        uploadProgressListener = progressListener
    }

    fun setPendingAsset(fileInfo: FileInfo) {
        pendingAsset = fileInfo
    }

    fun setAttachedAsset(assetData: AssetData) {
        attachedAsset = assetData
    }

    private var uploadService: VideoUploadService? = null
    /**
     * Filled from the video service's command handler in `uploadAsset`; `cancelRequest` only acts
     * when both this and the bound service are present.
     */
    var pendingCommand: Command<*>? = null
    private var bound = false

    fun cancelRequest() {
        pendingCommand?.let {
            Timber.d("Canceling Request")
            uploadService?.cancelRequest(it)
        }
    }

    /**
     * Checks run in order, so a video always wins over image, file and link. While a link is
     * resolving, the method returns without calling either callback. When nothing is attached,
     * `onRemoveAndContinue` runs at once and no dialog is shown.
     */
    fun checkAttachmentAssociatedToDraft(
        newMediaType: Int,
        onCancel: MNAction,
        onRemoveAndContinue: MNAction,
    ) {
        // Media type codes for the replacement dialog: 1 video, 2 image, 3 file, 0 link
        val existingMediaType = when {
            hasExistingVideo && !deleteExistingAttachment
                || hasPendingVideoAsset
                || hasUploadedVideoAsset -> 1
            resolvingLink -> {
                Timber.d("Ignoring click event due to previous pending operation.")
                return
            }
            hasAnyImage || hasPendingImageAsset -> 2
            hasAnyFile || hasPendingFileAsset -> 3
            hasAnyLink || hasPendingLink -> 0
            else -> {
                onRemoveAndContinue.run()
                return
            }
        }
        DialogUtil.displayContentReplacementAlertDialog(
            existingMediaType,
            newMediaType,
            onCancel,
            onRemoveAndContinue
        )
    }
    // endregion

    fun deleteAttachment() {
        // Cleared before the request is cancelled so `isPendingOperation` is false straight away,
        // and the captions setter also pushes a new dirty value.
        uploadingAsset = false
        isCaptionsEnabled = false
        cancelRequest()
        Timber.d("Deleting Attachment...")
        // Any existing attachment, including a video, sets the delete flag here.
        if (hasExistingLink || hasExistingImage || hasExistingFile || hasExistingVideo) {
            Timber.d("Marking flag to delete existing content attachment.")
            deleteExistingAttachment = true
        }
        pendingAsset = FileInfo.empty
        // Marks the resolved link's URL as removed, so that `updateContent` skips it later even
        // when it is still in the text.
        if (embeddedLinkData.isNotEmpty()) {
            Timber.d("Contextual Blacklisting Link: ${embeddedLinkData.url}")
            urlTrackingMap[embeddedLinkData.url] = true
        }
        pendingLink = String.empty()
        embeddedLinkData = EmbeddedLinkData()
        attachedAsset = AssetData()
        attachedVideoAsset = VideoAssetData()
        // Pushed last, after every field is cleared, so observers see the final state.
        _isDirtyFlow.value = isDirty()
    }

    open fun finalizeContent(): String {
        var finalizedContent = StringUtil.removeJunk(content)
        if (embeddedLinkData.isNotEmpty() && finalizedContent == embeddedLinkData.url) {
            finalizedContent = ""
        }
        return finalizedContent
    }

    /**
     * Applies a thumbnail event only when its asset id matches the draft's new video, or the
     * existing video while that is not marked for deletion.
     */
    fun realtimeAssetUpdate(payload: VideoThumbnailCapturedData) {
        val draftHasVideoAsset = newVideoAsset.id == payload.externalAssetId
        val originalVideoAsset = !deleteExistingAttachment
            && (existingVideo.id == payload.externalAssetId)
        if (hasAnyVideo && (draftHasVideoAsset || originalVideoAsset)) {
            // Storing the thumbnail as `attachedAsset` makes `hasUploadedImageAsset` true, and
            // `toAttachment` then uses it as the video's preview image.
            attachedAsset = AssetData.createImageAssetFromRealtime(payload)
            notifyAssetChange()
        }
    }

    /**
     * Unlike `deleteAttachment`, this clears the deletion flag, so the existing attachment counts
     * again. It does not touch `uploadingAsset`, the URL tracking map or the dirty flow.
     */
    fun resetAttachment() {
        cancelRequest()
        deleteExistingAttachment = false
        pendingAsset = FileInfo.empty
        pendingLink = String.empty()
        embeddedLinkData = EmbeddedLinkData()
        attachedAsset = AssetData()
        attachedVideoAsset = VideoAssetData()
    }

    fun resolveLink(
        handler: SubscriptionHandler,
        onComplete: MNAction,
    ) {
        // Only one resolve runs at a time; in every path `onComplete` is called exactly once,
        // including when nothing is resolved.
        if (!resolvingLink && hasPendingLink) {
            Timber.d("Resolving Pending Link: $pendingLink...")
            resolvingLink = true
            NetworkPresenter.resolveEmbeddedLink(
                handler,
                pendingLink,
                "default",
                { _: String, linkData: EmbeddedLinkData ->
                    resolvingLink = false
                    // `pendingLink` is kept after success; `updateContent` clears it once
                    // `hasAttachment` turns true.
                    embeddedLinkData = linkData
                    MNCallback.safeInvoke(onComplete)
                },
                { _: String, _: CommandError ->
                    resolvingLink = false
                    // On failure `embeddedLinkData` is left as it was, so `hasResolvedLink` does
                    // not change.
                    MNCallback.safeInvoke(onComplete)
                },
            )
        } else {
            MNCallback.safeInvoke(onComplete)
        }
    }

    /**
     * Text assigned through `content` updates the dirty flow before the link scan runs.
     */
    open fun updateContent(input: String) {
        content = HtmlUtil.replaceNewlineWithBreak(input).trim()
        // Links are only detected while the draft has no attachment; any attachment clears the
        // pending link.
        if (!hasAttachment) {
            val urls = UrlUtil.findUrlsInString(content)
            if (urls.isNotEmpty()) {
                // Forget tracked links that are no longer in the content
                urlTrackingMap.entries.retainAll { urls.contains(it.key) }
                // Picks the first URL not marked true. For example, text with a.com and b.com
                // after the a.com link was deleted keeps {a.com: true}, so the pending link
                // becomes b.com.
                pendingLink = urls.firstOrNull { !HackUtil.getOrDefault(urlTrackingMap, it, false) }.orEmpty()
            } else {
                urlTrackingMap.clear()
                pendingLink = ""
            }
        } else {
            pendingLink = ""
        }
    }

    /** Attaches [gif] (its full-size image) as the asset to upload with the draft. */
    fun addGifAttachment(gif: Gif) {
        // The GIF is pending as an external file, not a local one; it is uploaded through
        // `uploadAsset` like any other pending asset.
        pendingAsset = ExternalFileInfo.create("image/gif", gif.originalUrl, "tenor")
    }

    /** The attachments changed: the listener redraws and the dirty state is read again. */
    fun notifyDataChanged() {
        onAssetChanged?.run()
        _isDirtyFlow.value = isDirty()
    }

    fun setOnAssetChanged(action: MNAction) {
        onAssetChanged = action
    }

    /** Takes [fileInfo] as the asset to attach and uploads it. */
    fun attachAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
        fileInfo: FileInfo,
    ) {
        // The listener runs before the upload starts, so the UI can show the pending asset with
        // `toAttachment`'s "starting" status.
        pendingAsset = fileInfo
        onAssetChanged?.run()
        uploadAsset(handler, onSuccess, onError)
    }

    fun uploadAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        // Another call while an upload runs, or with nothing pending, starts nothing and reports
        // success at once.
        if (uploadingAsset || !hasPendingAsset) {
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Both callbacks clear `uploadingAsset`; only success clears the pending asset, so after
        // an error `uploadAsset` can be called again with the same file.
        val successCallback = MNConsumer<Any> { asset ->
            uploadingAsset = false
            pendingAsset = FileInfo.empty
            // A `VideoAssetData` result is checked first and goes to the video slot; an
            // `AssetData` result goes to the general slot.
            if (asset is VideoAssetData) {
                attachedVideoAsset = asset
            } else if (asset is AssetData) {
                attachedAsset = asset
            }
            onSuccess.run()
        }
        val errorCallback = MNConsumer<CommandError> { error ->
            uploadingAsset = false
            onError.accept(error)
        }

        // The id of the video the image upload is tied to: the existing video unless it is marked
        // for deletion, otherwise the new one. `takeIf` below passes null when the id is -1 or
        // lower.
        val assetId = if (hasExistingVideo && !deleteExistingAttachment) {
            existingVideo.id
        } else {
            attachedVideoAsset.id
        }

        // Set before the upload is dispatched, so the content setter reports not-dirty during the
        // upload and repeat calls return early.
        uploadingAsset = true

        // The branch order matches the pending checks: allowed video, then image, and everything
        // else, including a disallowed video, as a plain file.
        if (hasPendingVideoAsset) {
            AppUtil.startVideoUpload(
                pendingAsset as LocalFileInfo,
                videoAssetStyle,
                object : ServiceConnection {

                    override fun onServiceConnected(className: ComponentName, service: IBinder) {
                        val videoService = (service as MNService.LocalBinder).service as VideoUploadService
                        videoService.setOnSuccessHandler(successCallback)
                        videoService.setOnProgressUpdateHandler(uploadProgressListener)
                        // Keeps the service's current command so `cancelRequest` can stop this
                        // upload later.
                        videoService.setOnCommandSetHandler { command -> pendingCommand = command }
                        videoService.setOnErrorHandler(errorCallback)
                        bound = true
                        uploadService = videoService
                    }

                    override fun onServiceDisconnected(className: ComponentName) {
                        uploadService = null
                        bound = false
                    }
                })
        } else if (hasPendingImageAsset) {
            AssetHandler.uploadAsset(
                handler,
                pendingAsset,
                imageAssetStyle,
                supportsMainImageAsset,
                assetId.takeIf { it > -1L },
                successCallback,
                errorCallback,
            )
        } else {
            AssetHandler.uploadFile(
                handler,
                pendingAsset,
                successCallback,
                errorCallback,
            )
        }
    }

    /**
     * Pending assets come first, and each is shown as a placeholder with status "starting",
     * holding the local file's data when there is a local file. Next comes any video with a
     * preview image, then new attachments, then existing ones not marked for deletion, and
     * otherwise an empty attachment.
     */
    override fun toAttachment(): BaseAttachment {
        if (hasPendingVideoAsset) {
            val asset = if (pendingAsset is LocalFileInfo) {
                val localFile = pendingAsset as LocalFileInfo
                VideoAssetData().apply {
                    name = localFile.filename
                    status = "starting"
                }
            } else {
                VideoAssetData()
            }
            return VideoAttachment.create(asset)
        }

        if (hasPendingImageAsset) {
            val asset = if (pendingAsset is LocalFileInfo) {
                val localFile = pendingAsset as LocalFileInfo
                localFile.toAssetData().apply {
                    status = "starting"
                }
            } else {
                AssetData()
            }
            return ImageAttachment.create(asset)
        }

        if (hasPendingFileAsset) {
            val asset = if (pendingAsset is LocalFileInfo) {
                val localFile = pendingAsset as LocalFileInfo
                localFile.toAssetData().apply {
                    status = "starting"
                }
            } else {
                AssetData()
            }
            return FileAttachment.create(asset)
        }

        // The preview prefers a newly uploaded image, such as a realtime thumbnail, over the
        // existing image; the video itself prefers the existing one unless it is marked for
        // deletion.
        if (hasAnyVideo) {
            val previewAsset = if (hasUploadedImageAsset) {
                newAsset
            } else if (hasExistingImage && !deleteExistingAttachment) {
                existingImage
            } else {
                AssetData()
            }
            return if (hasExistingVideo && !deleteExistingAttachment) {
                VideoAttachment.create(existingVideo, previewAsset)
            } else {
                VideoAttachment.create(newVideoAsset, previewAsset)
            }
        }

        // Within each group the order is image, file, link, so an image hides a link stored at the
        // same time.
        return if (hasNewAttachment) {
            when {
                hasAnyImage -> ImageAttachment.create(newAsset)
                hasAnyFile -> FileAttachment.create(newAsset)
                hasAnyLink -> newLink.toAttachment()
                else -> EmptyAttachment()
            }
        } else if (!deleteExistingAttachment) {
            when {
                hasExistingImage -> ImageAttachment.create(existingImage)
                hasExistingFile -> FileAttachment.create(existingFile)
                hasExistingLink -> existingLink.toAttachment()
                else -> EmptyAttachment()
            }
        } else {
            EmptyAttachment()
        }
    }

    /**
     * When the existing attachment is marked for deletion or a video was uploaded, the status goes
     * to the new asset, with the video first. Otherwise it goes to the existing file, image or
     * video, in that order. The change listener runs in every case.
     */
    fun updateAssetStatus(newStatus: String) {
        when {
            deleteExistingAttachment || hasUploadedVideoAsset -> {
                if (hasUploadedVideoAsset) {
                    newVideoAsset.status = newStatus
                } else {
                    newAsset.status = newStatus
                }
            }
            hasExistingFile -> existingFile.status = newStatus
            hasExistingImage -> existingImage.status = newStatus
            hasExistingVideo -> existingVideo.status = newStatus
        }
        notifyAssetChange()
    }

    fun updateAssetStatusByRealtimeEvent(payload: VideoTranscodingFinishedData) {
        // Uses the same priority as `uploadAsset`: the existing video unless it is marked for
        // deletion, then the uploaded video, and otherwise -1.
        val assetId = when {
            hasExistingVideo && !deleteExistingAttachment -> existingVideo.id
            hasUploadedVideoAsset -> newVideoAsset.id
            else -> -1L
        }
        if (hasAnyVideo && assetId == payload.assetId) {
            updateAssetStatus(payload.assetStatus)
            // The success toast appears only outside edit mode, for the current user's own upload
            // and only when the status is "complete".
            if (!editing
                && payload.creatorId == User.current().id
                && payload.assetStatus == "complete"
            ) {
                ToastUtil.showSuccess(R.string.video_asset_complete_toast)
            }
        }
    }

    fun notifyAssetChange() {
        onAssetChanged?.let {
            it.run()
        }
    }
}
