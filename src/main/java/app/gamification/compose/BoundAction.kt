/*
 * Packs one of three deferred click handlers into a single no-argument function object. The chosen
 * constructor overload records `kind`, and `invoke` later casts the stored fields back to the
 * types that overload took. Kind 0 reads the selected gift and typed text at call time and passes
 * them, with `extra` and `key`, to a four-argument callback. Kind 1 builds a `GiftTransactionTask`
 * and submits it to a `ParallelExecutor` with a `CallbackAdapter` around the same function. Kind 2
 * flips a drawer collection's expanded flag, stores it in the view model by key, and recomputes
 * its activity indicator.
 */
package app.gamification.compose

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import app.actions7.GiftTransactionTask
import app.bindings.CallbackAdapter
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.presenters.utils.ParallelExecutor
import kotlin.jvm.internal.Ref

/**
 * A [kotlin.jvm.functions.Function0] that captures [target], [callback], [textState], [extra], [key]
 * for deferred dispatch.
 * Discriminates on [kind]:
 *   0 = passes the selected gift and the entered text to the callback (target=MutableState<GiftDefinitionData?>, callback=Function4, textState=TextFieldState, extra=String, key=Long)
 *   1 = runs a [GiftTransactionTask] on a [ParallelExecutor] (target=ParallelExecutor, callback=Ref.ObjectRef, textState=Ref.ObjectRef, extra=Function1, key=Long)
 *   2 = toggles a collection's expanded state (target=SolmeBexCollectionState, callback=NavigationDrawerViewModel, textState=ActivityIndicatorState, extra=List, key=Long)
 */
class BoundAction : () -> Unit {
    /**
     * Set only by the constructors, to 0, 1 or 2. `invoke` relies on it to know which casts of
     * `target`, `callback`, `textState` and `extra` hold, so these fields always carry the types
     * of the constructor that set `kind`.
     */
    val kind: Int
    val target: Any?
    val callback: Any?
    val textState: Any?
    val extra: Any?
    val key: Long

    // kind=0: selected gift snapshot
    constructor(
        target: MutableState<GiftDefinitionData?>,
        callback: (GiftDefinitionData, String, String, Long) -> Unit,
        textState: TextFieldState,
        extra: String,
        key: Long
    ) {
        this.kind = 0
        this.target = target
        this.callback = callback
        this.textState = textState
        this.extra = extra
        this.key = key
    }

    // kind=1: task run on a parallel executor
    constructor(
        target: ParallelExecutor,
        callback: Ref.ObjectRef<*>,
        textState: Ref.ObjectRef<*>,
        key: Long,
        extra: Function1<*, *>
    ) {
        this.kind = 1
        this.target = target
        this.callback = callback
        this.textState = textState
        this.key = key
        this.extra = extra
    }

    // kind=2: collection expand/collapse snapshot
    constructor(
        target: SolmeBexCollectionState,
        callback: NavigationDrawerViewModel,
        key: Long,
        textState: ActivityIndicatorState,
        extra: List<*>
    ) {
        this.kind = 2
        this.target = target
        this.callback = callback
        this.textState = textState
        this.key = key
        this.extra = extra
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Returns without calling the callback when no gift is selected. The gift and the
                // text are both read at invocation, not when the action was built.
                @Suppress("UNCHECKED_CAST")
                val selectedGift = (target as MutableState<GiftDefinitionData?>).value
                    ?: return
                val message = (textState as TextFieldState).text.toString()
                @Suppress("UNCHECKED_CAST")
                val action = callback as (GiftDefinitionData, String, String, Long) -> Unit
                action.invoke(selectedGift, message, extra as String, key)
            }
            1 -> {
                // `extra` is used twice: cast to `Function1<AppSessionResult, Unit>` for the task,
                // and again below wrapped in the `CallbackAdapter` handed to `execute`.
                val task = GiftTransactionTask(
                    callback as Ref.ObjectRef<*>,
                    textState as Ref.ObjectRef<*>,
                    key,
                    extra as kotlin.jvm.functions.Function1<AppSessionResult, Unit>
                )
                val callbackPath = extra as (Any?) -> Any?
                (target as ParallelExecutor).execute(
                    { task.invoke() },
                    CallbackAdapter(callbackPath, 2)
                )
            }
            else -> {
                // Reached for any kind other than 0 and 1, which only the third constructor
                // produces.
                val state = target as SolmeBexCollectionState
                // The flip must come first, because both later steps read the new `isExpanded`.
                // The view model stores it under `key`, and the indicator is resolved for it.
                state.isExpanded = !state.isExpanded
                (callback as NavigationDrawerViewModel).expandedStates[key] = state.isExpanded
                val activeActivities = extra as List<SolmeBexItemState>
                state.activityIndicatorState = NavigationDrawerViewModel.resolveCollectionIndicator(
                    textState as ActivityIndicatorState,
                    state.isExpanded,
                    activeActivities
                )
            }
        }
    }
}
