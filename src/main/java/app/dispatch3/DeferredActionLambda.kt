/*
 * Runs one deferred action chosen by an integer kind, using four untyped argument slots that each
 * branch casts to the types it needs. Some branches build and return an object (bottom sheet,
 * drawer or swipe-to-dismiss state, or a mutable text field state). Others act through side
 * effects, such as enqueuing work, hiding a sheet, detaching view listeners or updating a dialog,
 * and return Unit. The last branch temporarily swaps a composer's change list, reader and override
 * state to run movable content, then restores them. The file-level suppressions permit the
 * unchecked generic casts and access to internal members used below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.dispatch3

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.internal.CalendarModel
import androidx.compose.material3.internal.DateInputFormat
import androidx.compose.material3.q_2
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.changelist.ChangeList
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable
import app.lambdas.CompletionAction
import android.view.ViewTreeObserver.OnScrollChangedListener as ScrollRunnable
import androidx.compose.ui.window.DialogWrapper as DraftStartRunnable
import android.view.View.OnLayoutChangeListener as ViewLayoutChangeListener
import sheets.SheetAnimateLambda
import sheets.SheetHideLambda
import sheets.SheetStateSyncLambda
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Extends Lambda with arity 0 and implements Function0, so it fits wherever a no-argument function
 * is expected. What each slot means depends entirely on kind, and a slot of the wrong type throws
 * on its cast only when invoke runs.
 */
class DeferredActionLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // Builds a continuation for the single request in first, named by third, with KEEP so
            // that existing unfinished work under that unique name is left as it is.
            val operation = WorkContinuationImpl(
                second as WorkManagerImpl,
                third as String,
                ExistingWorkPolicy.KEEP,
                listOf(first as WorkRequest),
            )
            // run is called directly, so the enqueue happens on the calling thread and reports
            // into the OperationImpl from fourth; the branch yields Unit.
            EnqueueRunnable(operation, fourth as OperationImpl).run()
        }
        1 -> BottomSheetState(
            initialValue = first as BottomSheetValue,
            density = second as Density,
            animationSpec = third as AnimationSpec<Float>,
            confirmValueChange = fourth as (BottomSheetValue) -> Boolean,
        )
        2 -> BottomDrawerState(
            initialValue = first as BottomDrawerValue,
            density = second as Density,
            confirmStateChange = third as (BottomDrawerValue) -> Boolean,
            animationSpec = fourth as AnimationSpec<Float>,
        )
        // first is a nullable millisecond date. When it is null the text is empty; otherwise it is
        // formatted with the pattern without delimiters in the given locale. In both cases the
        // cursor sits at offset 0.
        3 -> mutableStateOf(
            TextFieldValue(
                text = (first as Long?)?.let {
                    (second as CalendarModel).formatWithPattern(
                        it,
                        (third as DateInputFormat).patternWithoutDelimiters,
                        fourth as Locale,
                    )
                } ?: "",
                selection = TextRange(0),
            ),
        )
        4 -> {
            val state = first as SheetState
            val scope = second as CoroutineScope
            // In the expanded case the two launches run concurrently with no ordering between
            // them; only the hide path attaches a completion action.
            if (state.currentValue == SheetValue.Expanded && state.hasPartiallyExpandedState) {
                scope.launch(block = SheetAnimateLambda(third as Animatable<Float, *>, null))
                scope.launch(block = SheetStateSyncLambda(state, null))
            } else {
                // fourth is handed to CompletionAction with kind 9, which invokeOnCompletion runs
                // once the hide job finishes, whether normally or by cancellation.
                scope.launch(block = SheetHideLambda(state, null)).invokeOnCompletion(
                    CompletionAction(fourth as () -> Unit, 9),
                )
            }
            Unit
        }
        5 -> {
            (first as q_2).c(
                second as () -> Unit,
                third as ModalBottomSheetProperties,
                fourth as LayoutDirection,
            )
            Unit
        }
        6 -> SwipeToDismissBoxState(
            initialValue = first as SwipeToDismissBoxValue,
            density = second as Density,
            confirmValueChange = third as (SwipeToDismissBoxValue) -> Boolean,
            positionalThreshold = fourth as (Float) -> Float,
        )
        7 -> {
            // Removes the scroll listener from the tree observer and the layout and attach-state
            // listeners from the view itself; the last call's Unit is the branch's value.
            val view = first as View
            view.getViewTreeObserver()
                .removeOnScrollChangedListener(second as ScrollRunnable)
            view.removeOnLayoutChangeListener(third as ViewLayoutChangeListener)
            view.removeOnAttachStateChangeListener(fourth as View.OnAttachStateChangeListener)
        }
        8 -> {
            (first as DraftStartRunnable).updateParameters(
                second as () -> Unit,
                third as DialogProperties,
                fourth as LayoutDirection,
            )
            Unit
        }
        else -> {
            // Runs the movable content against the given change list and reader,
            // restoring the composer's previous state afterwards.
            val composer = first as ComposerImpl
            val writer = composer.changeListWriter
            val changes = second as ChangeList
            val reader = third as SlotReader
            val reference = fourth as MovableContentStateReference
            // The writer's current list is saved so the outer finally can restore it even if the
            // content throws.
            val previousWriter = writer.changeList
            try {
                writer.changeList = changes
                val savedReader = composer.reader
                val savedCountOverrides = composer.nodeCountOverrides
                val savedProviderUpdates = composer.providerUpdates
                // Overrides and provider updates are cleared so the movable content starts without
                // the outer composition's values; the saved copies return in the finally below.
                composer.nodeCountOverrides = null
                composer.providerUpdates = null
                try {
                    composer.reader = reader
                    val rootWriter = composer.changeListWriter
                    val implicitRootStart = rootWriter.implicitRootStart
                    // implicitRootStart is held false only for the duration of the call and reset
                    // in the innermost finally.
                    rootWriter.implicitRootStart = false
                    try {
                        composer.invokeMovableContentLambda(
                            reference.content,
                            reference.locals,
                            reference.parameter,
                            true,
                        )
                    } finally {
                        rootWriter.implicitRootStart = implicitRootStart
                    }
                } finally {
                    composer.reader = savedReader
                    composer.nodeCountOverrides = savedCountOverrides
                    composer.providerUpdates = savedProviderUpdates
                }
            } finally {
                // Restores happen innermost first, undoing the swaps in reverse order of how they
                // were made.
                writer.changeList = previousWriter
            }
            Unit
        }
    }
}
