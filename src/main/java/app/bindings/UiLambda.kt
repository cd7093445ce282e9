/*
 * Implements many unrelated UI callbacks behind one Function1 class. Each instance holds two
 * captured values and a kind code, and invoke casts its argument and both values to the types that
 * kind expects before running that kind's body. The bodies cover Compose list content, view
 * binding, HTML block splitting, keyboard tracking, debouncing, dialog and login results, and
 * semantics tags. A caller must pair each kind with values of the matching types in the matching
 * slots, because a mismatch only shows up as a ClassCastException when the lambda is invoked.
 */
package app.bindings

import app.actions7.HtmlMoreClickListener
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.compose.ui.StreakDayItemContent
import com.facebook.login.LoginResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.screens.ProfileActionCallback
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.semantics.semanticBackgroundColor
import com.syrino.android.ui.components.semantics.semanticTextColor
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.KeyboardHandler
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.DualStackedAvatarView
import com.syrino.android.ui.views.IndicatorView
import app.gamification.compose.BoundAction
import kotlin.jvm.functions.Function1
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import timber.log.Timber
import kotlin.text.clear

// Shared callback; [kind] selects which body runs when invoked.
class UiLambda : Function1<Any?, Any?> {
    /**
     * Selects the body in invoke: 0 through 28 each have their own branch, and any other value,
     * negatives included, falls through to the search-poll badge branch.
     */
    @JvmField
    val kind: Int
    /**
     * The two captured values, typed Any? and cast per kind. Which constructor built the instance
     * decides which argument ended up in which slot.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(first: Any?, consumer: MNConsumer<*>, kind: Int) {
        // When the second argument is statically an MNConsumer, Kotlin picks this overload as the
        // more specific one. The mapping is then direct (first to first, consumer to second),
        // which is the reverse of the other constructor.
        this.kind = kind
        this.first = first
        this.second = consumer
    }

    // The first argument is stored as [second], the second one as [first].
    constructor(second: Any?, first: Any?, kind: Int) {
        // Picked whenever the middle argument is not typed as MNConsumer. Callers must put the
        // value meant for [second] first.
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Each branch casts itArg and the stored values to the types it expects, so a kind paired with
     * wrongly typed values throws ClassCastException here rather than at construction.
     */
    override operator fun invoke(itArg: Any?): Any? {
        when (kind) {
            // The argument is ignored, and the consumer always receives the captured model in
            // first.
            0 -> {  val it = itArg as ComposerBarModel
                            (second as MNConsumer<ComposerBarModel>).accept(first as ComposerBarModel) }
            // HTML text wins over plain text, and only the HTML path attaches the click listener
            // to the content view. If neither text is present, the view keeps its old text.
            // Strikethrough and alpha are applied in every case.
            1 -> {  val it = itArg as CustomTextView
                            val model = second as ItemPreviewCardModel
                            if (model.hasContentHtmlText()) {
                                val comp = first as ItemPreviewCardComponent
                                comp.attachViewClickListener(comp.binding().contentTextview)
                                it.setTextAsHtml(model.contentHtmlText)
                            } else if (model.hasContentText()) {
                                it.text = model.contentText
                            }
                            it.toggleStrikethrough(model.shouldStrikethrough)
                            it.alpha = model.alphaFactor }
            2 -> {  val it = itArg as LazyListScope
                            val days = second as List<java.time.ZonedDateTime>
                            val model = first as StreakCalendarModel
                            // Keyed by the day's date; two equal dates would give duplicate
                            // keys, which LazyColumn rejects.
                            it.items(
                                count = days.size,
                                key = { index -> days[index].toString() },
                                itemContent = { index: Int ->
                                with(StreakDayItemContent(days, model)) { invoke(index) }
                            }) }
            // Invoked with Unit and reads IME visibility from the root insets of the captured
            // view. The result is null when the view has no insets yet, and then nothing happens.
            3 -> {  val it = itArg as Unit
                            val isOpen = ViewCompat.getRootWindowInsets(first as View)?.isVisible(WindowInsetsCompat.Type.ime())
                            // Only real changes are reported. KeyboardHandler.keyboardVisible is
                            // static state shared by every instance and is updated before the
                            // consumer runs, so a repeated call with the same state does nothing.
                            if (isOpen != null && isOpen != KeyboardHandler.keyboardVisible) {
                                KeyboardHandler.keyboardVisible = isOpen
                                (second as MNConsumer<Boolean>).accept(isOpen)
                            } }
            // Visits one parsed node at a time. Inline nodes add their HTML to the shared builder,
            // while images first flush the collected text as a text block and then add an image
            // block. This keeps text and images in document order, for example "<b>Hi</b>", then
            // <img>, then "x" gives a text block "<b>Hi</b>", an image block, and a builder still
            // holding "x". This body never flushes trailing text on its own.
            4 -> {  val node = itArg as Node
                            val builder = second as StringBuilder
                            val self = first as HtmlBlocksComponent

                            when (node.nodeName()) {
                                "strong", "b", "i", "em", "strike", "#text", "br" -> {
                                    Timber.v("Applying Paragraph Block Content. Type: ${node.nodeName()}, '${node.outerHtml()}'")
                                    builder.append(node.outerHtml())
                                }

                                "a" -> {
                                    // An anchor counts as an image only when its first child is
                                    // img. The anchor element itself is what gets passed to
                                    // addImageBlock. An anchor with an image as a later child is
                                    // kept as inline HTML.
                                    if (node.childNodeSize() > 0 && node.childNode(0).nodeName() == "img") {
                                        Timber.v("Adding Anchor-Wrapped Image")

                                        val parsed = builder.toString()
                                        if (parsed.isNotEmpty()) {
                                            self.addTextBlock(parsed, LegacyTextStyle.HTML_TEXT)
                                        }
                                        // Clearing after the flush stops the same text from being
                                        // emitted again with the next block. The clear also runs
                                        // when the builder was already empty.
                                        builder.clear()
                                        self.addImageBlock(node as Element)
                                    } else {
                                        Timber.v("Adding Anchor : '${node.outerHtml()}'")
                                        builder.append(node.outerHtml())
                                    }
                                }

                                "img" -> {
                                    Timber.v("Adding Image")

                                    val parsed = builder.toString()
                                    if (parsed.isNotEmpty()) {
                                        self.addTextBlock(parsed, LegacyTextStyle.HTML_TEXT)
                                    }

                                    builder.clear()
                                    self.addImageBlock(node as Element)
                                }
                                else -> { }
                            } }
            // Only the emptiness of leftUrl matters here, and the URL itself is never put on the
            // view.
            5 -> {  val it = itArg as DualStackedAvatarView
                            val comp = second as SpaceHeaderComponent
                            val leftUrl = first as String
                            if ((comp.model as SpaceHeaderModel).isLeftAvatarVisible) {
                                val avatarUrl =
                                    if (leftUrl.isEmpty() && (comp.model as SpaceHeaderModel).space is Network) {
                                        String.empty()
                                    } else {
                                        // The dark avatar is used when the brand-assets flag is
                                        // on, and the light avatar is used when the flag is off or
                                        // the dark URL is null.
                                        Network.current().darkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) } ?: Network.current().lightAvatarUrl
                                    }

                                it.leftImageUrl = avatarUrl
                            } else {
                                it.leftImageUrl = String.empty()
                            }

                            // The right image is filled only when leftUrl is empty. A non-empty
                            // leftUrl clears it.
                            val spaceUrl = if (leftUrl.isEmpty()) {
                                (comp.model as SpaceHeaderModel).space.darkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) } ?: (comp.model as SpaceHeaderModel).space.lightAvatarUrl
                            } else {
                                String.empty()
                            }

                            it.setRightImageUrl(spaceUrl) }
            // Adds one lazy item per selected item, in selection order. No key is given, so
            // Compose keys these items by position.
            6 -> {  val it = itArg as LazyListScope
                            val model = second as DrilldownSelectionModel<*>
                            model.selectedItems.forEach { item ->
                                    val renderer = first as @Composable (DrilldownRendererData<*>) -> Unit
                                    it.item { renderer(item as DrilldownRendererData<*>) }
                                } }
            // The first call while unlocked runs the wrapped function, and calls made while locked
            // are dropped. If the wrapped function throws, scheduleUnlock is not reached and
            // locked stays true.
            7 -> {  val debouncer = second as MNDebouncer
                            if (!debouncer.locked) {
                                debouncer.locked = true
                                (first as Function1<Any?, Any?>).invoke(itArg)

                                debouncer.scheduleUnlock()
                            } }
            // Appends the post's created-or-edited time in the long-date smart format, using the
            // captured Context for formatting.
            8 -> {  val it = itArg as MNStringBuilder
                            it.append(TimeWizard.formatSmart(
                                (second as PostCard).createdOrEditedAt,
                                TimeFormat.Smart.LongDate,
                                first as Context
                            )) }
            // The list of reactions is updated by updateReactions and then drawn right away. The
            // callback passed in redraws again whenever updateReactions calls it.
            9 -> {  val it = itArg as String
                            val self = second as CommentComponent
                            val reactions = first as MutableList<com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData>
                            self.model.comment.updateReactions(it, reactions, {
                                self.refreshReactions(self.model.reactions, reactions)
                            })
                            self.refreshReactions(self.model.reactions, reactions) }
            // Resets the captured busy flag to false, closes the dialog and then shows the error,
            // in that order.
            10 -> {  val it = itArg as CommandError
                            (first as MutableState<Boolean>).value = false
                            (second as SmallDialogScope).dismiss()
                            DialogUtil.showError(it) }
            // An empty source runs the captured function with this scope, usually empty-state
            // content. The item rows are then still added, even when there are zero of them.
            11 -> {  val it = itArg as LazyListScope
                            val model = second as GiftTransactionsPageableModel
                            if (model.isSourceEmpty) {
                                (first as Function1<Any?, Any?>).invoke(itArg)
                            }

                            val items = model.items
                            // Each row is a transaction, keyed by its id.
                            it.items(count = items.size, key = { index: Int ->
                                items[index].id
                            }, itemContent = { index: Int ->
                                // The row as GiftTransactionsFragment draws it.
                                val data = items[index]
                                com.syrino.android.features.gamification.components.GiftTransactionItem(
                                    com.syrino.android.features.gamification.models.GiftTransactionItemModel(
                                        data.giftDefinition.name,
                                        data.giftDefinition.avatarUrl,
                                        com.syrino.android.data.models.Person.create(data.sender),
                                        com.syrino.android.data.models.Person.create(data.user),
                                        data.targetableType.displayName,
                                        { data.open() }
                                    )
                                )
                            }) }
            // The argument is ignored, and the captured definition in first is what gets
            // forwarded.
            12 -> {  val it = itArg as GiftDefinitionData
                            (second as Function1<Any?, Any?>).invoke(first as GiftDefinitionData) }
            // NoOp and Success both run the captured action, and Error hands its CommandError to
            // the consumer. Any other result does nothing.
            13 -> {  val it = itArg as PageLoadResult
                            val action = first as MNAction
                            when (it) {
                                PageLoadResult.NoOp -> action.run()
                                is PageLoadResult.Error -> (second as MNConsumer<CommandError>).accept(it.error)
                                is PageLoadResult.Success -> action.run()
                            } }
            // A true argument runs the captured action, and false reports a cancelled session
            // result to the consumer.
            14 -> {  val it = itArg as Boolean
                            if (it) {
                                (first as LambdaDispatcher).invoke()
                            } else {
                                (second as MNConsumer<AppSessionResult>).accept(AppSessionResult.cancelled())
                            } }
            // Same pattern as kind 14, with the action typed as HtmlMoreClickListener.
            15 -> {  val it = itArg as Boolean
                            if (it) {
                                (first as HtmlMoreClickListener).invoke()
                            } else {
                                (second as MNConsumer<AppSessionResult>).accept(AppSessionResult.cancelled())
                            } }
            // Here the slots are reversed: true runs second, while false passes the cancelled
            // result to the function in first.
            16 -> {  val it = itArg as Boolean
                            if (it) {
                                (second as BoundAction).invoke()
                            } else {
                                (first as Function1<Any?, Any?>).invoke(AppSessionResult.cancelled())
                            } }
            // Identical to kind 15.
            17 -> {  val it = itArg as Boolean
                            if (it) {
                                (first as HtmlMoreClickListener).invoke()
                            } else {
                                (second as MNConsumer<AppSessionResult>).accept(AppSessionResult.cancelled())
                            } }
            // The email, password and earlier external credentials are cleared before the Facebook
            // token is stored, so they don't stay alongside it. The follow-up action then runs
            // through MNCallback.safeInvoke.
            18 -> {  val it = itArg as LoginResult
                            Timber.d("Facebook Authorization Successful")
                            val credentials = second as ExternalUserCredentials
                            credentials.clearEmail()
                            credentials.clearPassword()
                            credentials.clearExternalCredentials()
                            credentials.setFacebookCredential(it.accessToken.token)

                            MNCallback.safeInvoke(first as MNAction) }
            // The selection callback runs before the dialog is dismissed.
            19 -> {  val it = itArg as String
                            (second as EmojiPickerDialog).onEmojiSelected.invoke(it)
                            (first as SmallDialogScope).dismiss() }
            // Sets a fixed test tag and puts the background colour from second and the text colour
            // from first into semantics.
            20 -> {  val it = itArg as SemanticsPropertyReceiver
                            it.testTag = "Button Component"
                            it.semanticBackgroundColor = second as String
                            it.semanticTextColor = first as String }
            // Sets the chosen emoji as the reaction on the captured conversation's message,
            // identified by its message id.
            21 -> {  val it = itArg as String
                            (second as BaseConversationDetailFragment).viewModel.conversation.updateMessageReaction((first as Conversation).messageData.id, it) }
            // Shows the error, ends the feed's refresh state and then runs the captured action.
            22 -> {  val error = itArg as CommandError
                            DialogUtil.showError(error)
                            (second as BaseFeedFragment).onRefreshComplete()
                            (first as MNAction).run() }
            // On true the profile is saved through the view model, with the cancel listener
            // wrapped in ProfileActionCallback. On false the current user's pending changes are
            // discarded and the listener runs.
            23 -> {  val it = itArg as Boolean
                            val cancelListener = first as MNAction
                            if (it) {
                                val fragment: ProfileEditFragment = second as ProfileEditFragment
                                fragment.viewModel.onSaveProfile(fragment, ProfileActionCallback(cancelListener, 3))
                            } else {
                                User.current().clearChanges()
                                MNCallback.safeInvoke(cancelListener)
                            } }
            // The tag is set only when both the person state and the supplemental data state are
            // Success. Otherwise no tag is set.
            24 -> {  val it = itArg as SemanticsPropertyReceiver
                            if (second is PersonState.Success && first is SupplementalDataState.Success) {
                                it.testTag = "Profile Screen"
                            } }
            // Visibility goes into the given ConstraintSet rather than onto the view directly.
            25 -> {  val it = itArg as ConstraintSet
                            val view = first as AvatarView
                            val indicator = second as IndicatorView
                            indicator.toggleShowGone(view.model.showActivityIndicator, it)
                            // A zero indicator gets count 0, style 0 and size 3. Any other
                            // indicator, for example a count of 5, gets style 1, count 5 and size
                            // 0.
                            if (view.model.isActivityIndicatorZero) {
                                indicator.count = 0
                                indicator.setStyle(0)
                                indicator.size = 3
                            } else {
                                indicator.setStyle(1)
                                indicator.count = view.model.activityIndicatorCount
                                indicator.size = 0
                            } }
            // The same colour goes to the badge indicator and to the background of the given
            // frame.
            26 -> {  val it = itArg as FrameLayout
                            val color = first as MNColor
                            (second as BadgeView).indicatorColor = color
                            ColorPainter.paintBackground(it, color) }
            // Kinds 27, 28 and the fallback all fill the badge title with the space tag name,
            // resolved by passing the search result component to get.
            27 -> {  val it = itArg as BadgeView
                            it.title = (second as PostData).spaceTag.name.get(first as SearchResultArticleComponent) }
            28 -> {  val it = itArg as BadgeView
                            it.title = (second as Event).spaceTag.name.get(first as SearchResultEventComponent) }
            else -> {  val it = itArg as BadgeView
                            it.title = (second as PostData).spaceTag.name.get(first as SearchResultPollComponent) }
        }
        // Every kind returns Unit, so callers can't get a result from these lambdas.
        return Unit
    }
}
