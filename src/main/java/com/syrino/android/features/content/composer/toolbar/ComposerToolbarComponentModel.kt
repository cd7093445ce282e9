package com.syrino.android.features.content.composer.toolbar

import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.obberia.data.ObbeRiaTypes
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the toolbar under the post composer: which attachment buttons show, the mention and
 * hashtag suggestion lists (and what a pick does), and the "make it better" option menu.
 *
 * Several values are set through setX functions (the composer screens call those); their
 * properties keep renamed JVM setters so the two do not clash.
 */
class ComposerToolbarComponentModel : BaseComponentModel<ComposerToolbarComponentModel>() {

    val analyticsContext: AnalyticsContext = AnalyticsContext()

    /** Key of the draft being written in [DraftRepository]. */
    @set:JvmName("assignDraftRepositoryKey")
    var draftRepositoryKey: String = ""

    /** The draft being written; an empty quick post until the key names a draft. */
    val draftPost: BaseDraft
        get() = DraftRepository[draftRepositoryKey] ?: DraftQuickPost()

    /** The space hashtag suggestions are searched in (-1 for the whole network). */
    var spaceId: Long = -1L

    @set:JvmName("assignHashtagEntityType")
    var hashtagEntityType: HashtagEntityType = HashtagEntityType.POST

    @set:JvmName("assignHashtagField")
    var hashtagField: HashtagField = HashtagField.TEXT

    /** Whether the attachment buttons show at all. */
    var isAttachmentButtonsEnabled: Boolean = true

    /** Video posts: one media button instead of the photo and file buttons. */
    @set:JvmName("assignVideoPostEnabled")
    var isVideoPostEnabled: Boolean = false

    var supportGifAttachments: Boolean = false

    /** Whether the "make it better" button and menu are offered. */
    var supportMakeItBetter: Boolean = false

    var hashtagsToggled: Boolean = false
    var mentionsToggled: Boolean = false
    var optionsMenuToggled: Boolean = false
    var makeItBetterButtonToggled: Boolean = false

    var onAttachVideoButtonClicked: (() -> Unit)? = null
    var onAttachPhotoButtonClicked: (() -> Unit)? = null
    var onAttachFileButtonClicked: (() -> Unit)? = null
    var onAttachGifButtonClicked: (() -> Unit)? = null
    @set:JvmName("assignOnHashtagButtonClicked") var onHashtagButtonClicked: (() -> Unit)? = null
    @set:JvmName("assignOnRemoveAttachment") var onRemoveAttachment: (() -> Unit)? = null
    @set:JvmName("assignOnImagePicked") var onImagePicked: ((String) -> Unit)? = null
    /** Told of a file picked from the device (FilePickResultHandler). */
    var onFilePicked: MNConsumer<LocalFileInfo>? = null

    /** Runs when a suggestion search returned. */
    var onSearchHandler: (() -> Unit)? = null
    var onHashtagSelectionAction: ((HashtagData) -> Unit)? = null
    var onMentionSelectionAction: ((MemberMention) -> Unit)? = null

    /** Told whether a suggestion list is now shown. */
    @set:JvmName("assignOnSuggestionsToggled")
    var onSuggestionsToggled: MNConsumer<Boolean>? = null

    @set:JvmName("assignOnOptionMenuOptionClicked")
    var onOptionMenuOptionClicked: MNConsumer<Int>? = null

    @set:JvmName("assignOnOptionMenuUndoClicked")
    var onOptionMenuUndoClicked: MNAction? = null

    /** Asks the toolbar to show or hide the mention suggestions (handled by the toolbar component). */
    var onToggleMentions: ((Boolean) -> Unit)? = null

    /** Asks the toolbar to show or hide the hashtag suggestions. */
    var onToggleHashtags: ((Boolean) -> Unit)? = null

    fun setDraftRepositoryKey(key: String) {
        draftRepositoryKey = key
    }

    fun setHashtagEntityType(type: HashtagEntityType) {
        hashtagEntityType = type
    }

    fun setHashtagField(field: HashtagField) {
        hashtagField = field
    }

    fun setVideoPostEnabled(enabled: Boolean) {
        isVideoPostEnabled = enabled
    }

    fun setOnRemoveAttachment(handler: () -> Unit) {
        onRemoveAttachment = handler
    }

    fun setOnImagePicked(handler: (String) -> Unit) {
        onImagePicked = handler
    }

    fun setOnFilePicked(handler: (String) -> Unit) {
        onFilePicked = MNConsumer { file -> handler(file.uri?.toString().orEmpty()) }
    }

    fun setOnHashtagButtonClicked(handler: () -> Unit) {
        onHashtagButtonClicked = handler
    }

    /** A picked hashtag suggestion is handed on as its text. */
    fun setOnHashtagSuggestionSelected(handler: (String) -> Unit) {
        onHashtagSelectionAction = { hashtag -> handler(hashtag.text) }
    }

    fun setOnMentionSuggestionSelected(handler: (MemberMention) -> Unit) {
        onMentionSelectionAction = handler
    }

    /** A picked mention is handed on as a [User] built from the member's name and avatar. */
    @JvmName("setOnMentionUserSelected")
    fun setOnMentionSuggestionSelected(handler: (User) -> Unit) {
        onMentionSelectionAction = { mention ->
            val member = mention.member
            handler(User(UserData().apply {
                id = member.id
                firstName = member.firstName
                lastName = member.lastName
                fullName = member.fullName
                avatarUrl = member.avatarUrl
            }))
        }
    }

    fun setOnSuggestionsToggled(handler: (Boolean) -> Unit) {
        onSuggestionsToggled = MNConsumer { handler(it) }
    }

    fun setOnOptionMenuOptionClicked(handler: (Int) -> Unit) {
        onOptionMenuOptionClicked = MNConsumer { handler(it) }
    }

    fun setOnOptionMenuUndoClicked(handler: () -> Unit) {
        onOptionMenuUndoClicked = MNAction { handler() }
    }

    fun toggleMentions(show: Boolean) {
        onToggleMentions?.invoke(show) ?: run { mentionsToggled = show }
    }

    fun toggleHashtags(show: Boolean) {
        onToggleHashtags?.invoke(show) ?: run { hashtagsToggled = show }
    }

    /**
     * The entries of the "make it better" menu: the server's enhancement types (ObbeRiaTypes); an event number is the
     * type's id, which the composer screen sends with the text. None when they can't be fetched.
     */
    suspend fun fetchOptionMenuData(): ComposerToolbarOptionMenuModel.MenuData =
        ComposerToolbarOptionMenuModel.MenuData(
            ((ObbeRiaTypes.fetch() as? SimpleResult.Success)?.data).orEmpty().map { ComposerToolbarOptionMenuModel.Option(it.name, it.id) }
        )
}
