/*
 * Runs the bodies of many small composable lambdas through one Function3 object: the integer kind
 * chooses the body and target holds the single value that body captured. Every call passes a
 * receiver or parameter first, the Composer second and the changed bits third. Modifier-building
 * kinds return a new Modifier; content kinds emit UI and return Unit. Most content kinds first
 * check the changed bits and skip when the composer allows it. Several kinds keep a click action
 * or derived state in the composer's remembered slots, so their slot calls must keep the same
 * order on every recomposition.
 */
package app.compose.bridge

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.LocalMNColors
import com.syrino.android.app.theme.LocalMNShapes
import com.syrino.android.app.theme.LocalMNTypography
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.profile.screens.LinkChipClickHandler
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.components.quizResultsHeader
import com.syrino.android.features.reactions.components.AddReactionButton
import com.syrino.android.features.reactions.components.Reaction
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarScope
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.embeddedlinks.Thumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.wrappers.ViewComponentWrapper
import com.syrino.android.features.drawer.components.links.LinkItemIcon
import com.syrino.android.data.constants.UserRole
import com.syrino.android.ui.fragments.compose.FullComposeFragment

import app.gamification.compose.ActionDispatcher as ConversationListAction
import app.drawer.GlobalFeatureIcon
import helpers.ComposeHelpers
import app.ui.content.AddReactionClickAction
import spaces.FlexSpaceChipClick
import app.compose.ui.DayData

import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.CoroutineScope

/**
 * One class standing in for several composable lambdas: [kind] picks the body to run and
 * [target] is the value that body captured.
 */
