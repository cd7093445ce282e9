/*
 * Dispatches one callback to one of several unrelated behaviours, chosen by caseIndex, and casts
 * its argument and its four stored values to whatever types that branch needs. Case 0 handles a
 * failed ParallelExecutor task and fires the executor's completion or error callback. Cases 1, 2
 * and 4 add rows to a LazyListScope. Case 3 draws a clipped avatar with transparent cutouts. Case
 * 5 launches a profile scroll, and any other index opens an event card's more menu. Callers must
 * pair each index with values of the matching types, because every cast is unchecked and a
 * mismatch throws ClassCastException inside invoke.
 */
package app.dispatch

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.badges.components.models.BadgeListModel
import com.syrino.android.features.badges.components.styles.BadgeListStyle
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.features.profile.screens.scrollToTarget
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.drilldownselection.SmallDialogContent
import com.syrino.android.ui.components.drilldownselection.searchTerm
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItem
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.utils.DialogUtil

import app.compose.wrappers.BadgeListItemContent
import app.settings.plan.SwitchedConsumer
import ui.badgebar.BadgeBarItemContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Callback shared by several call sites; [caseIndex] selects which behaviour runs.
 */
class MultiCaseLambda(
    val caseIndex: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
) : Function1<Any?, Unit> {

    /**
     * Builds a case 2 callback. The drilldown model goes to primary, itemContent to secondary,
     * onItemClick to tertiary and the optional emptyContent to quaternary, which is the layout the
     * casts in case 2 read back.
     */
    constructor(
        model: DrilldownSelectionModel<*>,
        emptyContent: Function1<*, *>?,
        itemContent: Function3<*, *, *, *>,
        onItemClick: Function1<*, *>,
    ) : this(2, model, itemContent, onItemClick, emptyContent)

    /**
     * Takes the same values as the primary constructor in a different order, with quaternary
     * before tertiary and caseIndex last, and maps each into its own slot. The primary constructor
     * starts with an Int, so the two signatures do not clash.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        quaternary: Function1<*, *>,
        tertiary: Any?,
        caseIndex: Int,
    ) : this(caseIndex, primary, secondary, tertiary, quaternary)

    /**
     * The argument's meaning depends on caseIndex. It can be a CommandError, a LazyListScope, a
     * ContentDrawScope or LayoutCoordinates, and the else branch ignores it entirely.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Any index outside 0 to 5, including negative ones, falls through to the event-card menu
        // branch.
        when (caseIndex) {
            0 -> {
                val error = value as CommandError
                val executor = primary as ParallelExecutor
                val task = secondary as ParallelExecutor.ParallelTask
                Timber.w("Task '${task.logMessage}' Failed with Error: '${error.message}'")
                // This is the executor's own counter object, not a copy, so decrementAndGet below
                // lowers the executor's pending count directly.
                val remaining = executor.pendingTaskCount
                when {
                    // Checked before the decrement so a failure arriving after a breaking task has
                    // zeroed the count is only logged. Without this check the count would drop to
                    // -1, and neither callback would run twice.
                    remaining.get() == 0 -> {
                        Timber.d("Pending tasks at 0, another task probably was breakOnFailure, ignoring error...")
                    }
                    // A breaking task clears the tasks and zeroes the pending count before
                    // reporting the error.
                    task.breakOnFailure -> {
                        Timber.e("Breaking Task List")
                        executor.tasks.clear()
                        executor.pendingTaskCount.set(0)
                        (quaternary as (CommandError) -> Unit).invoke(error)
                    }
                    // Worked example: with three tasks pending and none breaking, the first
                    // failure leaves 2 and waits. When the last pending task fails, the count
                    // reaches 0, the task list is cleared and the completion callback in tertiary
                    // runs as if everything finished.
                    remaining.decrementAndGet() == 0 -> {
                        Timber.d("Ignoring Error, All Tasks Executed!")
                        executor.tasks.clear()
                        executor.pendingTaskCount.set(0)
                        (tertiary as () -> Unit).invoke()
                    }
                    else -> {
                        // Reads the count again after the decrement, so the logged number is what
                        // remains, not what was pending on entry.
                        Timber.d("Ignoring Error, Waiting for ${executor.pendingTaskCount.get()} pending tasks...")
                    }
                }
            }

            1 -> {
                val scope = value as LazyListScope
                val model = primary as BadgeListModel
                // One lazy row is created per item in the pageable model's count. Each row gets
                // only its index and looks up its own data through the model.
                val count = model.pageableModel.count
                val avatarStyle = tertiary as BadgeAvatarStyle
                val listStyle = secondary as BadgeListStyle
                val onClickCallback = quaternary as Function1<*, *>
                scope.items(count) { index ->
                    BadgeListItemContent(model, index, listStyle, onClickCallback, avatarStyle)
                }
            }

            2 -> {
                val scope = value as LazyListScope
                val extension = primary as DrilldownSelectionModel<*>
                // Rows are emitted with a null key and null content type, so Compose identifies
                // them by position only.
                val itemContent = secondary as @Composable (Any?) -> Unit
                val onItemClick = tertiary as (Any?) -> Unit
                // Emits one row per option the pageable model yields at the moment this block
                // runs. An empty model adds no rows here.
                for (option in extension.pageableModel) {
                    scope.item(
                        key = null,
                        contentType = null,
                    ) {
                        SmallDialogContent(extension, option, itemContent, onItemClick)
                    }
                }
                // The empty-state content runs only when it was supplied, the source is empty, and
                // the model's search term equals the current text field text. Results from a query
                // the user has since changed therefore never trigger it.
                val emptyContent = quaternary as (LazyListScope.() -> Unit)?
                if (emptyContent != null &&
                    extension.pageableModel.isSourceEmpty &&
                    extension.pageableModel.searchTerm == extension.searchModel.textFieldState.text
                ) {
                    emptyContent.invoke(scope)
                }
            }

            3 -> {
                val drawScope = value as ContentDrawScope
                val avatarSize = primary as SingleAvatarSize
                val ringBorderColor = secondary as Color?
                val dataModel = tertiary as SingleAvatarModel
                val avatarStyle = quaternary as AvatarStyle

                with(drawScope) {
                    // All geometry below is in pixels of this draw scope. The clip square's side
                    // equals the avatar diameter, not the scope's measured size.
                    val avatarDiameter = avatarSize.diameter.toPx()

                    // Builds the outline the avatar content is clipped to. CIRCLE gives an oval
                    // inscribed in the diameter square, and SQUARE gives the same square with the
                    // size's corner radius.
                    val cutoutOutline = Path().apply {
                        val avatarSquare = Rect(Offset.Zero, Offset(avatarDiameter, avatarDiameter))
                        when (avatarStyle.shape) {
                            SingleAvatarShape.CIRCLE -> addOval(avatarSquare)
                            SingleAvatarShape.SQUARE -> addRoundRect(
                                RoundRect(avatarSquare, CornerRadius(avatarSize.squareCornerRadius.toPx())),
                            )
                        }
                    }

                    // draw content, clipped to the cutoutOutline
                    clipPath(cutoutOutline, ClipOp.Intersect) {
                        this@with.drawContent()
                    }

                    // The ring is a 2dp stroke around a circle of half the smaller side, centred
                    // on the path. Half the stroke width therefore falls outside that radius.
                    if (ringBorderColor != null) {
                        drawCircle(
                            color = ringBorderColor,
                            radius = this.size.minDimension / 2,
                            style = Stroke(2.dp.toPx()),
                        )
                    }

                    // Clear the area around the sub-avatar or indicator position.
                    if (dataModel.subAvatarModel.isNotNull) {
                        // When a sub-avatar is present, it takes precedence: the indicator type is
                        // not consulted and only this cutout is drawn.
                        val indicatorDiameter = avatarSize.indicatorDiameter.toPx()

                        val outlineCutoutOutline = Path().apply {
                            // Rect(center, radius) spans radius on each side of the centre. The
                            // hole's radius is the full indicator diameter plus the outline
                            // thickness, centred one diameter in from the trailing bottom corner.
                            val outlineCutoutRadius = indicatorDiameter + avatarSize.indicatorOutlineThickness.toPx()
                            val avatarSquare = Rect(
                                Offset(
                                    if (layoutDirection == LayoutDirection.Ltr) size.width - indicatorDiameter else indicatorDiameter,
                                    size.height - indicatorDiameter,
                                ),
                                outlineCutoutRadius,
                            )
                            addOval(avatarSquare)
                        }

                        // BlendMode.Clear erases the destination pixels under the path, so the
                        // colour is irrelevant and the result is a transparent hole the overlay
                        // can sit in.
                        drawPath(
                            path = outlineCutoutOutline,
                            color = Color.Black,
                            blendMode = BlendMode.Clear,
                        )
                    } else {
                        when (dataModel.indicatorType) {
                            is SingleAvatarIndicator.None -> {}
                            is SingleAvatarIndicator.Online, is SingleAvatarIndicator.Blocked, is SingleAvatarIndicator.ChatOff -> {
                                val indicatorOffset = avatarSize.indicatorOffset.toPx()
                                val indicatorDiameter = avatarSize.indicatorDiameter.toPx()

                                // Worked example: a 48px avatar with a 12px indicator and a 2px
                                // offset gives a radius of 6. In LTR the centre is at (48 - 8, 48
                                // - 8) = (40, 40), and in RTL at x = 8.
                                val circleRadius = indicatorDiameter / 2f

                                val outlineCutoutOutline = Path().apply {
                                    // Adding the outline thickness widens the cleared circle
                                    // beyond the indicator itself. A 6px radius with a 2px
                                    // thickness clears a circle of radius 8, leaving a 2px
                                    // transparent gap around the indicator.
                                    val outlineCutoutRadius = circleRadius + avatarSize.indicatorOutlineThickness.toPx()
                                    val avatarSquare = Rect(
                                        Offset(
                                            if (layoutDirection == LayoutDirection.Ltr) {
                                                size.width - (circleRadius + indicatorOffset)
                                            } else {
                                                circleRadius + indicatorOffset
                                            },
                                            size.height - (circleRadius + indicatorOffset),
                                        ),
                                        outlineCutoutRadius,
                                    )
                                    addOval(avatarSquare)
                                }

                                drawPath(
                                    path = outlineCutoutOutline,
                                    color = Color.Black,
                                    blendMode = BlendMode.Clear,
                                )
                            }
                            is SingleAvatarIndicator.Activity -> {
                                // Uses the full drawn height, so the vertical centre follows the
                                // measured scope rather than the avatar diameter used for the
                                // clip.
                                val optionalInputHeight = drawScope.size.height

                                // The cutout is centred on the leading edge, halfway down.
                                val activeXSpot = if (layoutDirection == LayoutDirection.Ltr) 0f else size.width
                                val indicatorRadius = avatarSize.indicatorDiameter.toPx() / 2f
                                val outlineThickness = avatarSize.indicatorOutlineThickness.toPx()

                                val outlineCutout = Path().apply {
                                    // Worked example: a 10px indicator diameter and a 3px outline
                                    // give a cleared radius of 5 + 3 = 8. Half of that circle lies
                                    // outside the leading edge, so only a half-disc is removed
                                    // from the visible avatar.
                                    val outlineCutoutRadius = indicatorRadius + outlineThickness
                                    val avatarSquare = Rect(
                                        Offset(
                                            activeXSpot,
                                            (optionalInputHeight / 2f),
                                        ),
                                        outlineCutoutRadius,
                                    )
                                    addOval(avatarSquare)
                                }

                                drawPath(
                                    path = outlineCutout,
                                    color = Color.Black,
                                    blendMode = BlendMode.Clear,
                                )
                            }
                        }
                    }
                }
            }

            4 -> {
                val scope = value as LazyListScope
                val model = primary as BadgeBarModel
                val style = secondary as BadgeAvatarStyle
                // Each bar item receives the same style and click callback. tertiary is cast only
                // when the see-more row is shown, so it may hold anything when showSeeMore is
                // false.
                val onClickCallback = quaternary as (BadgeBarItemModel) -> Unit

                val barItems = model.items
                with(scope) {
                    items(barItems) { barItem ->
                        BadgeBarItem(barItem, style, onClickCallback)
                    }
                    // The see-more row is appended after all bar items, so it always appears last
                    // in the list.
                    if (model.showSeeMore) {
                        val onSeeMoreClick = tertiary as () -> Unit
                        item(
                            key = null,
                            contentType = null,
                        ) {
                            BadgeBarItemContent(style, onSeeMoreClick)
                        }
                    }
                }
            }

            5 -> {
                val layoutCoordinates = value as LayoutCoordinates
                val scrollState = secondary as ScrollState
                val toolbarScrollState = tertiary as CollapsingToolbarLayoutState
                val targetAppearsAfterFirstComposition = quaternary as ProfileScrollTargetState
                (primary as CoroutineScope).launch {
                    scrollToTarget(
                        layoutCoordinates,
                        scrollState,
                        toolbarScrollState,
                        targetAppearsAfterFirstComposition,
                    )
                }
            }

            else -> {
                // value is unused here. All inputs come from the stored fields, and the menu is
                // opened with the card component's context. The consumer receives the same card
                // and event data so it can act on whichever option is chosen.
                val view = primary as EventListCardComponent
                val eventModel = tertiary as EventsList
                val eventData = quaternary as EventInstanceData
                val cardEvent = secondary as EventCard
                DialogUtil.showRootMoreMenu(
                    view.viewContext,
                    cardEvent,
                    -1,
                    SwitchedConsumer(
                        cardEvent,
                        eventModel,
                        2,
                        eventData,
                    ),
                )
            }
        }
    }
}
