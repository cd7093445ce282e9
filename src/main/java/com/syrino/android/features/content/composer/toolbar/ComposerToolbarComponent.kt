/*
 * Drives the composer toolbar: the attachment buttons, a hashtag button with a coachmark, a "make
 * it better" button that opens an option menu, and a suggestions panel fed by the hashtag and
 * mention adapters. Clicks go to nullable callbacks on the model. Whether to search or to open
 * suggestions depends on the model's draftPost suggestion query. The option menu and the
 * suggestions panel exclude each other, so opening one hides the other. The debounced search and
 * the delayed suggestion toggles share one main-thread Handler.
 */
package com.syrino.android.features.content.composer.toolbar

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentComposerToolbarBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.safePost
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.views.SpinnerView

import kotlinx.coroutines.launch

class ComposerToolbarComponent(model: ComposerToolbarComponentModel)
    : BaseComponent<ComposerToolbarComponent, ComposerToolbarComponentModel>(model)
{

    private val mentionAdapter by lazy {
        MentionMemberAdapter(context)
    }

    val hashtagAdapter by lazy {
        HashtagAdapter()
    }

    /**
     * Shared by the debounced search and the 50 ms suggestion toggles, so clearing it in
     * searchForSuggestions also drops pending showSuggestions posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Its menuData is fetched the first time the menu is opened in toggleMakeItBetterMenu.
     */
    val optionMenuComponent = ComposerToolbarOptionMenuComponent(ComposerToolbarOptionMenuModel())

    override fun getLayoutResource() = R.layout.component_composer_toolbar

    override fun onInitializeLayout(view: View)
    {
        rootView.id = 2131362196
        b.gifButton.visible(model.supportGifAttachments)

        b.mediaButton.setOnClickListener { model.onAttachVideoButtonClicked?.invoke() }
        b.photoButton.setOnClickListener { model.onAttachPhotoButtonClicked?.invoke() }
        b.fileButton.setOnClickListener { model.onAttachFileButtonClicked?.invoke() }
        b.gifButton.setOnClickListener { model.onAttachGifButtonClicked?.invoke() }
        b.makeItBetterButton.apply {
            setSize(3)
            setIcon(2131230945, ifDarkLight(MNColor.white, MNColor.iconEmphasisColor), HorizontalAlignment.CENTER, MNDimen.fromDimensionRes(2131166140))
            setIconSize(24)
            setSpinnerColor(SpinnerView.Color.LIGHT)
            setOnClickListener { toggleMakeItBetterMenu() }
        }

        optionMenuComponent.attachRootView(b.optionMenu.root)
        // Option names are parsed as integers: "3" reaches onOptionMenuOptionClicked as 3, while a
        // name that is not a number is dropped.
        optionMenuComponent.model.onEventOptionClick = MNConsumer { name -> name.toIntOrNull()?.let { model.onOptionMenuOptionClicked?.accept(it) } }
        // Copies the current callback reference, so assigning model.onOptionMenuUndoClicked after
        // layout does not reach the menu.
        optionMenuComponent.model.onUndoClick = model.onOptionMenuUndoClicked

        // The filter settings are copied at layout time; toggleHashtags copies entity type and
        // field again before each toggle.
        hashtagAdapter.spaceId = model.spaceId
        hashtagAdapter.hashtagEntityType = model.hashtagEntityType
        hashtagAdapter.hashtagField = model.hashtagField
        // These lambdas read the model's callbacks when they run, so the callbacks can be assigned
        // after layout.
        hashtagAdapter.onSearchResultHandler = { model.onSearchHandler?.invoke() }
        hashtagAdapter.onResultSelectedHandler = { model.onHashtagSelectionAction?.invoke(it) }

        mentionAdapter.onSearchResultHandler = { model.onSearchHandler?.invoke() }
        mentionAdapter.onResultSelectedHandler = { model.onMentionSelectionAction?.invoke(it) }
    }

    override fun onPopulateView()
    {
        val showAttachmentButtons = model.isAttachmentButtonsEnabled

        // When video posts are enabled, only the media button shows; otherwise the photo and file
        // buttons show instead. GIF visibility depends only on supportGifAttachments.
        b.mediaButton.visible(showAttachmentButtons && model.isVideoPostEnabled)
        b.photoButton.visible(showAttachmentButtons && model.isVideoPostEnabled.not())
        b.fileButton.visible(showAttachmentButtons && model.isVideoPostEnabled.not())
        b.gifButton.visible(showAttachmentButtons && model.supportGifAttachments)

        if (showAttachmentButtons)
        {
            b.hashtagButtonFrame.visible(true)
            b.hashtagButtonFrame.setOnClickListener { toggleHashtags(model.hashtagsToggled.not()) }

            // The coachmark is hidden while an overlay is showing or when CoachmarksModel says
            // this tip should not be shown.
            if (BaseOverlay.isShowing() || !CoachmarksModel.shouldShowCoachmark("pref_hashtags_prompt_button_tip"))
            {
                b.hashtagButtonCoachmark.visible(false)
            }
            else
            {
                // Starts the coachmark now and tries again after 800 ms; both paths check
                // isStarted, so start is called only while it is not already running.
                b.hashtagButtonFrame.safePost({
                    if(b.hashtagButtonCoachmark.isStarted.not())
                    {
                        b.hashtagButtonCoachmark.start()
                    }
                },
                800)
                b.hashtagButtonCoachmark.visible(true)
                if(b.hashtagButtonCoachmark.isStarted.not())
                {
                    b.hashtagButtonCoachmark.start()
                }
            }
        }
        else
        {
            b.hashtagButtonFrame.visible(false)
        }

        // Reapplies the stored toggle state on every populate, so the button keeps its visibility
        // across refreshes.
        toggleMakeItBetterButton(model.makeItBetterButtonToggled)
    }

    override fun onRenderLayout()
    {
    }

    //region Binding
    private val b by AutoComponentViewBinding(this) { ComponentComposerToolbarBinding.bind(rootView) }
    val binding: ComponentComposerToolbarBinding get() = b
    val mentionMemberAdapter: MentionMemberAdapter get() = mentionAdapter

    //endregion

    //region Actions
    fun showOptionMenu(show: Boolean)
    {
        // Hides the suggestions panel when opening the menu; hiding the menu leaves the
        // suggestions as they are.
        if(show && b.suggestionsLayout.isVisible())
        {
            b.suggestionsLayout.gone()
        }
        b.optionMenuLayout.visible(show)
    }

    fun showSuggestions(show: Boolean)
    {
        if(show && b.optionMenuLayout.isVisible())
        {
            b.optionMenuLayout.gone()
        }
        b.suggestionsLayout.visible(show)
    }

    fun searchForSuggestions(cursorStartPosition: Int)
    {
        // Debounce: each call cancels everything pending on the handler, so only the last call
        // within the delay window searches.
        handler.removeCallbacksAndMessages(null)

        // No search is scheduled when the adapter predicts an empty result for the current token.
        val doSearch = !hashtagAdapter.predictablyEmptyResult(model.draftPost.suggestionsQuery.tokenString)

        if (doSearch)
        {
            // The delay comes from the keywords at call time, but the lambda reads the keywords
            // again when it runs.
            handler.postDelayed(
                { hashtagAdapter.doSearch(model.draftPost.suggestionsQuery.keywords, cursorStartPosition) },
                SuggestionsUtil.getDuration(model.draftPost.suggestionsQuery.keywords)
            )
        }
    }

    fun toggleHashtags(show: Boolean)
    {
        // Opens only if asked and the adapter does not predict an empty result; show = true with a
        // predicted empty result still hides the panel and reports false.
        val toggled = show && !hashtagAdapter.predictablyEmptyResult(model.draftPost.suggestionsQuery.tokenString)
        hashtagAdapter.hashtagEntityType = model.hashtagEntityType
        hashtagAdapter.hashtagField = model.hashtagField
        model.hashtagsToggled = toggled
        model.onSuggestionsToggled?.accept(toggled)
        handler.postDelayed({ showSuggestions(toggled) }, 50)
    }

    fun toggleMakeItBetterButton(show: Boolean)
    {
        // When the feature is unsupported, neither the visibility nor the stored toggle changes.
        if(model.supportMakeItBetter)
        {
            b.makeItBetterButton.visible(show)
            model.makeItBetterButtonToggled = show
        }
    }

    fun toggleMakeItBetterButtonBusy(show: Boolean)
    {
        b.makeItBetterButton.showSpinner(show)
    }

    /**
     * By default this flips the stored menu state.
     */
    fun toggleMakeItBetterMenu(show: Boolean = model.optionsMenuToggled.not())
    {
        // The first open fetches the menu data in lifecycleScope and shows a spinner until it
        // returns. Later opens reuse the data, but a null result means the next open fetches
        // again.
        if(show && optionMenuComponent.model.menuData == null) {
            toggleMakeItBetterButtonBusy(true)
            // Menu data is loaded once before the menu can be shown
            lifecycleScope.launch {
                optionMenuComponent.model.menuData = model.fetchOptionMenuData()
                toggleMakeItBetterButtonBusy(false)
                model.optionsMenuToggled = true
                showOptionMenu(true)
            }
        } else {
            model.optionsMenuToggled = show
            showOptionMenu(show)
        }
    }

    fun toggleMakeItBetterUndoButton(show: Boolean)
    {
        // Marks the menu model dirty so the new undo flag is picked up.
        optionMenuComponent.model.showUndoOption = show
        optionMenuComponent.model.markDirty()
    }

    fun toggleMentions(show: Boolean)
    {
        // Uses the same gating as toggleHashtags but with the mention adapter, and it refreshes no
        // filter settings.
        val toggled = show && !mentionAdapter
            .predictablyEmptyResult(model.draftPost.suggestionsQuery.tokenString)
        model.mentionsToggled = toggled
        model.onSuggestionsToggled?.accept(toggled)
        handler.postDelayed(
            { showSuggestions(toggled) }, 50)
    }

    //endregion
}