@OptIn(InternalComposeApi::class)
class ComposeLambda(
    val target: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects a body by kind. p2 is cast to Composer in every branch and p3 must be a Number
     * holding the changed bits. Kinds 0, 1, 4, 10, 19 and 20 return a Modifier; all other kinds
     * return Unit. A wrong target or parameter type fails with a ClassCastException at the first
     * cast. Any kind not listed, negative values included, falls through to the
     * GlobalCreationFragment body at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        // Kind 0 gives a RowScope child the remaining width of its row.
        0 -> {
            val modifier = p1 as Modifier
            val composer = p2 as Composer
            // The same key goes to startConditional and to traceEventStart, so the conditional
            // group and its trace entry share one identity.
            val changed = ComposeHelpers.startConditional(p3 as Number, modifier, "\$this\$conditional", composer, 790024300)
            if (isTraceInProgress()) {
                traceEventStart(790024300, changed, -1,
                    "com.syrino.android.ui.compose.components.textfield.TextFieldComponent.<anonymous>.<no name provided>.Decoration.<anonymous>.<anonymous>.<anonymous> (TextFieldComponent.kt:203)")
            }
            // weight is only reachable inside RowScope, so the captured target has to be that
            // scope.
            val result = with(target as RowScope) { modifier.weight(1.0f) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            // This branch opens no replace group itself, so the matching start has to happen
            // before the body runs. Keep the two paired, or the composer's group structure becomes
            // unbalanced.
            composer.endReplaceGroup()
            result
        }
        // Kind 1 clips the incoming modifier to the captured Shape.
        1 -> {
            val modifier = p1 as Modifier
            val composer = p2 as Composer
            val changed = ComposeHelpers.startConditional(p3 as Number, modifier, "\$this\$conditional", composer, 1086661007)
            if (isTraceInProgress()) {
                traceEventStart(1086661007, changed, -1,
                    "com.syrino.android.extensions.clippableBackground.<anonymous> (Modifier.kt:63)")
            }
            val result = modifier.clip(target as Shape)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceGroup()
            result
        }
        // Kind 2 hands the Scaffold-style PaddingValues to a FullComposeFragment body.
        2 -> {
            val values = p1 as PaddingValues
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            // When bits 1 and 2 are both clear, nothing is known about the parameter yet. The
            // composer compares it with the stored value, and the branch ORs in 4 if it changed or
            // 2 if it is the same.
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(values)) 4 else 2
            }
            // This skips only when the parameter is known to be unchanged. For example, changed 16
            // with equal values gives 16 or 2 = 18, and 18 and 0x13 = 18, so the body is skipped
            // if the composer is skipping. New values give 16 or 4 = 20, and 20 and 0x13 = 16, so
            // the body runs.
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(961320445, changed, -1,
                        "com.syrino.android.ui.fragments.compose.FullComposeFragment.Screen.<anonymous>.<anonymous> (FullComposeFragment.kt:30)")
                }
                compose(composer) { (target as FullComposeFragment<*>).Body(values) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        // Kind 3 draws a CourseProgressComponent for the captured model.
        3 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // Lambdas without parameters skip only when the masked bits equal 16 and the composer
            // is in skipping mode. For example, changed 16 skips, but changed 17 runs because bit
            // 0 is set.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1917275418, changed, -1,
                        "com.syrino.android.features.course.compose.screens.TableOfContentsListView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TableOfContentsScreen.kt:231)")
                }
                compose(composer) { CourseProgressComponent(target as CourseProgressModel) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        4 -> {
            val modifier = p1 as Modifier
            val composer = p2 as Composer
            val changed = ComposeHelpers.startConditional(p3 as Number, modifier, "\$this\$conditional", composer, -551251742)
            if (isTraceInProgress()) {
                traceEventStart(-551251742, changed, -1,
                    "com.syrino.android.features.profile.components.StreakDay.<anonymous> (StreakCalendarComponent.kt:276)")
            }
            // Credited days get the button fill colour and uncredited days get the secondary fill.
            // Both are drawn as a circle.
            val result = if ((target as DayData).isCredited) {
                // Each branch has its own group key, so switching between credited and uncredited
                // replaces that group instead of reusing the other branch's slots.
                composer.startReplaceGroup(-1456195141)
                val filled = modifier.background(composer.consume(LocalMNColors).fillButtonTheme, CircleShape)
                composer.endReplaceGroup()
                filled
            } else {
                composer.startReplaceGroup(-1456087075)
                val filled = modifier.background(composer.consume(LocalMNColors).fillSecondary, CircleShape)
                composer.endReplaceGroup()
                filled
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceGroup()
            result
        }
        5 -> {
            // Kind 5 forwards to a captured composable that takes only a composer and changed
            // bits. It is called with changed 0, so none of this call's changed bits are passed
            // on.
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-188188341, changed, -1,
                        "com.syrino.android.ui.components.GenericComposeComponentAdapter.<init>.<anonymous> (GenericComposeComponentAdapter.kt:9)")
                }
                (target as (Composer, Int) -> Any?).invoke(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        6 -> {
            // Kind 6 shows the custom field title from the fragment's view model in heading5
            // style, with the theme's text colour.
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1276329821, changed, -1,
                        "com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment.TitleComponentSlot.<anonymous>.<anonymous> (CustomFieldsDrilldownFragment.kt:129)")
                }
                val theme = MNTheme
                compose(composer) { TextComponent(
                    TextModel(
                        (target as CustomFieldsDrilldownFragment).viewModel.customField.title.toMNString(),
                        color = ComposeHelpers.themeTextColor(theme, composer, 6),
                    ),
                    theme.typography.heading5,
                ) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        7 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1253788845, changed, -1,
                        "com.syrino.android.features.badges.screens.BadgeListScreenTitle.<anonymous> (BadgeListFragment.kt:279)")
                }
                // The typography is read from the composition local before the text is emitted, so
                // the heading style follows the nearest provided MNTypography.
                val heading5 = composer.consume(LocalMNTypography).heading5
                compose(composer) { TextComponent(target as TextModel, heading5) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        8 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-323792708, changed, -1,
                        "com.syrino.android.features.quiz.components.QuizResultsComposite.onSetupComponents.<anonymous>.<anonymous>.<anonymous> (QuizResultsComposite.kt:47)")
                }
                // Kind 8 builds the quiz results header. Each field comes from the composite's
                // model cast to QuizResultsModel, and the title string is resolved against the
                // composite itself.
                val composite = target as QuizResultsComposite
                compose(composer) { quizResultsHeader(
                    (composite.model as QuizResultsModel).title.get(composite),
                    (composite.model as QuizResultsModel).totalCorrect,
                    (composite.model as QuizResultsModel).total,
                    (composite.model as QuizResultsModel).score,
                    (composite.model as QuizResultsModel).passScore,
                    (composite.model as QuizResultsModel).passOrFail,
                    (composite.model as QuizResultsModel).shouldShowPassCriteria,
                ) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        9 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1378799435, changed, -1,
                        "com.syrino.android.features.quiz.components.QuizResultsComposite.onSetupComponents.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuizResultsComposite.kt:61)")
                }
                // Kind 9 embeds a view-based BaseComponent in the composition.
                compose(composer) { ViewComponentWrapper(target as BaseComponent<*, *>) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        10 -> {
            val modifier = p1 as Modifier
            val composer = p2 as Composer
            val changed = ComposeHelpers.startConditional(p3 as Number, modifier, "\$this\$conditional", composer, -1097038088)
            if (isTraceInProgress()) {
                traceEventStart(-1097038088, changed, -1,
                    "com.syrino.android.features.reactions.components.ReactionWrapper.<anonymous> (ReactionsBarComponent.kt:99)")
            }
            val width = 1.dp
            // The target is typed as a nullable Color, but the !! below requires it to be set. A
            // null target throws before the border is built.
            val borderColor = target as Color?
            val result = modifier.border(width, borderColor!!, composer.consume(LocalMNShapes).extraLarge)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceGroup()
            result
        }
        11 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1138296867, changed, -1,
                        "com.syrino.android.features.reactions.components.ReactionsBarComponent.<anonymous> (ReactionsBarComponent.kt:55)")
                }
                // The outer group wraps the whole reaction list, so the emitted slots sit apart
                // from the remembered add-reaction action that follows.
                composer.startReplaceGroup(299110419)
                val model = target as ReactionsBarModel
                for (data in model.reactions) {
                    // Every reaction runs in a group with the same key, so the slots line up by
                    // position in the list.
                    composer.startReplaceGroup(299111583)
                    // A reaction is drawn only if it has a base emoji or at least one emoji. Its
                    // selected state is true when any of the current user's reactions has the same
                    // base emoji.
                    if (data.baseEmoji.isNotBlank() || data.emojis.isNotEmpty()) {
                        compose(composer) { Reaction(
                            data,
                            model.onReactionClicked,
                            model.onReactionLongClicked,
                            model.currentUserReactions.any { it.baseEmoji == data.baseEmoji },
                            model.showContrastText,
                        ) }
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
                // The add-reaction action lives in its own group, after the list, so changing the
                // number of reactions does not move its remembered slot.
                composer.startReplaceGroup(299131249)
                val changedInstance = composer.changedInstance(model)
                var remembered = composer.rememberedValue()
                // The action is rebuilt only on first composition, when the slot still holds
                // Composer.Empty, or when a different model instance arrives. Otherwise the same
                // lambda is reused.
                if (changedInstance || remembered === Composer.Empty) {
                    remembered = AddReactionClickAction(model, 1)
                    composer.updateRememberedValue(remembered)
                }
                val onAddReaction = remembered as () -> Unit
                composer.endReplaceGroup()
                compose(composer) { AddReactionButton(onClick = onAddReaction) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        12 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1608042158, changed, -1,
                        "com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems.<anonymous>.<anonymous> (GlobalFeatureItem.kt:58)")
                }
                // Kind 12 draws one drawer entry for a global feature: its icon inside the shared
                // container, then its title.
                val state = target as GlobalFeatureState
                compose(composer) { IconContainer { GlobalFeatureIcon(state) } }
                // The text colour and weights depend on whether the feature is selected. The
                // second argument is fixed to false.
                val (textColor, weights) = read(composer) { getTextColorAndWeight(state.isSelected, false) }
                compose(composer) { DrawerText(state.title, weights = weights, textColor = textColor) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        13 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1491372848, changed, -1,
                        "com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.onSetupBody.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BaseConversationDetailFragment.kt:727)")
                }
                compose(composer) { (target as BaseConversationDetailFragment).BodyContent() }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        14 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-584180600, changed, -1,
                        "com.syrino.android.features.chat.fragments.ConversationListFragment.onSetupComponents.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ConversationListFragment.kt:187)")
                }
                val fragment = target as ConversationListFragment
                // Search results are emitted only while the search bar holds a term. With no term
                // this body emits nothing.
                if ((fragment.searchBar.model as SearchBarModel).hasSearchTerm()) {
                    composer.startReplaceGroup(934371022)
                    // The remembered action is keyed only on the fragment instance. Changing the
                    // search term reuses the same action object.
                    val changedInstance = composer.changedInstance(fragment)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered === Composer.Empty) {
                        remembered = ConversationListAction(fragment, 21)
                        composer.updateRememberedValue(remembered)
                    }
                    val action = remembered as () -> Unit
                    composer.endReplaceGroup()
                    compose(composer) { fragment.SearchResultsContent(action) }
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        // Kind 15 turns one space into a chip with its avatar, name, colour bar and a role icon.
        15 -> {
            val space = p1 as SolmeBexMicroWithRoleData
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // Unlike most content kinds, this body has no skip check, so it runs on every call.
            if (isTraceInProgress()) {
                traceEventStart(-2104537138, changed, -1,
                    "com.syrino.android.features.profile.screens.FlexSpaces.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:1902)")
            }
            val empty = MNString.EMPTY
            val image = UrlImage(space.avatarUrl, ImageScale.FIT, AspectRatio.SQUARE, contentDescription = empty)
            val name = space.name.toMNString()
            val role = space.role
            // Roles map to 1 for HOST, 2 for MODERATOR and 3 for CONTRIBUTOR, and a null role maps
            // to -1. For example, MODERATOR gives 2, which selects the second icon resource below.
            val roleIndex = if (role == null) {
                -1
            } else {
                when (role) { UserRole.HOST -> 1; UserRole.MODERATOR -> 2; UserRole.CONTRIBUTOR -> 3 }
            }
            // Only hosts and moderators get a trailing icon. Contributors and spaces without a
            // role get none. The else branch cannot be reached, because roleIndex is always 1, 2
            // or 3 here.
            val roleIcon = if (roleIndex != -1) {
                when (roleIndex) {
                    1 -> ImageResourceId(2131231119, contentDescription = empty)
                    2 -> ImageResourceId(2131231722, contentDescription = empty)
                    3 -> null
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                null
            }
            // The colour is read through the composer because space.color.get() is composable
            // here.
            val chipColor = read(composer) { space.color.get() }
            val size = ChipSize.Large
            val model = ChipModel(size, leadingIcon = image, label = name, trailingIcon = roleIcon, colorBar = chipColor)
            composer.startReplaceGroup(-1388303536)
            val scope = target as CoroutineScope
            // Non-short-circuit or makes both changedInstance calls run every time. Each call
            // checks its own remembered slot, so skipping the second call would shift the slots
            // read after it.
            val invalid = composer.changedInstance(scope) or composer.changedInstance(space)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                // The click action captures both the coroutine scope and the space. It is rebuilt
                // when either one is a different instance.
                remembered = FlexSpaceChipClick(scope, space, 23)
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            compose(composer) { ChipComponent(model, onClick = onClick) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            Unit
        }
        16 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-507664859, changed, -1,
                        "com.syrino.android.features.profile.screens.PersonalLinks.<anonymous>.<anonymous> (ProfileScreen.kt:1840)")
                }
                val person = target as Person
                val personalLinksList = person.personalLinksList
                // Kind 16 draws a chip for each personal link. Chip labels depend on which
                // provider names repeat across the person's links.
                composer.startReplaceGroup(77013392)
                // This uses equality (changed), not identity, so an equal list keeps the cached
                // duplicate map even if it is a new instance.
                val listChanged = composer.changed(personalLinksList)
                var remembered = composer.rememberedValue()
                if (listChanged || remembered === Composer.Empty) {
                    val links = person.personalLinksList
                    // The provider-name counts are kept only where a name appears more than once.
                    // For example, links from GitHub, GitHub and Blog give the counts {GitHub 2,
                    // Blog 1} and the kept map {GitHub 2}.
                    val counts = links.groupingBy { it.providerName }.eachCount()
                    // Provider names that occur on more than one link
                    val duplicates = LinkedHashMap<String, Int>()
                    for (entry in counts.entries) {
                        if (entry.value > 1) {
                            duplicates[entry.key] = entry.value
                        }
                    }
                    remembered = mutableStateOf(duplicates)
                    composer.updateRememberedValue(remembered)
                }
                // The map is held in a MutableState, but this body only reads it. It changes only
                // when the list changes and the map is recomputed.
                val state = remembered as MutableState<Map<String, Int>>
                composer.endReplaceGroup()
                for (data in person.personalLinksList) {
                    var title: String
                    // When a provider repeats, the link's own title is used so the chips can be
                    // told apart. Otherwise the provider name is used, falling back to the title
                    // when the name is blank. For example, the two GitHub links show their titles
                    // and the Blog link shows Blog.
                    if (state.value.containsKey(data.providerName)) {
                        title = data.title
                    } else {
                        title = data.providerName
                        if (title.isBlank()) {
                            title = data.title
                        }
                    }
                    // A favicon is shown only when its URL is not blank. Otherwise the chip has no
                    // leading icon.
                    val image = if (data.faviconUrl.isNotBlank()) {
                        UrlImage(data.faviconUrl, ImageScale.FIT, AspectRatio.SQUARE, contentDescription = MNString.EMPTY)
                    } else {
                        null
                    }
                    val text = title.toMNString()
                    val size = ChipSize.Large
                    val model = ChipModel(size, leadingIcon = image, label = text)
                    // The per-link click group uses the same key in every iteration, so remembered
                    // handlers match by position. A reordered list rebuilds them, because
                    // changedInstance sees a different link.
                    composer.startReplaceGroup(488714655)
                    val changedInstance = composer.changedInstance(data)
                    var rememberedClick = composer.rememberedValue()
                    if (changedInstance || rememberedClick === Composer.Empty) {
                        rememberedClick = LinkChipClickHandler(data, 1)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as () -> Unit
                    composer.endReplaceGroup()
                    compose(composer) { ChipComponent(model, onClick = onClick) }
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        17 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1745811997, changed, -1,
                        "com.syrino.android.features.drawer.components.links.linkItems.<anonymous>.<anonymous> (LinkItem.kt:53)")
                }
                // Kind 17 draws one drawer link: a fixed link icon in the shared container, then
                // the item's name.
                compose(composer) { IconContainer { LinkItemIcon() } }
                compose(composer) { DrawerText((target as LinkItemState).name) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        18 -> {
            val scope = p1 as CollapsingToolbarScope
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            // When the scope's state bits are unknown, bit 8 decides how the scope is compared:
            // equality when it is clear, instance identity when it is set.
            if ((changed and 6) == 0) {
                changed = changed or
                    if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            // Same skip rule as kind 2: the body is skipped only when the scope is unchanged (bit
            // 2 set, bit 0 clear), the 16 bit is set and the composer is skipping.
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The captured content gets the scope and only bits 1 to 3 of changed (changed and
                // 0xe), which carry the scope's known state. The other bits are dropped.
                if (isTraceInProgress()) {
                    traceEventStart(1298859505, changed, -1,
                        "com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout.<anonymous>.<anonymous> (CollapsingToolbarLayout.kt:72)")
                }
                (target as (CollapsingToolbarScope, Composer, Int) -> Any?).invoke(scope, composer, changed and 0xe)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        19 -> {
            val modifier = p1 as Modifier
            val composer = p2 as Composer
            val changed = ComposeHelpers.startConditional(p3 as Number, modifier, "\$this\$conditional", composer, -428163329)
            if (isTraceInProgress()) {
                traceEventStart(-428163329, changed, -1,
                    "com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout.<anonymous> (CollapsingToolbarLayout.kt:82)")
            }
            // Kind 19 joins the toolbar's captured NestedScrollConnection to the modifier's nested
            // scroll chain.
            val result = modifier.nestedScroll(target as NestedScrollConnection)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceGroup()
            result
        }
        20 -> {
            val modifier = p1 as Modifier
            val composer = p2 as Composer
            val changed = ComposeHelpers.startConditional(p3 as Number, modifier, "\$this\$conditional", composer, -57438869)
            if (isTraceInProgress()) {
                traceEventStart(-57438869, changed, -1,
                    "com.syrino.android.features.drawer.pages.SolmeBexNavigationDrawer.<anonymous>.<anonymous> (ComposableNavigationDrawer.kt:116)")
            }
            // The fill colour is read from the current MNColors local.
            val fill = composer.consume(LocalMNColors).fill
            val shape = target as RoundedCornerShape
            // The background is painted in the rounded shape first. Then clip applies the same
            // shape to everything drawn after it, so content cannot spill past the corners.
            val result = modifier.background(fill, shape).clip(shape)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceGroup()
            result
        }
        21 -> {
            // The AnimatedVisibilityScope is only type-checked and never used. This body has no
            // skip check.
            p1 as AnimatedVisibilityScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if (isTraceInProgress()) {
                traceEventStart(-1902355458, changed, -1,
                    "com.syrino.android.app.navigation.bottom.screens.MainScreen.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:124)")
            }
            compose(composer) { ViewComponentWrapper(target as WelcomeChecklistComposite) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            Unit
        }
        22 -> {
            // Same pattern as kind 21, but it wraps the global live gallery component instead of
            // the welcome checklist.
            p1 as AnimatedVisibilityScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if (isTraceInProgress()) {
                traceEventStart(557816743, changed, -1,
                    "com.syrino.android.app.navigation.bottom.screens.MainScreen.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:132)")
            }
            compose(composer) { ViewComponentWrapper(target as GlobalLiveGalleryComponent) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            Unit
        }
        23 -> {
            val scope = p1 as EmbeddedLinkScope
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            if ((changed and 6) == 0) {
                // The EmbeddedLinkScope is compared by equality to fill in its state bits, the
                // same way kind 2 handles its PaddingValues.
                changed = changed or if (composer.changed(scope)) 4 else 2
            }
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(880447386, changed, -1,
                        "com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkComponent.<anonymous> (SpaceEmbeddedLinkComponent.kt:41)")
                }
                // The thumbnail comes from the captured model's thumbnailUrl with false as its
                // second argument. It is run with changed 0, so the local lambda is told nothing
                // about the scope's state.
                val content: @Composable EmbeddedLinkScope.() -> Unit = { Thumbnail((target as SpaceEmbeddedLinkModel).thumbnailUrl, false) }
                (content as Function3<EmbeddedLinkScope, Composer, Int, Unit>)(scope, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
        else -> {
            // This is the fallback for every kind not matched above: it shows the
            // GlobalCreationFragment screen body with the given PaddingValues, using the same skip
            // rule as kind 2.
            val values = p1 as PaddingValues
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(values)) 4 else 2
            }
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1791708069, changed, -1,
                        "com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment.Screen.<anonymous>.<anonymous> (GlobalCreationFragment.kt:73)")
                }
                compose(composer) { (target as GlobalCreationFragment).ScreenBody(values) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
        }
    }
}

/**
 * Runs [content], a composable lambda, with the composer this lowered lambda was given (the compiler
 * makes it a Function2<Composer, Int, Unit>).
 */
@Suppress("UNCHECKED_CAST")
private fun compose(composer: Composer, content: @Composable () -> Unit) {
    (content as Function2<Composer, Int, Unit>)(composer, 0)
}

/** Reads a composable value (a theme token, a style pair) with the composer this lowered lambda was given. */
@Suppress("UNCHECKED_CAST")
private fun <T> read(composer: Composer, value: @Composable () -> T): T =
    (value as Function2<Composer, Int, T>)(composer, 0)
