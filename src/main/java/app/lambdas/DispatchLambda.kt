/*
 * Builds one Function1 whose behavior is fixed by the integer impl given at construction. invoke
 * switches on impl, casts the stored target and the argument to the types that branch expects, and
 * then either returns a computed value or performs a side effect and returns Unit. The branches
 * cover gesture checks and scroll forwarding, building serial descriptors, disposal callbacks,
 * copying RUM context, data-store cleanup and semantics setup. target and impl are set once and
 * nothing else is stored, so no state carries over between calls. Any impl outside 0 to 28 goes to
 * the last branch.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.lambdas

import androidx.compose.ui.semantics.role
import com.datadog.android.rum.internal.domain.scope.RumViewScope

/**
 * A single one-argument function that serves several lambdas: [impl] selects the body to run
 * and [target] is the object that body works on.
 */
class DispatchLambda(
    val target: Any?, val impl: Int
) : kotlin.jvm.internal.Lambda<Any?>(1), kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Each branch casts target and p1 to the types it needs, so a value of another type throws
     * ClassCastException. Branches that run only for their side effect return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (impl) {
            0 -> {
                // Returns whatever the node's canDrag predicate gives for this pointer change.
                return (target as androidx.compose.foundation.gestures.DragGestureNode).canDrag.invoke(p1 as androidx.compose.ui.input.pointer.PointerInputChange)
            }

            // Passes the coordinates, which may be null, to onFocusBoundsChanged on the target's
            // E.
            1 -> {
                (target as androidx.compose.foundation.gestures.y_2).E
                    .onFocusBoundsChanged(p1 as androidx.compose.ui.layout.LayoutCoordinates?)
                return Unit
            }

            2 -> {
                // Rebuilds an Offset from the argument's packed bits, which gives the same x and
                // y.
                val offset =
                    androidx.compose.ui.geometry.Offset((p1 as androidx.compose.ui.geometry.Offset).packedValue)
                val target = target as androidx.compose.foundation.gestures.ScrollingLogic
                // with(target) brings the scrolling logic's scope members into reach.
                // performScroll then runs on outerStateScope with the latest scroll source, and
                // its result is returned.
                return with(target) {
                    target.outerStateScope.performScroll(
                        offset,
                        target.latestScrollSource
                    )
                }
            }

            3 -> {
                // Asks the node whether this offset may pan and returns the answer.
                return (target as androidx.compose.foundation.gestures.TransformableNode).canPan.invoke(p1 as androidx.compose.ui.geometry.Offset)
            }

            4 -> {
                val target = target as androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<*>
                // The cause, null or not, goes straight to cancel. Clearing the field afterwards
                // makes a repeat call do nothing, because the ?. call then finds null.
                target.pointerAwaiter?.cancel(p1 as Throwable?)
                target.pointerAwaiter = null
                return Unit
            }

            5 -> {
                (target as kotlinx.coroutines.sync.SemaphoreImpl).release()
                return Unit
            }

            6 -> {
                val p1 = p1 as androidx.compose.ui.platform.InspectorInfo
                // Fills in inspector data for a padding modifier: the name, plus the padding
                // values held in target.
                p1.name = "padding"
                p1.properties
                    .set("paddingValues", target as androidx.compose.foundation.layout.PaddingValues)
                return Unit
            }

            7 -> {
                // The delta is negated before onScroll and the result is negated back. Passing 10
                // gives 10 when onScroll returns -10. The grid and staggered-grid branches do the
                // same.
                return -(target as androidx.compose.foundation.lazy.LazyListState)
                    .onScroll(-((p1 as Number).toFloat()))
            }

            8 -> {
                val p1 = p1 as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
                val annotations = (target as kotlinx.serialization.ContextualSerializer<*>).fallbackSerializer?.descriptor?.annotations
                // With no fallback serializer, the descriptor gets an empty annotation list
                // instead of null.
                p1.annotations = annotations ?: emptyList()
                return Unit
            }

            9 -> {
                val p0 = p1 as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
                // Adds one element per serial name, in the map's iteration order. Each element is
                // named by the key and described by that subclass serializer's descriptor.
                for (entry in (target as kotlinx.serialization.SealedClassSerializer<*>).serialName2Serializer.entries) {
                    p0.element(

                        elementName = entry.key,
                        descriptor = entry.value.descriptor,
                    )
                }
                return Unit
            }

            10 -> {
                return -(target as androidx.compose.foundation.lazy.grid.LazyGridState)
                    .onScroll(-((p1 as Number).toFloat()))
            }

            11 -> {
                val target = target as kotlinx.serialization.descriptors.SerialDescriptorImpl
                val index = (p1 as Number).toInt()
                // Formats one element as its name, a colon, then its descriptor's serial name. For
                // an element id whose descriptor is named kotlin.Int, this gives "id: kotlin.Int".
                return target.getElementName(index) + ": " + target.getElementDescriptor(index).serialName
            }

            12 -> {
                // The scope is cast only to check its type. The returned result is what the effect
                // calls on disposal.
                p1 as androidx.compose.runtime.DisposableEffectScope
                // The cached item's onDispose: its content lambda is dropped.
                val item = target as androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent
                return object : androidx.compose.runtime.DisposableEffectResult { override fun dispose() { item._content = null } }
            }

            13 -> {
                p1 as androidx.compose.runtime.DisposableEffectScope
                // The pinnable item's onDispose.
                val item = target as androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
                return object : androidx.compose.runtime.DisposableEffectResult { override fun dispose() { item.onDisposed() } }
            }

            // Copies the object serializer's stored annotations onto the descriptor being built.
            14 -> {
                (p1 as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder).annotations =
                    (target as kotlinx.serialization.internal.ObjectSerializer<*>)._annotations
                return Unit
            }

            15 -> {
                val target = target as kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
                val index = (p1 as Number).toInt()
                // Same format as the descriptor-implementation branch: element name, colon,
                // element serial name.
                return target.getElementName(index) + ": " + target.getElementDescriptor(index).serialName
            }

            16 -> {
                val p0 = p1 as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
                val s = target as kotlinx.serialization.internal.TripleSerializer<*, *, *>
                // Elements are added in Triple order, so indices 0, 1 and 2 map to first, second
                // and third.
                p0.element("first", s.aSerializer.descriptor)
                p0.element("second", s.bSerializer.descriptor)
                p0.element("third", s.cSerializer.descriptor)
                return Unit
            }

            17 -> {
                (p1 as Number).toInt()
                // Whatever index arrives, the same span from target is returned.
                return target as androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
            }

            18 -> {
                return -(target as androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState)
                    .onScroll(-((p1 as Number).toFloat()))
            }

            19 -> {
                val p0 = p1 as MutableMap<String, Any?>
                // Copies every entry of the application's RUM context into the caller's map,
                // replacing values under equal keys.
                p0.putAll((target as com.datadog.android.rum.internal.domain.scope.RumApplicationScope).getRumContext().toMap())
                return Unit
            }

            20 -> {
                val p0 = p1 as MutableMap<String, Any?>
                val target = target as RumViewScope
                p0.putAll(target.getRumContext().toMap())
                // This put comes after the context copy, so the offset wins over any context entry
                // with the same key.
                p0.put("view_timestamp_offset", target.serverTimeOffsetInMs)
                return Unit
            }

            21 -> {
                // The page scroll delta arrives as any Number and is passed on as a Float.
                // performScroll's result is returned.
                return (target as androidx.compose.foundation.pager.PagerState).performScroll(
                    (p1 as Number).toFloat()
                )
            }

            // Writes the element into the encoder under its current tag.
            22 -> {
                (target as kotlinx.serialization.json.internal.AbstractJsonTreeEncoder).putElement(
                    target.currentTag, p1 as kotlinx.serialization.json.JsonElement
                )
                return Unit
            }

            23 -> {
                // Only a non-null cause cancels the signal; a null cause leaves it untouched.
                if (p1 as Throwable? != null) {
                    (target as android.os.CancellationSignal).cancel()
                }
                return Unit
            }

            24 -> {
                // On failure the downstream flow becomes Final holding the cause. With a null
                // cause the flow is left as is.
                val cause = p1 as Throwable?
                if (cause != null) {
                    (target as androidx.datastore.core.SingleProcessDataStore<Any?>).downstreamFlow.value = androidx.datastore.core.Final(cause)
                }
                val com = androidx.datastore.core.SingleProcessDataStore
                val o = com.activeFilesLock
                val target = target as androidx.datastore.core.SingleProcessDataStore<*>
                // This store's absolute path is removed from the shared activeFiles while
                // activeFilesLock is held. The removal runs whether or not there was a cause.
                synchronized(o) {
                    com.activeFiles.remove(target.file.absolutePath)
                }
                return Unit
            }

            25 -> {
                // Reads the nested object named by p1 and returns its id member as a string.
                return (target as com.google.gson.JsonObject).getAsJsonObject(p1 as String)
                    .getAsJsonPrimitive("id").asString
            }

            26 -> {
                // Builds an empty package fragment for the given name inside target's module.
                return kotlin.reflect.jvm.internal.impl.descriptors.impl.EmptyPackageFragmentDescriptor(
                    (target as kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses).module,
                    p1 as kotlin.reflect.jvm.internal.impl.name.FqName
                )
            }

            27 -> {
                // The receiver is asserted non-null, so a null one throws before the role is set.
                val p0 = p1 as androidx.compose.ui.semantics.SemanticsPropertyReceiver?
                p0!!.role = target as androidx.compose.ui.semantics.Role
                return Unit
            }

            28 -> {
                val module =
                    p1 as kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
                // Returns the invariant Array type of String. The array type comes from the
                // module's built-ins and the element type from target.
                return module.builtIns.getArrayType(
                    kotlin.reflect.jvm.internal.impl.types.Variance.INVARIANT,
                    (target as kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns)
                        .stringType
                )
            }

            else -> {
                // Reached for 29 and any other unmatched impl, including negatives. Sets a Cursor
                // handle anchored at Middle, with the last flag true, at the position provide()
                // gives at call time.
                val p0 = p1 as androidx.compose.ui.semantics.SemanticsPropertyReceiver?
                p0!![androidx.compose.foundation.text.selection.SelectionHandleInfoKey] =
                        androidx.compose.foundation.text.selection.SelectionHandleInfo(
                            androidx.compose.foundation.text.Handle.Cursor,
                            (target as androidx.compose.foundation.text.selection.OffsetProvider)
                                .provide(),
                            androidx.compose.foundation.text.selection.SelectionHandleAnchor.Middle,
                            true
                        )
                return Unit
            }
        }
    }
}
