/*
 * Holds the settings, texts and listener callbacks that a screen configures for
 * ComposerBarComponent, and gives access to the draft stored in DraftRepository under
 * draftRepositoryKey. Each setter carries a @JvmName, so the generated Java setters become
 * assign... methods and do not clash with the chaining set... methods, which return this model.
 * The component reads the settings when rendering and passes user actions through the signal
 * methods. Each signal method calls the matching listener when one is set and does nothing
 * otherwise.
 */
package com.syrino.android.features.content.shared

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.FileUploadUtil

/**
 * Model of [ComposerBarComponent], the one-line composer under a chat or a post's comments. The
 * text and attachment being written live in the draft kept in [DraftRepository] under
 * [draftRepositoryKey]; the screen sets what the bar offers and the listeners it calls.
 *
 * Each setting can be assigned as a property or set with its chaining setter.
 */
class ComposerBarModel : BaseComponentModel<ComposerBarModel>() {
    /**
     * Every read of draft uses the current key, so changing the key switches to a different stored
     * draft without carrying over the old draft's content.
     */
    var draftRepositoryKey: String = String.empty()
        @JvmName("assignDraftRepositoryKey") set

    /** The draft under [draftRepositoryKey]; an empty chat draft is kept there when none is. */
    val draft: BaseDraft
        /**
         * Reading draft when the key has no entry creates an empty DraftChat and stores it, so
         * even a plain read adds an entry to DraftRepository. The getter's JVM name is
         * currentDraft so that getDraft() below can exist.
         */
        @JvmName("currentDraft") get() = DraftRepository[draftRepositoryKey]
            ?: DraftChat().also { DraftRepository[draftRepositoryKey] = it }

    fun getDraft(): BaseDraft = draft

    /**
     * Stays at -1 until a screen sets a space; it is copied into the hashtag adapter when that
     * adapter is first created.
     */
    var spaceId: Long = -1
        @JvmName("assignSpaceId") set
    var hashtagEntityType: HashtagEntityType = HashtagEntityType.POST
        @JvmName("assignHashtagEntityType") set
    var hashtagField: HashtagField = HashtagField.TEXT
        @JvmName("assignHashtagField") set
    var supportFileAttachments: Boolean = true
        @JvmName("assignSupportFileAttachments") set
    /**
     * File attachments are on by default and video is off; the component shows or hides those
     * attach buttons according to these flags.
     */
    var supportVideoAttachments: Boolean = false
        @JvmName("assignSupportVideoAttachments") set
    /** Whether "#" in the input offers hashtag suggestions. */
    var supportHashtags: Boolean = true
        @JvmName("hashtagsSupported") get
        @JvmName("assignSupportHashtags") set

    /**
     * An explicit accessor, possible because the property's JVM getter is named hashtagsSupported.
     */
    fun getSupportHashtags(): Boolean = supportHashtags
    var contrastStyle: ContrastStyle = ContrastStyle.LIGHT
        @JvmName("assignContrastStyle") set

    @StringRes
    var commitButtonTextRes: Int = 0
        @JvmName("assignCommitButtonTextRes") set

    @DrawableRes
    var commitButtonIconRes: Int = 0
        @JvmName("assignCommitButtonIconRes") set

    /**
     * MNString.EMPTY means no hint. hasHintText and hasContextText below compare against EMPTY
     * with !=, so they rely on MNString's equals.
     */
    var hintText: MNString = MNString.EMPTY
        @JvmName("assignHintText") set
    var contextText: MNString = MNString.EMPTY
        @JvmName("assignContextText") set

    /**
     * A single instance per model, handed to the GIF picker when it opens.
     */
    val analyticsContext: AnalyticsContext = AnalyticsContext()

    var onAttachImageClickListener: MNAction? = null
        @JvmName("assignOnAttachImageClickListener") set
    var onAttachFileClickListener: MNAction? = null
        @JvmName("assignOnAttachFileClickListener") set
    var onAttachMediaClickListener: MNAction? = null
        @JvmName("assignOnAttachMediaClickListener") set
    /**
     * Receives a consumer to call with the picked file. The component shows the GIF button only
     * while this listener is set.
     */
    var onAttachGifClickListener: MNConsumer<MNConsumer<ExternalFileInfo>>? = null
        @JvmName("assignOnAttachGifClickListener") set
    /**
     * Receives a completion action. The component passes one that refreshes the bar, so the screen
     * has to run it once sending finishes for the bar to re-render.
     */
    var onCommitClickListener: MNConsumer<MNAction>? = null
        @JvmName("assignOnCommitClickListener") set
    /** Drops the reply/edit the context line names (a tap on the context line). */
    var onCancelClickListener: MNAction? = null
        @JvmName("assignOnCancelClickListener") set
    var onTypingListener: MNConsumer<Boolean>? = null
        @JvmName("assignOnTypingListener") set
    var onTouch: MNResult<Boolean>? = null
        @JvmName("assignOnTouch") set
    var onInputFieldTouch: MNResult<Boolean>? = null
        @JvmName("assignOnInputFieldTouch") set

    /** Told of the upload progress of the draft's attachment, in percent. */
    var uploadProgress: MNConsumer<Int> = MNConsumer { }

