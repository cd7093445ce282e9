/*
 * Runs one of fifteen composable bodies, picked by kind when the object is built, each time it is
 * invoked as a three-argument function with a receiver or item, the active Composer and a boxed
 * change mask. Every branch casts first and second to the types its body needs, so the two
 * captures only make sense together with their kind. Most branches follow Compose's change-mask
 * protocol: they record whether the argument changed, skip when nothing changed and the composer
 * allows it, and otherwise wrap their work in trace events. Callbacks are remembered inside
 * replace groups, and composable calls go through compose and read, which run them with this
 * composer and a mask of 0. Kind 13 builds a layout node by hand and places the second capture's
 * content inside it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package compose.lambdas

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import app.creation.GlobalCreationSelectionContent
import app.dialog.GiftSentDismissHandler
import app.dispatch.SwitchLambda
import app.lambda.CustomFieldChipClickHandler
import app.layout.ComposeNodeSetup
import app.lazyinit.RotatingIconContent
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.gamification.components.streakDayComponent
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.StreakDayData
import com.syrino.android.features.gamification.models.GiftReceivedModel
import com.syrino.android.features.gamification.screens.GiftReceivedScreen
import com.syrino.android.ui.components.drilldownselection.DefaultItemRenderer
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.embeddedlinks.Button
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.Subtitle
import com.syrino.android.ui.compose.components.embeddedlinks.Title
import com.syrino.android.ui.compose.components.embeddedlinks.event.EventEmbeddedLinkModel
import com.syrino.android.ui.compose.components.embeddedlinks.event.EventFirstSizeContent
import com.syrino.android.ui.compose.components.embeddedlinks.event.EventOtherSizesContent
import com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalEmbeddedLinkModel
import com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalFirstSizeContent
import com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalOtherSizesContent
import com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalEmbeddedLinkModel
import com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalFirstSizeContent
import com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalOtherSizesContent
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkModel
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanFirstSizeContent
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanOtherSizesContent
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkModel
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollFirstSizeContent
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollOtherSizesContent
import com.syrino.android.ui.compose.components.embeddedlinks.space.Avatar
import com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * Composable lambda bodies sharing one class: [kind] selects the body that [invoke] runs
 * with the two captured values [first] and [second].
 */
