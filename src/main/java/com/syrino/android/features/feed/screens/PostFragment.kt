/*
 * Builds a composer screen for a draft quick post, question or poll that lives in DraftRepository
 * under a key taken from the fragment arguments. The companion factories store the draft and put
 * the key in the arguments. onSetupComponents then wires the attribution, composer and toolbar
 * components to that key and to this fragment's callbacks, and starts a coroutine that rebuilds
 * the title on each change of the draft's dirty state. Create-menu choices swap in a new draft
 * through replaceDraft. Submitting runs submitPost, which may first show the notify-all dialog,
 * then createOrSavePost, then onPostCreated, which sets isSubmitting so that isDirty and onBack
 * let the screen close without a prompt.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import course.toc.internal.EventFlowCollector
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.iff
import app.composer.ComposerAttachmentAction
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.obberia.services.ObbeRiaServiceImpl
import com.syrino.android.features.obberia.usecases.EnhanceTextImpl
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.Stack
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Composer screen for quick posts, questions and polls.
 */
class PostFragment: FullComponentFragment(), OnFragmentBackListener, DisableSpaceContext {

    /**
     * Source-retention marker for Int parameters that carry one of the create-menu codes 0 to 7.
     * onCreateMenuChoice acts on six of them; EVENT and ARTICLE match no branch there and change
     * nothing.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CreateMenuChoice {
        companion object {
            const val QUICK_POST = 0
            const val QUESTION = 1
            const val EVENT = 2
            const val ARTICLE = 3
            const val POLL = 4
            const val MULTIPLE_CHOICE = 5
            const val HOT_COLD = 6
            const val PERCENTAGE = 7
        }
    }

    /**
     * Becomes true only in onPostCreated. From then on isDirty reports false, and onBack continues
     * without showing the save-or-revert dialog.
     */
    var isSubmitting = false

    // True while a "make it better" text enhancement is running
    var isMakeItBetterBusy = false

    /**
     * The four components are built once per fragment instance. Their models are filled in by
     * onSetupComponents and, for the title, by every configureTitle call.
     */
    val attributionComponent = AttributionComponent(AttributionModel())
    val composerComponent = ComposerComponent(ComposerComponentModel())
    val composerToolbarComponent = ComposerToolbarComponent(ComposerToolbarComponentModel())
    val titleComponent = TitleComponent(TitleModel())
    /** The title under the name first-commit course.toc.internal.EventFlowCollector 14 reads. */
    val titleComposite: TitleComponent get() = titleComponent

