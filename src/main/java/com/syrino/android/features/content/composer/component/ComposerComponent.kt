package com.syrino.android.features.content.composer.component

import android.content.Context
import android.text.Editable
import app.composer.ComposerActionRunner
import app.composer.ComposerEventConsumer
import app.composer.ComposerInputHandler
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNResult
import android.view.inputmethod.InputMethodManager
import com.syrino.android.R
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel

/**
 * The text part of the post composer: the content field (with mention and hashtag insertion for
 * the toolbar's suggestion lists), the input-limit counter, the link-resolving spinner and the
 * upload progress of an attached image.
 *
 * Typing writes the text into the model's draft (unless [isUpdatingContent], i.e. the text is
 * being set from the draft) and tells the model ([ComposerComponentModel.onTextEdited]).
 */
class ComposerComponent(model: ComposerComponentModel) :
    BaseComponent<ComposerComponent, ComposerComponentModel>(model) {

    val binding: ComposerComponentBinding by AutoComponentViewBinding(this) { ComposerComponentBinding.bind(it) }

    /** Same as [binding] (callers use both forms). */
    fun binding(): ComposerComponentBinding = binding

    /** Shows the upload progress of the attached image. */
    val uploadComponent = ImageAttachmentComponent(ImageAttachmentModel())

    /** A poll's choice rows under the question: each row added is a choice of the draft poll (ComposerEventConsumer 2 and 3). */
    val pollChoicesComponent = ListCreatorContainerComponent(ListCreatorContainerModel().apply {
        onComponentAdded = ComposerEventConsumer(this@ComposerComponent, 2)
        onComponentRemoved = ComposerEventConsumer(this@ComposerComponent, 3)
    }, MNResult { ComposerInputHandler(this).run() as PollChoiceComponent })

    /** True while the field's text is being set from the draft; typing is not written back then. */
    var isUpdatingContent: Boolean = false
        private set

    /** Requests (link resolving, uploads) run against this component's lifecycle. */
    val subscriptionContext: SubscriptionHandler
        get() = this

    override fun getLayoutResource(): Int = R.layout.composer_component

    override fun onInitializeLayout(view: View) {
        binding.contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (isUpdatingContent || s == null) return
                // The composer's text-edit event: the draft's content, a question's mark and a pending link's resolving.
                ComposerEventConsumer(this@ComposerComponent, 4).accept(s)
                updateInputLimit()
                model.onTextEdited?.run()
            }
        })
        binding.contentEditText.setOnClickListener { handleClick() }
        pollChoicesComponent.attachToNode(view as ViewGroup)
        // The picked image above the field, with its remove button (the draft's key lets it be edited).
        uploadComponent.attachRootView(binding.uploadComponent.root)
        uploadComponent.model.onRemoveAttachment = ComposerActionRunner(this, 3)
    }

    override fun onPopulateView() {
        val content = model.draftPost.content
        if (binding.contentEditText.text?.toString() != content) {
            isUpdatingContent = true
            binding.contentEditText.setText(content)
            binding.contentEditText.setSelection(binding.contentEditText.length())
            isUpdatingContent = false
        }
        updateInputLimit()
        binding.linkSpinner.visible(model.draftPost.hasPendingLink && !model.draftPost.hasResolvedLink)
        uploadComponent.model.uploadProgress = model.draftPost.uploadAssetProgressPercentage
        uploadComponent.model.draftRepositoryKey = model.draftRepositoryKey
        uploadComponent.model.attachment = model.draftPost.toAttachment()
        uploadComponent.model.toggleVisible(uploadComponent.model.attachment is ImageAttachment)
        uploadComponent.renderAndPopulate()
        pollChoicesComponent.rootView.visible((model.draftPost as? DraftPoll)?.let { it.pollType != "continuous" } == true)
    }

    private fun updateInputLimit() {
        binding.contentInputLimit.visible(model.showInputLimit)
        if (model.showInputLimit) {
            binding.contentInputLimit.text = (model.inputLimit - binding.contentEditText.length()).toString()
        }
    }

    // region Actions

    /** A tap on the field: it takes the focus. */
    fun handleClick() {
        focus()
    }

    /** Focuses the field and shows the keyboard. */
    fun focus() {
        val field = binding.contentEditText
        field.requestFocus()
        val imm = field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }

    /** A toolbar action ran on the text: the view is redrawn from the draft. */
    fun onActionTriggered() {
        model.markDirty()
    }

    /** The mentions in the text changed. */
    fun onMentionChanged() {
        model.onTextEdited?.run()
    }

    /** The link in the text was resolved: the spinner goes and the preview shows. */
    fun showResolvedLink() {
        binding.linkSpinner.gone()
        model.markDirty()
    }

    /** Drops the attached image (or background image) of the draft. */
    fun removeAttachment() {
        // The picked file (pending or uploaded) goes as well, and an edited post's own attachment is marked for deletion.
        model.draftPost.deleteAttachment()
        model.onRemoveBgImage?.run()
        model.markDirty()
    }

    fun toggleHashtags(show: Boolean) {
        model.hashtagsToggled = show
        model.onToggleHashtags?.accept(show)
    }

    /** The suggestion list opened or closed: the cursor stays in view. */
    fun onSuggestionToggled() {
        val field = binding.contentEditText
        field.post { field.bringPointIntoView(field.selectionStart) }
    }

    /** Runs the suggestion search again for the current token. */
    fun refreshSuggestions() {
        model.onTextEdited?.run()
    }

    val selectionStart: Int
        get() = binding.contentEditText.selectionStart.coerceAtLeast(0)

    private val selectionEnd: Int
        get() = binding.contentEditText.selectionEnd.coerceAtLeast(0)

    /** The selected text; empty when nothing is selected. */
    val selectedText: String
        get() {
            val text = binding.contentEditText.text?.toString().orEmpty()
            val start = minOf(selectionStart, selectionEnd).coerceAtMost(text.length)
            val end = maxOf(selectionStart, selectionEnd).coerceAtMost(text.length)
            return text.substring(start, end)
        }

    /** The text of the mention being typed (after the "@"). */
    val mentionText: String
        get() = model.draftPost.suggestionsQuery.keywords

    /**
     * Puts [replacement] in place of the selection, or of the whole text when nothing is
     * selected (an undo of "make it better" hands back the earlier text).
     */
    fun replaceSelectedText(replacement: Any?) {
        val text = replacement?.toString() ?: return
        val editable = binding.contentEditText.text ?: return
        val start = minOf(selectionStart, selectionEnd)
        val end = maxOf(selectionStart, selectionEnd)
        if (start == end) editable.replace(0, editable.length, text) else editable.replace(start, end, text)
    }

    /** Replaces the "@query" being typed with the member's name and a space. */
    fun addMentionWithSpace(mention: MemberMention) {
        replaceCurrentToken('@', "@${mention.fullName} ")
        model.onToggleMentions?.accept(false)
    }

    /** Replaces the "#query" being typed with the hashtag and a space. */
    fun addHashtag(hashtag: HashtagData) {
        replaceCurrentToken('#', "#${hashtag.text.removePrefix("#")} ")
        toggleHashtags(false)
    }

    /** Types a "#" at the cursor (with a space before it when needed) to start a hashtag. */
    fun addHashtagPoundAtCursorPosition() {
        val editable = binding.contentEditText.text ?: return
        val cursor = selectionStart.coerceAtMost(editable.length)
        val needsSpace = cursor > 0 && !editable[cursor - 1].isWhitespace()
        editable.insert(cursor, if (needsSpace) " #" else "#")
        focus()
    }

    /** Replaces the word starting with [prefix] that ends at the cursor by [replacement]. */
    private fun replaceCurrentToken(prefix: Char, replacement: String) {
        val editable = binding.contentEditText.text ?: return
        val cursor = selectionStart.coerceAtMost(editable.length)
        var start = cursor
        while (start > 0 && !editable[start - 1].isWhitespace() && editable[start - 1] != prefix) start--
        if (start > 0 && editable[start - 1] == prefix) start-- else start = cursor
        editable.replace(start, cursor, replacement)
    }

    // endregion

    companion object
}