@OptIn(InternalComposeApi::class, ExperimentalSharedTransitionApi::class)
class ComposeLambda(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, kotlin.Unit> {

    /**
     * p1 is the receiver or item, which kinds 1, 2, 4, 5 and 13 ignore; p2 is the active Composer
     * and p3 the change mask. Because first and second are cast inside each branch, building this
     * class with captures of the wrong type fails with ClassCastException only when it is invoked,
     * not when it is constructed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Kinds 0 through 13 each have their own branch. Every other value, including negative
        // numbers and anything above 13, falls through to the global creation body at the end.
        when (kind) {
            // Drilldown selection item renderer
            0 -> {
                val data = p1 as DrilldownRendererData<Any?>
                val composer = p2 as Composer
                // p3 arrives boxed, so it is converted through Number. Its low bits record what
                // the caller already knows about data.
                var changed = (p3 as Number).toInt()
                // If bits 1 and 2 (mask 6) are both clear, the caller did not say whether data
                // changed, so the composer compares data with the value stored last time. The
                // result is then recorded as 4 when data changed and 2 when it is the same.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(data)) 4 else 2)
                }
                // Skipping needs bit 1 set, bit 4 set and bit 0 clear. With p3 = 16 and data
                // unchanged, changed becomes 18, and 18 and 0x13 is 18, so a skipping composer
                // jumps to the group end. Had data changed, changed would be 20, 20 and 0x13 gives
                // 16, and the body runs again.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Tracing is checked separately at the start and the end. The key and label
                    // only identify this body in a composition trace.
                    if (isTraceInProgress()) {
                        traceEventStart(1022865469, changed, -1,
                            "com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent.<anonymous> (DrilldownSelectionComponent.kt:85)")
                    }
                    // The replace group gives the remembered slot a fixed position, so
                    // rememberedValue finds whatever was stored there in the previous composition.
                    composer.startReplaceGroup(-1165905943)
                    var remembered = composer.rememberedValue()
                    // Composer.Empty means the slot has never been filled. The SwitchLambda(15)
                    // instance is then stored once and reused on every later recomposition,
                    // because nothing in this branch ever invalidates it.
                    if (remembered === Composer.Empty) {
                        remembered = SwitchLambda(15)
                        composer.updateRememberedValue(remembered)
                    }
                    val function = remembered as (Any?) -> Unit
                    composer.endReplaceGroup()
                    // first supplies the item-to-text function and second the selection model. The
                    // remembered function is passed along as the same instance every time.
                    compose(composer) { DefaultItemRenderer(data, first as (Any?) -> String, second as DrilldownSelectionModel<Any?>, function) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Drilldown selection list item invoking the captured renderer
            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This kind takes no p1 argument, so only bits 0 and 4 of the mask matter. p3 = 16
                // skips when the composer allows it, while p3 = 17 or p3 = 0 always runs the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        // Once tracing starts, first is called as a three-argument composable with
                        // second as its item and a mask of 0. A mask of 0 leaves bits 1 and 2
                        // clear, so a body such as kind 0 compares the item itself instead of
                        // relying on this caller.
                        traceEventStart(1185215738, changed, -1,
                            "com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DrilldownSelectionComponent.kt:148)")
                    }
                    (first as Function3<Any?, Any?, Any?, Any?>).invoke(second as DrilldownRendererData<*>, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Streak day inside AnimatedVisibility
            2 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This kind has no skip check, so every invocation composes the streak day again,
                // with first as the day data and second as the text.
                if (isTraceInProgress()) {
                    traceEventStart(397069705, changed, -1,
                        "com.syrino.android.features.gamification.components.StreaksComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StreaksComponent.kt:131)")
                }
                compose(composer) { streakDayComponent(first as StreakDayData, second as String) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }

            // Gift sent dialog content
            3 -> {
                val scope = p1 as SmallDialogScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    // The check goes the same way as in kind 0: scope is compared only when the
                    // caller has not already reported whether it changed.
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1642638381, changed, -1,
                            "com.syrino.android.features.gamification.screens.SendGiftDialog.showGiftSent.<anonymous> (SendGiftDialog.kt:122)")
                    }
                    // The model is built again each time this body runs, from the captured person
                    // and gift definition; it is not remembered.
                    val model = GiftReceivedModel(first as Person, second as GiftDefinitionData)
                    composer.startReplaceGroup(223138167)
                    // When bits 1 to 3 (0xe) equal 4, the scope was reported as changed or was
                    // found to have changed. A mask of 20 gives 4 and forces a new handler, while
                    // a mask of 18 gives 2 and keeps the stored one.
                    val scopeChanged = (changed and 0xe) == 4
                    var remembered = composer.rememberedValue()
                    if (scopeChanged || remembered === Composer.Empty) {
                        // The handler captures this dialog scope together with selector 2. That is
                        // why it is rebuilt whenever the scope changes; otherwise the stored
                        // handler would keep the earlier scope.
                        remembered = GiftSentDismissHandler(scope, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    val function = remembered as () -> Unit
                    composer.endReplaceGroup()
                    // The screen receives the remembered handler, so it gets the same instance for
                    // as long as the scope stays the same.
                    compose(composer) { GiftReceivedScreen(model, function) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Flex space collection row
            4 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Like kind 1, the skip test here looks only at bits 0 and 4, because this body
                // takes no p1 argument.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(945849672, changed, -1,
                            "com.syrino.android.features.drawer.components.collections.solmeBexCollectionItems.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SolmeBexCollectionItem.kt:108)")
                    }
                    // m feeds both the rotating icon and the drawer text. second is cast to an
                    // animated float State and handed unread to the icon content.
                    val m = first as SolmeBexCollectionState
                    compose(composer) { IconContainer(content = RotatingIconContent(m, second as State<Float>)) }
                    // The colour and weight come from a composable call, so they are fetched
                    // through read with the current composer. Their inputs are whether the item is
                    // selected and whether its activity indicator state is non-null.
                    val (color, weight) = read(composer) { getTextColorAndWeight(m.isSelected, m.activityIndicatorState != null) }
                    // The text is emitted after the icon, so the icon comes first in this row's
                    // content.
                    compose(composer) { DrawerText(m.title, weights = weight, textColor = color) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Simple button preview row
            5 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The skip test looks only at bits 0 and 4; p3 = 16 with a skipping composer emits
                // none of the five buttons.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-505074233, changed, -1,
                            "com.syrino.android.ui.compose.components.button.PreviewSimpleButtonComponent.<anonymous>.<anonymous>.<anonymous> (SimpleButtonComponent.kt:180)")
                    }
                    val model = first as SimpleButtonModel
                    val style = second as SimpleButtonStyle
                    // Five buttons are emitted in this order: disabled, exactly as given, loading,
                    // with the shared constant as startIcon, and then with the same constant as
                    // endIcon. Each variant is made with copy, so the captured model keeps its own
                    // values.
                    compose(composer) { SimpleButtonComponent(model.copy(enabled = false), style) }
                    compose(composer) { SimpleButtonComponent(model, style) }
                    compose(composer) { SimpleButtonComponent(model.copy(isLoading = true), style) }
                    compose(composer) { SimpleButtonComponent(model.copy(startIcon = 2131231642), style) }
                    compose(composer) { SimpleButtonComponent(model.copy(endIcon = 2131231642), style) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Event embedded link content
            6 -> {
                val m = p1 as EmbeddedLinkScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // The embedded-link scope m is compared only when the caller has not reported it;
                // a changed scope is recorded as 4 and blocks skipping.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(m)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1321770684, changed, -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.event.EventEmbeddedLinkComponent.<anonymous>.<anonymous> (EventEmbeddedLinkComponent.kt:57)")
                    }
                    // first is the style and second the link. Kinds 7, 8, 10 and 11 use this same
                    // order, and kind 12 reverses it.
                    val sizes = (first as EmbeddedLinkStyle).sizes
                    val link = second as EventEmbeddedLinkModel
                    // The branch is chosen by enum ordinal. Ordinal 0 uses the first-size layout,
                    // ordinals 1 and 2 use the other-sizes layout, and any higher ordinal throws
                    // NoWhenBranchMatchedException.
                    when (sizes.ordinal) {
                        0 -> {
                            // Each branch has its own replace-group key, so switching between
                            // sizes replaces the old content instead of reusing that branch's
                            // slots.
                            composer.startReplaceGroup(1103155968)
                            compose(composer) { m.EventFirstSizeContent(link) }
                            composer.endReplaceGroup()
                        }
                        1, 2 -> {
                            composer.startReplaceGroup(1103158950)
                            compose(composer) { m.EventOtherSizesContent(link) }
                            composer.endReplaceGroup()
                        }
                        else -> {
                            // The empty group is opened and closed before the throw, which keeps
                            // the start and end calls paired up to that point.
                            composer.startReplaceGroup(1103153977)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // External embedded link content
            7 -> {
                val m = p1 as EmbeddedLinkScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(m)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1864535806, changed, -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalEmbeddedLinkComponent.<anonymous>.<anonymous> (ExternalEmbeddedLinkComponent.kt:55)")
                    }
                    // The layout follows kind 6 but uses the external link content. Ordinal 0
                    // picks the first-size layout, ordinals 1 and 2 the other-sizes layout, and
                    // anything above 2 throws.
                    val sizes = (first as EmbeddedLinkStyle).sizes
                    val link = second as ExternalEmbeddedLinkModel
                    when (sizes.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(432940888)
                            compose(composer) { m.ExternalFirstSizeContent(link) }
                            composer.endReplaceGroup()
                        }
                        1, 2 -> {
                            composer.startReplaceGroup(432943870)
                            // The key for this branch differs from the ordinal-0 key, so the two
                            // layouts never share slots.
                            compose(composer) { m.ExternalOtherSizesContent(link) }
                            composer.endReplaceGroup()
                        }
                        else -> {
                            composer.startReplaceGroup(432938897)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Internal embedded link content
            8 -> {
                val m = p1 as EmbeddedLinkScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(m)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(28548226, changed, -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalEmbeddedLinkComponent.<anonymous>.<anonymous> (InternalEmbeddedLinkComponent.kt:51)")
                    }
                    // The layout follows kind 6 again, this time for internal links, with the same
                    // split by ordinal and the same throw for ordinals above 2.
                    val sizes = (first as EmbeddedLinkStyle).sizes
                    val link = second as InternalEmbeddedLinkModel
                    when (sizes.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(804603736)
                            compose(composer) { m.InternalFirstSizeContent(link) }
                            composer.endReplaceGroup()
                        }
                        1, 2 -> {
                            composer.startReplaceGroup(804606718)
                            // Ordinals 1 and 2 share this group, so switching between those two
                            // sizes keeps the same composed content.
                            compose(composer) { m.InternalOtherSizesContent(link) }
                            composer.endReplaceGroup()
                        }
                        else -> {
                            composer.startReplaceGroup(804601745)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Custom field segment chip
            9 -> {
                val segment = p1 as Segment
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    // Bits 1 and 2 are clear here, so the caller gave no answer about segment. Bit
                    // 3 (mask 8) then decides how it is compared: changed when the bit is clear,
                    // changedInstance when it is set.
                    val segmentChanged = if ((changed and 8) == 0) composer.changed(segment) else composer.changedInstance(segment)
                    changed = changed or (if (segmentChanged) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-75302133, changed, -1,
                            "com.syrino.android.features.settings.screens.CustomField.<anonymous> (PrivateResponsesScreen.kt:212)")
                    }
                    // The chip model is built on every run from the segment title; only the click
                    // handler is remembered.
                    val model = ChipModel(
                        size = ChipSize.Large,
                        label = segment.title.toMNString(),
                    )
                    composer.startReplaceGroup(426765559)
                    val onSelect = first as (Any?) -> Unit
                    val field = second as CustomField
                    // Kotlin's or on Booleans does not short-circuit, so both comparisons always
                    // run and the composer reads its slots in the same order each time. The
                    // handler is rebuilt when either onSelect or the field differs from the
                    // previous run.
                    val invalid = composer.changed(onSelect) or composer.changedInstance(field)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        // The handler captures onSelect, the field and selector 0. Storing it
                        // means the chip gets the same instance for as long as neither capture
                        // changes.
                        remembered = CustomFieldChipClickHandler(onSelect, field, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val c = remembered as () -> Unit
                    composer.endReplaceGroup()
                    compose(composer) { ChipComponent(model, onClick = c) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Plan embedded link content
            10 -> {
                val m = p1 as EmbeddedLinkScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(m)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(33363970, changed, -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkComponent.<anonymous>.<anonymous> (PlanEmbeddedLinkComponent.kt:54)")
                    }
                    // This kind uses the same ordinal split as kind 6, applied to plan content:
                    // ordinals 1 and 2 share the other-sizes layout, and higher ordinals throw.
                    val sizes = (first as EmbeddedLinkStyle).sizes
                    val link = second as PlanEmbeddedLinkModel
                    when (sizes.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-692952936)
                            compose(composer) { m.PlanFirstSizeContent(link) }
                            composer.endReplaceGroup()
                        }
                        1, 2 -> {
                            composer.startReplaceGroup(-692949954)
                            // The other-sizes group has its own key, separate from both the
                            // ordinal-0 key and the throwing branch's key.
                            compose(composer) { m.PlanOtherSizesContent(link) }
                            composer.endReplaceGroup()
                        }
                        else -> {
                            composer.startReplaceGroup(-692954927)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Poll embedded link content
            11 -> {
                val m = p1 as EmbeddedLinkScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(m)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1167023746, changed, -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkComponent.<anonymous>.<anonymous> (PollEmbeddedLinkComponent.kt:58)")
                    }
                    val sizes = (first as EmbeddedLinkStyle).sizes
                    val link = second as PollEmbeddedLinkModel
                    // Unlike the other link kinds, every ordinal other than 0 goes to the
                    // other-sizes content, so no size makes this branch throw.
                    when (sizes.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-1279661512)
                            compose(composer) { m.PollFirstSizeContent(link) }
                            composer.endReplaceGroup()
                        }
                        else -> {
                            composer.startReplaceGroup(-1279659970)
                            compose(composer) { m.PollOtherSizesContent(link) }
                            composer.endReplaceGroup()
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Space embedded link content
            12 -> {
                val m = p1 as EmbeddedLinkScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(m)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1384458564, changed, -1,
                            "com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkComponent.<anonymous>.<anonymous> (SpaceEmbeddedLinkComponent.kt:48)")
                    }
                    // Here first is the model and second the style, the reverse of the other link
                    // kinds.
                    val b = first as SpaceEmbeddedLinkModel
                    // The avatar and title are composed before the size is checked. They therefore
                    // appear at every size, and they have already been emitted when an unknown
                    // size throws.
                    compose(composer) { Avatar(b.avatarUrl) }
                    val title = b.title
                    compose(composer) { m.Title(title) }
                    val sizes = (second as EmbeddedLinkStyle).sizes
                    // LARGE and MEDIUM add the subtitle and, when actionText is non-null, a
                    // button. SMALL stops after the title, and any other size throws
                    // NoWhenBranchMatchedException.
                    if (sizes != EmbeddedLinkSizes.LARGE && sizes != EmbeddedLinkSizes.MEDIUM) {
                        if (sizes != EmbeddedLinkSizes.SMALL) {
                            throw NoWhenBranchMatchedException()
                        }
                    } else {
                        compose(composer) { m.Subtitle(b.subtitle) }
                        // Copying actionText into a local val lets the null check smart-cast it
                        // for use inside the lambda.
                        val actionText = b.actionText
                        if (actionText != null) {
                            compose(composer) { m.Button(actionText) }
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            // Popup box content inside AnimatedVisibility
            13 -> {
                val composer = p2 as Composer
                // There is no skip check, so the node and its content are emitted every time this
                // body is invoked.
                val changed = (p3 as Number).toInt()
                if (isTraceInProgress()) {
                    traceEventStart(1919789387, changed, -1,
                        "com.syrino.android.ui.compose.components.popups.PopupLayout.<anonymous>.<anonymous> (PopupLayout.kt:160)")
                }
                val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                // The key hash and composition locals are read before the node is started, so they
                // describe the position this node occupies in the tree.
                val currentCompositeKeyHash = composer.compoundKeyHash
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                // materialize resolves composed modifier elements against this composer before the
                // result is stored on the node.
                val modifier = composer.materialize(first as Modifier)
                val companion = ComposeUiNode.Companion
                val constructor = companion.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                // startReusableNode opens the node's group, and the node is created or reused
                // under it.
                composer.startReusableNode()
                // Inserting means there is no node at this position yet, so one is created from
                // the constructor. Otherwise the existing node is reused and only updated by the
                // steps below.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                // The updater writes to the node that was just created or reused. The value
                // returned here is passed as the last argument of setCompositeKeyHash.
                val keyHashSetter = ComposeNodeSetup.setMeasurePolicyAndLocals(companion, updater.composer, policy,
                    updater.composer, currentCompositionLocalMap)
                // The key hash is written only when the node is being inserted or when the stored
                // value differs from the current hash. An existing node with the same hash skips
                // this update.
                if (updater.composer.inserting || updater.composer.rememberedValue() != currentCompositeKeyHash) {
                    ComposeNodeSetup.setCompositeKeyHash(currentCompositeKeyHash, updater.composer,
                        currentCompositeKeyHash, keyHashSetter)
                }
                // The modifier is set last among the node's properties, before any child content
                // runs.
                updater.set(modifier, companion.SetModifier)
                (second as Function3<Any?, Any?, Any?, Any?>).invoke(BoxScopeInstance, composer, 6)
                // endNode comes after second has been invoked with BoxScopeInstance as its
                // receiver and a mask of 6. Because of that order, everything second emits becomes
                // children of this node; closing the node earlier would leave that content outside
                // it.
                composer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }

            // Global creation screen content
            else -> {
                // This branch is reached for every kind outside 0 to 13. p1 must be a
                // SharedTransitionScope, and that scope is passed on into the content.
                val scope = p1 as SharedTransitionScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    // The scope is compared only when the caller has not already reported it; 4
                    // marks it as changed and blocks the skip below.
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(170907943, changed, -1,
                            "com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment.GlobalCreationScreen.<anonymous> (GlobalCreationFragment.kt:86)")
                    }
                    // The fragment's viewModel.selectingSpace is the target state. AnimatedContent
                    // animates whenever that value changes, and its content is built from the
                    // fragment, the padding held in second and the shared transition scope.
                    val fragment = first as GlobalCreationFragment
                    compose(composer) { AnimatedContent(fragment.viewModel.selectingSpace, label = "selection transition",
                        content = GlobalCreationSelectionContent(fragment, second as PaddingValues, scope)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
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

/** Reads a composable value (a text colour and weight pair) with the composer this lowered lambda was given. */
@Suppress("UNCHECKED_CAST")
private fun <T> read(composer: Composer, value: @Composable () -> T): T =
    (value as Function2<Composer, Int, T>)(composer, 0)