    /**
     * Read once when the fragment is constructed, so this instance does not see later changes to
     * the flag.
     */
    private val videoPostEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)

    /**
     * Lazy because arguments can only be read after the factory has set them; requireArguments
     * throws if the fragment has none. Every other member reaches the draft through this key.
     */
    private val draftRepositoryKey: String by lazy {
        requireArguments().getString("draft_repository_key", "")
    }
    /**
     * getBoolean gives false when the factory did not put the value; fromPostCard never puts it.
     */
    private val navigateAfterCreation: Boolean by lazy {
        requireArguments().getBoolean("navigate_after_creation")
    }
    /**
     * Only fromPostCard puts this value. It is null when the value is absent or is not a PostCard.
     */
    private val currentPostCard: PostCard? by lazy {
        requireArguments().getSerializable("current_post_card") as? PostCard
    }

    /**
     * onFragmentResult compares incoming request ids against this value and ignores every result
     * whose id differs.
     */
    var pendingRequestId: String = String.empty()

    /**
     * undoStack receives the values returned by mention and hashtag selection and is handed to
     * enhanceText. onTextSelectionAction empties it.
     */
    val enhanceText = EnhanceTextImpl(ObbeRiaServiceImpl())
    val undoStack: Stack<Any> = Stack()
    /**
     * Holds the dirty-flow collector so that replaceDraft can cancel it before it starts a
     * collector on the new draft.
     */
    private var dirtyFlowJob: Job? = null

    /**
     * Not cached: each read looks the key up again, so after replaceDraft every later read sees
     * the new draft. When the stored value is missing or is not a DraftPost, the getter returns a
     * new DraftQuickPost.create() and does not write it back. Methods that copy it into a local
     * val work on one snapshot.
     */
    var draft: DraftPost<out PostCard>
        get() = (DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard>)
            ?: DraftQuickPost.create()
        set(value) { DraftRepository[draftRepositoryKey] = value }

    override fun onSetupComponents() {
        // ifDarkLight picks one of the two colour resource ids according to the current theme.
        setBackgroundColorRes(ifDarkLight(2131100694, 2131100642))

        // Runs before configureTitle, because configureTitle resolves the target space from the
        // draft's owning space tag. replaceDraft repeats the same check for each new draft.
        if (!draft.hasOwningSpaceTag) {
            draft.addTag(Tag.create())
        }

        configureTitle()

        val attributionModel = attributionComponent.model
        attributionModel.setImageUrl(User.current().avatarUrl)
        attributionModel.setTitleText(User.current().fullName)
        attributionModel.setStyle(AttributionModel.Style.FEED_LIGHT)

        val composerModel = composerComponent.model
        composerModel.setDraftRepositoryKey(draftRepositoryKey)
        // Worked cases: a question quick post gives "poll", a non-question quick post gives "tip",
        // and a draft that is not a DraftQuickPost hits the elvis default true and gives "poll".
        // onCreateMenuChoice uses the same mapping.
        composerModel.draftPost.postType = iff(
            (composerModel.draftPost as? DraftQuickPost)?.isQuestion ?: true,
            "poll",
            "tip"
        )
        composerModel.setOnSetBgImage(::onPatternApplied)
        composerModel.setOnRemoveBgImage(::onImageDetached)
        composerModel.setOnTextEdited(::onComposerTextEdited)
        composerModel.setOnToggleMentions { show ->
            composerToolbarComponent.model.toggleMentions(show)
        }
        composerModel.setOnToggleHashtags { show ->
            composerToolbarComponent.model.toggleHashtags(show)
        }
        // The lambda reads isMakeItBetterBusy each time it is called, so the composer and
        // canSwipeToDismiss see the current busy state rather than the value at setup time.
        composerModel.setShowingToolbarMenu { isMakeItBetterBusy }
        // Text selections reach onTextSelectionAction only when the toolbar reports support for
        // make-it-better.
        if (composerToolbarComponent.model.supportMakeItBetter) {
            composerModel.setOnTextSelectionAction(::onTextSelectionAction)
        }
        composerModel.analyticsContext.screenName = "quick_post"

        // The body shows the attribution row above the composer. The toolbar is added as the
        // footer further down.
        addBodyComponent(attributionComponent, composerComponent)

        val toolbarModel = composerToolbarComponent.model
        toolbarModel.setOnRemoveAttachment(::onImageDetached)
        toolbarModel.setDraftRepositoryKey(draftRepositoryKey)
        toolbarModel.analyticsContext.screenName = "quick_post"
        toolbarModel.setHashtagField(HashtagField.DESCRIPTION)
        toolbarModel.setHashtagEntityType(HashtagEntityType.POST)
        toolbarModel.setOnImagePicked(::onAttachmentPicked)
        toolbarModel.setOnFilePicked(::onAttachmentPicked)
        // A file from the file button (FilePickResultHandler's toolbar mode, on this screen's dialog) is attached and uploaded (PostFragmentEventConsumer 9).
        toolbarModel.onFilePicked = PostFragmentEventConsumer(this, 9)
        // Does nothing unless the parent fragment is a FullScreenContainerDialog. Each click makes
        // a new request code and registers the handler with that code before starting the picker,
        // so the result can be routed back to the toolbar.
        toolbarModel.onAttachFileButtonClicked = { (parentFragment as? com.syrino.android.ui.dialogs.FullScreenContainerDialog)?.let { dialog ->
            val code = com.syrino.android.models.utils.IdFactory.generateActivityResultRequestCode()
            dialog.setActivityResultHandler(app.actions5.FilePickResultHandler(code, dialog, composerToolbarComponent, 1))
            dialog.startActivityForResult(android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).addCategory(android.content.Intent.CATEGORY_OPENABLE).setType("*/*"), code)
        } }
        // Each click builds a new VideoAttachmentComponent for the action; nothing is reused
        // between clicks.
        toolbarModel.onAttachPhotoButtonClicked = { ComposerAttachmentAction(composerComponent, VideoAttachmentComponent(VideoAttachmentModel())).run() }
        toolbarModel.onAttachVideoButtonClicked = { DialogUtil.showMediaChooserDialog(onDismiss = app.settings.plan.ClickHandlerLambda(composerComponent, VideoAttachmentComponent(VideoAttachmentModel()), 21)) }
        toolbarModel.setVideoPostEnabled(videoPostEnabled)
        toolbarModel.setOnMentionSuggestionSelected(::onMentionSelected)
        toolbarModel.setOnHashtagSuggestionSelected(::onHashTagSelected)
        toolbarModel.setOnSuggestionsToggled(::onSuggestionsToggled)
        toolbarModel.setOnHashtagButtonClicked(::onHashTagButtonClicked)
        toolbarModel.setOnOptionMenuOptionClicked(::onOptionMenuOptionClicked)
        toolbarModel.setOnOptionMenuUndoClicked(::onOptionMenuUndo)

        addFooterComponent(composerToolbarComponent)
        // Both video broadcasts only mark the toolbar dirty, so it redraws the attachment with the
        // new thumbnail or transcoding state.
        addBroadcastObserver("event:data:video_thumbnail_updated", ::onThumbnailUpdated)

        addBroadcastObserver("event:data:video_transcoding_finished", ::onVideoTranscodingFinished)

        setDirtyListener(::updateTitle)

        LegacyAnalytics.sendGAScreen("Compose")

        // Each emission of the draft's dirty state rebuilds the title, so the submit button and
        // title track edits made through the composer; the submit button is enabled only while the draft is dirty.
        dirtyFlowJob = lifecycleScope.launch {
            draft.isDirtyFlow.collect {
                updateTitle()
                EventFlowCollector(this@PostFragment, 14).emit(it)
            }
        }
    }

    private fun onHashTagButtonClicked() {
        composerComponent.model.addHashTag()
    }

    /**
     * Focus is skipped while the hashtag-prompt coachmark is still due to be shown.
     */
    override fun onResume() {
        super.onResume()

        if (!CoachmarksModel.shouldShowCoachmark("pref_hashtags_prompt_button_tip")) {
            composerComponent.focus()
        }
    }

    override fun canBodyScroll(): Boolean = true

    /**
     * Swipe-to-dismiss is refused while the composer's toolbar-menu supplier returns true. A null
     * supplier counts as false, so swiping stays allowed. Assignments are ignored.
     */
    override var canSwipeToDismiss: Boolean
        get() {
        return !(composerComponent.model.isShowingToolbarMenu()?.run() ?: false)
    }

        set(value) {
        // No-op
    }

    /**
     * Once isSubmitting is set, the screen reports clean even if the draft is still dirty.
     */
    override fun isDirty(): Boolean = draft.isDirty && !isSubmitting

    override fun setDirty(value: Boolean) {
        // No-op
    }

    override fun isViewAvailable() = isVisible

    override fun isPopupNavigation(): Boolean = true

    // region Reactions
    fun updateAttributionStyle() {
        // The attribution turns dark only for a quick post with a background image. Polls and
        // plain quick posts use the light style. markDirty makes the component redraw with the new
        // style.
        val draft = draft
        val contrastStyle = if ((draft as? DraftQuickPost)?.hasBackgroundImage == true)
            ContrastStyle.DARK else ContrastStyle.LIGHT
        val model = attributionComponent.model
        model.setStyle(
            if (contrastStyle == ContrastStyle.DARK) AttributionModel.Style.FEED_DARK
            else AttributionModel.Style.FEED_LIGHT
        )
        model.markDirty()
    }

    fun configureTitle() {
        // Snapshot of the draft used for all the checks below. The right button's label depends on
        // whether the draft is being edited, and its click always calls submitPost.
        val draft = draft
        titleComponent.model.configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setPrimaryRightButton(
                if (draft.isEditing) 2131888117
                else 2131887966,
                MNConsumer { submitPost() }
            )
            .markDirty()

        val isEditing = draft.isEditing
        val targetCircle = draft.getOwningSpaceTagWithFallback()
        // First branch: not editing, and canCreate accepts the target space with all four type
        // names. The title then opens the create menu when clicked, and its text depends on the
        // draft kind and on a narrower canCreate check.
        if (User.current().canCreate(
                targetCircle,
                "tip",
                "poll",
                "event",
                "article",
            ) && !isEditing) {

            titleComponent.model.setTitle(
                if (draft is DraftQuickPost && draft.isQuestion) {
                    if (User.current().canCreate(
                            targetCircle,
                            "tip",
                            "event",
                            "article"
                        )
                    ) {
                        2131888021
                    } else {
                        2131888019
                    }
                } else if (draft is DraftPoll) {
                    // Worked mapping: "continuous" and "percentage" each have their own title, and
                    // every other poll type, "list" included, falls to the else title.
                    when (draft.pollType) {
                        "continuous" -> 2131886899
                        "percentage" -> 2131887924
                        else -> 2131887759
                    }
                } else {
                    if (User.current().canCreate(
                            targetCircle,
                            "poll",
                            "event",
                            "article"
                        )
                    ) {
                        2131888025
                    } else {
                        2131888024
                    }
                }, MNConsumer { addCreateMenu() })

        } else if (!isEditing) {
            titleComponent.model.setTitle(
                if (draft is DraftQuickPost && draft.isQuestion) {
                    2131886259
                } else {
                    2131888025
                }
            ) {
                DialogUtil.showCreatePermissionsDialog(targetCircle)
            }
        } else {
            titleComponent.model.setTitle(
                if (draft is DraftQuickPost && draft.isQuestion) {
                    2131886258
                } else if (draft is DraftPoll && draft.pollType == "continuous") {
                    2131886898
                } else if (draft is DraftPoll && draft.pollType == "percentage") {
                    2131887923
                } else if (draft is DraftPoll && draft.pollType == "list") {
                    2131887758
                } else {
                    2131888024
                }
            )
        }

        // Runs after every rebuild, so each dirty-flow emission and each draft swap re-attaches
        // the freshly configured title.
        titleComponent.attachToFragment(this)
    }

    fun updateTitle() {
        configureTitle()
    }

    fun replaceDraft(post: DraftPost<out PostCard>) {
        // Stored first, because the draft getter reads the repository, so the tag check and the
        // components below all see the new draft. The components are marked dirty so they redraw
        // from the same key.
        DraftRepository.set(draftRepositoryKey, post)
        if (!draft.hasOwningSpaceTag) {
            draft.addTag(Tag.create())
        }
        composerComponent.model.markDirty()
        composerToolbarComponent.model.markDirty()
        // Starts a new collector on the replacement draft's flow. The collector started earlier on
        // the previous draft is cancelled first.
        dirtyFlowJob?.cancel()
        dirtyFlowJob = lifecycleScope.launch {
            draft.isDirtyFlow.collect {
                updateTitle()
                EventFlowCollector(this@PostFragment, 14).emit(it)
            }
        }
    }

    /**
     * The busy flag hides the make-it-better menu and shows the busy button. It also feeds the
     * showingToolbarMenu supplier set in onSetupComponents.
     */
    fun toggleMakeItBetterBusy(isBusy: Boolean) {
        isMakeItBetterBusy = isBusy
        composerToolbarComponent.toggleMakeItBetterButtonBusy(isBusy)
        composerToolbarComponent.toggleMakeItBetterMenu(!isBusy)
    }

    /** A typed mention that names a member (PostFragmentAction 5): it becomes a mention of them, followed by a space. */
    fun addSelectedMention(mention: com.syrino.android.data.models.MemberMention) = composerComponent.addMentionWithSpace(mention)

    private fun onMentionSelected(user: User) {
        // The value returned by selectMention is pushed so the undo path can reverse it. Hashtag
        // selection below does the same.
        undoStack.push(composerComponent.model.selectMention(user))
    }

    private fun onHashTagSelected(hashtag: String) {
        undoStack.push(composerComponent.model.selectHashtag(hashtag))
    }

    private fun onOptionMenuOptionClicked(option: Int) {
        // Runs in lifecycleScope, so the enhancement is cancelled with the fragment's lifecycle.
        // The busy state wraps the suspended invoke call.
        lifecycleScope.launch {
            toggleMakeItBetterBusy(true)
            enhanceText.invoke(draftRepositoryKey, option, undoStack, composerComponent.model)
            toggleMakeItBetterBusy(false)
        }
    }

    private fun onOptionMenuUndo() {
        PostFragmentAction(this, 4).run() // pops the undo stack that makeItBetter filled
    }

    private fun onSuggestionsToggled(isVisible: Boolean) {
        composerComponent.model.markDirty()
    }

    /**
     * The thumbnail and transcoding broadcasts ignore their payload and only redraw the toolbar.
     */
    private fun onThumbnailUpdated(obj: Any?) {
        composerToolbarComponent.model.markDirty()
    }

    private fun onVideoTranscodingFinished(obj: Any?) {
        composerToolbarComponent.model.markDirty()
    }

    private fun onComposerTextEdited() {
        // When user copy paste some text, we need to propagate the message change
        // to our footer toolbar component
        composerToolbarComponent.model.markDirty()
    }

    private fun addCreateMenu() {
        // The menu is built for the draft's owning space, or its fallback, and reports the chosen
        // code to onCreateMenuChoice.
        DialogUtil.showCreateMenu(this, draft.getOwningSpaceTagWithFallback(), ::onCreateMenuChoice)
    }

    private fun onCreateMenuChoice(@CreateMenuChoice choice: Int) {
        when (choice) {
            CreateMenuChoice.QUICK_POST,
            CreateMenuChoice.QUESTION -> {
                // Built from the current draft (as PostFragmentEventConsumer 10 does), so the space it goes to stays.
                replaceDraft(DraftQuickPost.create(draft, iff(choice == CreateMenuChoice.QUESTION, "poll", "tip")))
            }
            CreateMenuChoice.POLL,
            CreateMenuChoice.MULTIPLE_CHOICE,
            CreateMenuChoice.HOT_COLD,
            CreateMenuChoice.PERCENTAGE -> {
                // Worked mapping: HOT_COLD gives "continuous", MULTIPLE_CHOICE gives "list", and
                // both POLL and PERCENTAGE give "percentage".
                replaceDraft(DraftPoll.create(draft, iff(
                    choice == CreateMenuChoice.HOT_COLD,
                    "continuous",
                    iff(
                        choice == CreateMenuChoice.MULTIPLE_CHOICE,
                        "list",
                        "percentage"
                    )
                )))
            }
        }
    }
    // endregion

    //region Content Reactions
    private fun onAttachmentPicked(path: String) {
        composerComponent.model.markDirty()
    }
    // endregion

    override fun onBack(onContinueBack: MNAction?) {
        // Four cases. A clean draft deletes the saved quick-post draft of its kind, unless it is
        // an edit, and then continues back. A dirty poll, or any draft while submitting, continues
        // back without a prompt. A dirty quick post shows the dialog, where true submits and false
        // continues back. Any other draft continues back.
        if (!draft.isDirty) {
            if (!draft.isEditing) (draft as? DraftQuickPost)?.let {
                DraftQuickPost.deleteDraftQuickPost(it.isQuestion)
            }
            onContinueBack?.run()
        } else if (draft is DraftPoll || isSubmitting) {
            onContinueBack?.run()
        } else if ((draft as? DraftQuickPost) != null) {
            DialogUtil.showSaveOrRevertPostDraftDialog(draft as DraftQuickPost) {
                if (it) {
                    submitPost()
                } else {
                    onContinueBack?.run()
                }
            }
        } else {
            onContinueBack?.run()
        }
    }

    override fun onDestroy() {
        // Cancels the draft's pending request before the fragment is torn down.
        draft.cancelRequest()
        super.onDestroy()
    }

    fun submitPost() {
        // The notify-all dialog is shown only for a new post whose owning space tag is non-empty
        // and whose user is its host or moderator. Its confirm callback then creates the post.
        // Edits and other posts are saved directly.
        if (draft.owningSpaceTag.isNotEmpty() && draft.owningSpaceTag.isHostOrModerator() && !draft.isEditing) {
            NotifyAllDialog
                .createForSpace(draft.owningSpaceTag) {
                    createOrSavePost()
                }
                .show()
        } else {
            createOrSavePost()
        }
    }

    /** Sends the post once the server gave no pending code: the same notify-all check as [submitPost]. */
    fun submitWithNotifyCheck() = submitPost()

    private fun createOrSavePost() {
        // isEditing and owningSpaceTag are read before the asynchronous save, so onPostCreated
        // uses the values the draft had at submission. The failure callback only closes the
        // loading dialog and leaves the screen open.
        LoadingDialog.showDark()
        val isEditing = draft.isEditing
        val owningSpaceTag = draft.owningSpaceTag
        Feed.createOrSavePost(
            this,
            draft,
            { onPostCreated(isEditing, owningSpaceTag) },
            { LoadingDialog.close() }
        )
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        // Only the pending request's result counts, and it must be a Boolean. true resubmits
        // through submitPost; false does nothing.
        if (requestId == pendingRequestId) {
            if (result as Boolean) {
                submitPost()
            }
        }
    }

    private fun onPostCreated(
        isEditing: Boolean,
        owningSpaceTag: Tag
    ) {
        LoadingDialog.close()
        // Set before back(), so isDirty and onBack see a submitting screen and let it close
        // without the save dialog. Navigation to the space happens only for new posts created with
        // navigate_after_creation set.
        isSubmitting = true
        (draft as? DraftQuickPost)?.let { DraftQuickPost.deleteDraftQuickPost(it.isQuestion) }
        back()
        if (navigateAfterCreation && !isEditing) sendNavigationCommand(NavigateToSpace(owningSpaceTag.id))
    }

    private fun onPatternApplied(patternUrl: String, contrastStyle: ContrastStyle) {
        (draft as? DraftQuickPost)?.applyPattern(patternUrl, contrastStyle)
        updateAttributionStyle()
    }

    private fun onImageDetached() {
        (draft as? DraftQuickPost)?.detachBgImage()
        updateAttributionStyle()
    }

    private fun onTextSelectionAction(actionId: Int, selectedText: CharSequence) {
        // A new text selection drops earlier undo entries and reopens the make-it-better menu.
        undoStack.clear()
        composerToolbarComponent.toggleMakeItBetterMenu(true)
    }

    // region Static Interface
    companion object {
        /**
         * A quick post saved earlier in shared preferences, for the same question or non-question
         * kind, replaces the passed draft when one is found. Every call stores the draft under a
         * fresh key. JvmOverloads gives Java callers the shorter overloads.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            draftPost: DraftQuickPost = DraftQuickPost.create(),
            navigateToSpaceAfterCreation: Boolean = false
        ): PostFragment = createArgument {
            val draftRepositoryKey = DraftRepository.generateKey()
            val recoveredDraftPost = DraftQuickPost.recoverFromSharedPrefs(draftPost.isQuestion)
            DraftRepository.set(draftRepositoryKey, recoveredDraftPost ?: draftPost)
            put("draft_repository_key", draftRepositoryKey)
            put("navigate_after_creation", navigateToSpaceAfterCreation)
        }

        /**
         * Polls have no shared-preferences recovery, so the given poll is stored under a fresh key
         * as is.
         */
        @JvmStatic
        fun create(
            draftPoll: DraftPoll,
            navigateToSpaceAfterCreation: Boolean = false
        ): PostFragment = createArgument {
            val draftRepositoryKey = DraftRepository.generateKey()
            DraftRepository.set(draftRepositoryKey, draftPoll)
            put("draft_repository_key", draftRepositoryKey)
            put("navigate_after_creation", navigateToSpaceAfterCreation)
        }

        @JvmStatic
        fun fromPostCard(postCard: PostCard): PostFragment = createArgument {
            put("current_post_card", postCard)
            val draftPost = when (postCard) {
                is PollCard -> DraftPoll.edit(postCard)
                else -> DraftQuickPost.edit(postCard as QuickPostCard)
            }
            DraftRepository.set(postCard.id, draftPost)
            put("draft_repository_key", postCard.id)
        }

        // Builds a new fragment whose arguments hold every collected value as a Serializable
        private inline fun createArgument(putArguments: MutableMap<String, Any>.() -> Unit): PostFragment {
            val fragment = PostFragment()
            // A new fragment has no arguments yet, so a new Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            // The LinkedHashMap keeps the order the factory put values in, and writes happen in
            // that order.
            val values = LinkedHashMap<String, Any>().apply(putArguments)
            for ((key, value) in values) {
                // The cast throws ClassCastException for any value that is not Serializable.
                // Strings, Booleans and the PostCard put by the factories all go through this
                // cast.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
    // endregion
}
