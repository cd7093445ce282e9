/*
 * Binds a one-line composer view to a ComposerBarModel, whose draft holds the text and attachment
 * and is looked up by key in DraftRepository. Edits flow from the input field into the draft
 * through updateContent, then to the typing listener and updateCommitButton. onPopulateView goes
 * the other way: it copies the draft's content back into the field only when the two differ, so
 * re-rendering does not keep resetting the text and cursor. Focus sets the active flag, which
 * together with the draft's content and the model's busy flag decides whether the commit button is
 * shown and enabled. A commit hands the screen an action that calls refresh, so the bar re-renders
 * from the draft once the screen runs it.
 */
package com.syrino.android.features.content.shared

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ComposerBarAction
import app.bindings.ComposerBarTouchListener
import app.bindings.ComposerSuggestionsRunnable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.databinding.ComponentComposerBarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One-line composer under a chat or a post's comments: input field with @-mention and hashtag
 * suggestions, attach buttons, the draft's attachment and the commit button. What is written goes
 * into the draft of [ComposerBarModel]; the screen sends it through the commit listener.
 */
class ComposerBarComponent(model: ComposerBarModel = ComposerBarModel()) :
    BaseComponent<ComposerBarComponent, ComposerBarModel>(model) {

    companion object

    /**
     * The view binding for component_composer_bar, built from the component's root view by the
     * AutoComponentViewBinding delegate; binding() and requireBinding() both return this one
     * instance.
     */
    private val binding: ComponentComposerBarBinding by AutoComponentViewBinding(this) {
        ComponentComposerBarBinding.bind(it)
    }

    /**
     * Built on first access, it copies spaceId, hashtagEntityType and hashtagField from the model
     * at that moment. Later changes to those model fields do not reach an adapter that already
     * exists.
     */
    val hashtagAdapterLazy: Lazy<HashtagAdapter> = lazy {
        HashtagAdapter().apply {
            spaceId = this@ComposerBarComponent.model.spaceId
            hashtagEntityType = this@ComposerBarComponent.model.hashtagEntityType
            hashtagField = this@ComposerBarComponent.model.hashtagField
        }
    }
    val mentionAdapterLazy: Lazy<MentionMemberAdapter> = lazy { MentionMemberAdapter(viewContext).apply {
        // A picked member takes the place of the "@..." being typed: their mention anchor (createMentionAnchor), shown as their name, then a space.
        onMentionSelected = com.syrino.android.app.callbacks.MNConsumer { mention ->
            val (text, end, token) = Triple(binding.inputEdit.text, binding.inputEdit.selectionEnd, model.draft.suggestionsQuery.tokenString)
            // The replacement happens only if the characters just before the cursor equal the
            // current query token. For example, with token "@an" and the cursor at 10, characters
            // 7 to 10 are replaced. If the cursor has moved so that they no longer match, the text
            // is left alone, but the suggestions still close.
            if (text != null && end >= token.length && text.substring(end - token.length, end) == token) text.replace(end - token.length, end, android.text.TextUtils.concat(androidx.core.text.HtmlCompat.fromHtml(com.syrino.android.models.utils.MentionUtil.createMentionAnchor(com.syrino.android.app.models.spaces.api.Network.current().id, mention.id, mention.fullName), 0), " "))
            showUserSuggestions(false)
        }
    } }

    /** Runs the suggestion search a moment after the last keystroke. */
    val suggestionsHandler = Handler(Looper.getMainLooper())
    val suggestionsRunner: Runnable = ComposerSuggestionsRunnable(this, 0)

    /**
     * A nested component that draws the draft's attachment inside mediaAttachmentContainer;
     * onPopulateView hands it the draft key and the attachment on each populate.
     */
    val mediaAttachmentComponent = MediaAttachmentComposite(MediaAttachmentModel())

    /**
     * The component itself serves as the SubscriptionHandler for its subscriptions.
     */
    val subscriptionContext: SubscriptionHandler
        get() = this

    /**
     * After a show(true) call on one kind of suggestion, at most one of these two flags is true.
     * Both may be false, which hides the suggestions layout.
     */
    var showingMentions = false
        private set
    var showingHashtags = false
        private set

    /** A refresh asked for while the commit button was animating, run once it has finished. */
    var pendingRefresh = false
    /**
     * A gate the screen controls, checked only in updateCommitButton. Changing it has no visible
     * effect until the next text change, focus change or refresh.
     */
    var isPostEnabled = true
    /**
     * Mirrors the input field's focus through setActive. An active bar keeps the commit container
     * visible even when there is nothing to commit.
     */
    private var active = false

    fun binding(): ComponentComposerBarBinding = binding

    fun requireBinding(): ComponentComposerBarBinding = binding

    override fun getLayoutResource(): Int = R.layout.component_composer_bar

    override fun onInitializeLayout(view: View) {
        binding.suggestionsRecycler.layoutManager = LinearLayoutManager(viewContext)
        mediaAttachmentComponent.attachRootView(binding.mediaAttachmentContainer)

        binding.mediaDeleteButton.setOnClickListener { ComposerBarAction(this, 0).run() }
        binding.attachImageButton.setOnClickListener { ComposerBarAction(this, 4).run() }
        binding.attachFileButton.setOnClickListener { ComposerBarAction(this, 5).run() }
        binding.attachVideoButton.setOnClickListener { ComposerBarAction(this, 6).run() }
        binding.attachGifButton.setOnClickListener { ComposerBarAction(this, 7).run() }
        // Both commit buttons go through commit(), so the busy check applies to whichever of them
        // is visible.
        binding.commitTextButton.setOnClickListener { commit() }
        binding.commitIconButton.setOnClickListener { commit() }

        binding.inputEdit.setOnTouchListener(ComposerBarTouchListener(this, 0))
        binding.root.setOnTouchListener(ComposerBarTouchListener(this, 1))
        // Gaining focus shows the attach buttons and re-evaluates the commit button; losing focus
        // hides them.
        binding.inputEdit.setOnFocusChangeListener { _, hasFocus -> setActive(hasFocus) }
        // The "@" or "#" word being typed goes to the suggestions (SelectedItemConditionProvider's onQueryReceived).
        binding.inputEdit.tokenizer = com.linkedin.android.spyglass.tokenization.impl.WordTokenizer(
            com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig.Builder().setExplicitChars("@#").build())
        binding.inputEdit.setQueryTokenReceiver(app.transport.cct.SelectedItemConditionProvider(this, 0))
        // On every edit, the draft gets the text with mention anchors rather than the displayed
        // names. The typing listener gets whether the field is non-empty, so clearing the field
        // reports false. The commit button is then re-evaluated.
        binding.inputEdit.doAfterTextChanged { text ->
            model.draft.updateContent(binding.inputEdit.textWithMentionAnchors)
            model.signalTyping(!text.isNullOrEmpty())
            updateCommitButton()
        }
    }

    override fun onRenderLayout() {
        // The file and video buttons follow the support flags. The GIF and image buttons appear
        // only when the screen has set their listeners, so the file button can show even with no
        // file listener set.
        binding.attachFileButton.visible(model.supportFileAttachments)
        binding.attachVideoButton.visible(model.supportVideoAttachments)
        binding.attachGifButton.visible(model.onAttachGifClickListener != null)
        binding.attachImageButton.visible(model.onAttachImageClickListener != null)
    }

    override fun onPopulateView() {
        val draft = model.draft
        // The field shows the draft's mentions as names (the draft keeps their anchors, as updateContent keeps what is typed).
        if (com.syrino.android.models.utils.HtmlUtil.replaceNewlineWithBreak(binding.inputEdit.textWithMentionAnchors).trim() != draft.content) {
            // Replacing the text moves the cursor to its end. It also fires doAfterTextChanged
            // again, which writes the field's anchored text back into the draft.
            binding.inputEdit.setText(androidx.core.text.HtmlCompat.fromHtml(draft.content, 0))
            binding.inputEdit.setSelection(binding.inputEdit.text?.length ?: 0)
        }
        binding.inputEdit.hint = model.hintText.get(viewContext)
        binding.contextText.visible(model.hasContextText)
        binding.contextText.text = model.contextText.get(viewContext)
        // A tap on the context line runs onCancelClickListener when one is set, and does nothing
        // otherwise.
        binding.contextText.setOnClickListener { model.onCancelClickListener?.run() }

        // A resource id of 0 means unset, so the icon or text already in the layout stays as it
        // is.
        if (model.commitButtonIconRes != 0) {
            binding.commitIconButton.setImageDrawable(ContextCompat.getDrawable(viewContext, model.commitButtonIconRes))
        }
        if (model.commitButtonTextRes != 0) {
            binding.commitTextButton.setText(model.commitButtonTextRes)
        }

        // The attachment sub-component gets the draft key and the draft's current attachment, and
        // is then marked dirty so it redraws.
        mediaAttachmentComponent.model.apply {
            draftRepositoryKey = model.draftRepositoryKey
            attachment = draft.toAttachment()
            markDirty()
        }
        binding.mediaAttachmentLayout.visible(draft.hasAttachment)
        showVideoOptions(draft.hasAnyVideo)
        updateCommitButton()
    }

    // region focus

    fun focus(showKeyboard: Boolean = false) {
        binding.inputEdit.requestFocus()
        if (showKeyboard) {
            val imm = viewContext.getSystemService(InputMethodManager::class.java)
            // SHOW_IMPLICIT requests the keyboard without forcing it; nothing happens if the
            // InputMethodManager service is unavailable.
            imm?.showSoftInput(binding.inputEdit, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun focusInput() = focus(true)

    fun clearFocus() {
        binding.inputEdit.clearFocus()
        val imm = viewContext.getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(binding.inputEdit.windowToken, 0)
        // Called directly so the bar deactivates even when the field had no focus to lose. A
        // second call from the focus listener only sets the same state again.
        setActive(false)
    }

    /** An active bar shows its attach and commit buttons. */
    fun setActive(isActive: Boolean) {
        active = isActive
        binding.attachButtonsLayout.visible(isActive)
        updateCommitButton()
    }

    // endregion

    // region suggestions

    fun showUserSuggestions(show: Boolean) {
        // Showing mentions hides hashtags, but hiding mentions leaves the hashtag flag untouched.
        // The layout stays visible while either flag is set.
        showingMentions = show
        if (show) showingHashtags = false
        binding.suggestionsLayout.visible(showingMentions || showingHashtags)
    }

    fun showHashtagSuggestions(show: Boolean) {
        // Works like showUserSuggestions with the roles swapped: showing hashtags clears the
        // mention flag.
        showingHashtags = show
        if (show) showingMentions = false
        binding.suggestionsLayout.visible(showingMentions || showingHashtags)
    }

    fun setSuggestions(adapter: RecyclerView.Adapter<*>?) {
        // Swaps the recycler's adapter. Passing null empties the list but does not hide
        // suggestionsLayout.
        binding.suggestionsRecycler.adapter = adapter
    }

    // endregion

    // region attachment

    fun toggleLinkLoading(loading: Boolean) {
        binding.linkLoadingSpinner.visible(loading)
    }

    fun clearAttachment() {
        // After the deletion, refresh re-populates the view, so hasAttachment turns false and the
        // attachment layout and video options are hidden.
        model.draft.deleteAttachment()
        refresh()
    }

    fun showVideoOptions(show: Boolean) {
        binding.videoOptionsLayout.visible(show)
    }

    /** Shows the line under the input that tells what the draft carries. */
    fun showDraftFooter() {
        binding.draftFooter.visible(model.draft.hasAttachment)
        updateCommitButton()
    }

    /** Opens the GIF picker for the draft of [model]; the picked GIF goes onto that draft. */
    fun openGifPicker(model: ComposerBarModel) {
        // Uses the key and analytics context of the model passed in, which need not be this
        // component's own model.
        FragmentNavigator.showFragmentForResult(
            GifPickerPopup.create(model.draftRepositoryKey, model.analyticsContext)
        )
    }

    // endregion

    fun refresh() {
        // Re-runs the base component's render and populate steps, so setting changes in the model
        // and the current draft both reach the views.
        renderAndPopulate()
    }

    private fun updateCommitButton() {
        val draft = model.draft
        // For example, an inactive bar with text in the draft, not busy and posting enabled shows
        // an enabled button. With an empty draft the whole container is hidden. When focused with
        // an empty draft, it is shown but disabled. Only one of the two buttons is visible: the
        // text button when commitButtonTextRes is non-zero, otherwise the icon button.
        val canCommit = isPostEnabled && !model.isBusy && (draft.hasContent || draft.hasAttachment)
        binding.commitContainer.visible(active || canCommit)
        binding.commitTextButton.visible(model.commitButtonTextRes != 0)
        binding.commitIconButton.visible(model.commitButtonTextRes == 0)
        binding.commitTextButton.isEnabled = canCommit
        binding.commitIconButton.isEnabled = canCommit
    }

    private fun commit() {
        // Taps while the model is busy are ignored. Otherwise the screen's commit listener gets an
        // action that refreshes the bar, so the bar re-renders only when the screen runs that
        // action.
        if (model.isBusy) return
        model.signalOnCommitClick(MNAction { refresh() })
    }
}