    /** Told of whole-number choices made in the bar (the upload progress of the attachment). */
    val integerConsumer: MNConsumer<Int>
        get() = uploadProgress

    val hasContextText: Boolean
        get() = contextText != MNString.EMPTY

    val hasHintText: Boolean
        get() = hintText != MNString.EMPTY

    // region chaining setters

    fun setDraftRepositoryKey(key: String): ComposerBarModel = apply { draftRepositoryKey = key }

    fun setSpaceId(id: Long): ComposerBarModel = apply { spaceId = id }

    fun setHashtagEntityType(type: HashtagEntityType): ComposerBarModel = apply { hashtagEntityType = type }

    fun setHashtagField(field: HashtagField): ComposerBarModel = apply { hashtagField = field }

    fun setSupportFileAttachments(support: Boolean): ComposerBarModel = apply { supportFileAttachments = support }

    fun setSupportVideoAttachments(support: Boolean): ComposerBarModel = apply { supportVideoAttachments = support }

    fun setContrastStyle(style: ContrastStyle): ComposerBarModel = apply { contrastStyle = style }

    fun setCommitButtonTextRes(@StringRes res: Int): ComposerBarModel = apply { commitButtonTextRes = res }

    fun setCommitButtonIconRes(@DrawableRes res: Int): ComposerBarModel = apply { commitButtonIconRes = res }

    fun setHintText(text: MNString): ComposerBarModel = apply { hintText = text }

    /**
     * Wraps the resource id in an MNString; the string is resolved against a context only when the
     * component populates its views.
     */
    fun setHintTextRes(@StringRes res: Int): ComposerBarModel = setHintText(MNString.fromStringRes(res))

    fun clearHintText(): ComposerBarModel = setHintText(MNString.EMPTY)

    fun setContextText(text: String): ComposerBarModel = apply { contextText = MNString.fromString(text) }

    fun setContextTextRes(@StringRes res: Int): ComposerBarModel = apply { contextText = MNString.fromStringRes(res) }

    fun clearContextText(): ComposerBarModel = apply { contextText = MNString.EMPTY }

    fun setOnAttachImageClickListener(listener: MNAction?): ComposerBarModel = apply { onAttachImageClickListener = listener }

    fun setOnAttachFileClickListener(listener: MNAction?): ComposerBarModel = apply { onAttachFileClickListener = listener }

    fun setOnAttachMediaClickListener(listener: MNAction?): ComposerBarModel = apply { onAttachMediaClickListener = listener }

    fun setOnAttachGifClickListener(listener: MNConsumer<MNConsumer<ExternalFileInfo>>?): ComposerBarModel =
        apply { onAttachGifClickListener = listener }

    fun setOnCancelClickListener(listener: MNAction?): ComposerBarModel = apply { onCancelClickListener = listener }

    fun setOnCommitClickListener(listener: MNConsumer<MNAction>?): ComposerBarModel = apply { onCommitClickListener = listener }

    fun setOnTypingListener(listener: MNConsumer<Boolean>?): ComposerBarModel = apply { onTypingListener = listener }

    fun setOnTouch(handler: MNResult<Boolean>?): ComposerBarModel = apply { onTouch = handler }

    fun setOnInputFieldTouch(handler: MNResult<Boolean>?): ComposerBarModel = apply { onInputFieldTouch = handler }

    // endregion

    // region signals from the component

    fun signalOnAttachImageClick(onResult: Any? = null) {
        // The result consumer goes into the shared FileUploadUtil.target before the listener runs.
        // A null or non-MNConsumer argument sets the target to null, and each later attach call
        // replaces it.
        FileUploadUtil.target = onResult as? MNConsumer<Any?>
        onAttachImageClickListener?.run()
    }

    fun signalOnAttachFileClick(onResult: Any? = null) {
        // Sets the shared upload target the same way as the image signal before running the file
        // listener.
        FileUploadUtil.target = onResult as? MNConsumer<Any?>
        onAttachFileClickListener?.run()
    }

    fun signalOnAttachMediaClick(onResult: Any? = null) {
        // Unlike the image and file signals, onResult is ignored here and FileUploadUtil.target is
        // left as it is.
        onAttachMediaClickListener?.run()
    }

    /** The GIF picker hands the picked GIF to [onResult]. */
    @Suppress("UNCHECKED_CAST")
    fun signalOnAttachGifClick(onResult: Any?) {
        // A null argument, or one that is not an MNConsumer, returns without calling the listener.
        val consumer = onResult as? MNConsumer<ExternalFileInfo> ?: return
        onAttachGifClickListener?.accept(consumer)
    }

    /** The commit button was tapped; [onComplete] runs when the screen has sent the draft. */
    fun signalOnCommitClick(onComplete: MNAction) {
        // When no commit listener is set, onComplete never runs, so the bar does not refresh.
        onCommitClickListener?.accept(onComplete)
    }

    fun signalTyping(isTyping: Boolean) {
        onTypingListener?.accept(isTyping)
    }

    // endregion

    fun clearAssetStatusCallback() {
        // Reading draft here may first create and store an empty draft for the key; its callback
        // is then cleared.
        draft.onAssetChanged = null
    }
}
