/*
 * Implements one single-argument function object whose effect is picked by the fixed kind code,
 * and each branch of invoke casts target and input to the types that branch needs before running
 * one action. Branches either change target state and return Unit, answer a yes/no test for
 * filtering, or build and return a value such as a descriptor, offset or list. A kind paired with
 * a target or input of the wrong type fails with ClassCastException at the first cast. Any kind
 * outside 0 to 28 reaches the else branch, so it must be given a ClockDialNode and an Offset.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.securetext

import app.callbacks3.ClickAction
import dial.DialTouchLaunch
import mathutils.RoundingHelper

import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.DismissState
import androidx.compose.material.SnackbarData
import androidx.compose.material.SwipeableState
import androidx.compose.material.FadeInFadeOutAnimationItem
import androidx.compose.material.PositionalThreshold
import androidx.compose.material3.BottomAppBarScrollBehavior
import androidx.compose.material3.BottomAppBarState
import androidx.compose.material3.ClockDialNode
import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.ComposeViewAdapter
import androidx.compose.ui.tooling.ShadowViewInfo as LayoutNodeHolder
import androidx.compose.ui.tooling.data.Group
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ContextKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaTypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaLoadingKt
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.FqNamesUtilKt

import kotlinx.coroutines.launch

import okhttp3.internal.assertionsEnabled

import okio.ForwardingFileSystem
import okio.Path

/** Single-argument callback whose behaviour is chosen by [kind]; [target] is the object the chosen branch works on. */
class DispatchLambda(val target: Any, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Nothing is cached between calls, since every invocation reads the current state of target,
     * so one instance can be invoked again and again as a listener.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        // Losing focus hides the password text at once, while gaining focus leaves the
        // transformation as it is.
        0 -> {
            val hasFocus = (input as androidx.compose.ui.focus.FocusState).isFocused
            if (!hasFocus) {
                val controller = target as androidx.compose.foundation.text.SecureTextFieldController
                controller.passwordInputTransformation.hide()
            }
            Unit
        }
        1 -> {
            // Trims delta so offset stays within 0 to maximum, and returns the part actually
            // applied. With maximum 100, offset 90 and delta 30, delta becomes 10 and offset 100.
            // With offset 5 and delta -20, delta becomes -5 and offset 0.
            var delta = (input as Number).toFloat()
            val self = target as androidx.compose.foundation.text.TextFieldScrollerPosition
            if (self.maximum < self.offset + delta) {
                delta = self.maximum - self.offset
            } else if (self.offset + delta < 0f) {
                delta = -self.offset
            }
            self.offset += delta
            delta
        }
        2 -> {
            // Yes/no test that is true only when the system's party equals target.
            val party = (input as nl.dionsegijn.konfetti.core.PartySystem).party
            party == (target as nl.dionsegijn.konfetti.core.Party)
        }
        3 -> {
            val method = input as java.lang.reflect.Method
            val kt = (target as kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass)
            // Keeps a method only when it is not synthetic and, for an enum class, when
            // isEnumValuesOrValueOf does not flag it. For a class that is not an enum, the second
            // check is skipped.
            !method.isSynthetic && (!kt.isEnum || !kt.isEnumValuesOrValueOf(method))
        }
        4 -> {
            val fq = input as kotlin.reflect.jvm.internal.impl.name.FqName
            val annotation = target as kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl<*>
            // Returns the value stored in annotation.states for the most specific FqName that
            // matches fq.
            FqNamesUtilKt.findValueForMostSpecificFqname(fq, annotation.states)
        }
        5 -> {
            val command = input as androidx.compose.ui.text.input.EditCommand
            val connection = target as androidx.compose.foundation.text.input.internal.RecordingInputConnection
            // Hands the command to the connection's batch-aware recording.
            connection.addEditCommandWithBatch(command)
            Unit
        }
        6 -> {
            val throwable = input as Throwable?
            val job = target as androidx.work.JobListenableFuture<*>
            // A null throwable means normal completion, so underlying must already be done, or
            // require throws IllegalArgumentException.
            if (throwable == null) {
                require(job.underlying.isDone)
            } else if (throwable is CancellationException) {
                // Cancellation is passed on with mayInterruptIfRunning set to true.
                job.underlying.cancel(true)
            } else {
                val delegate = job.underlying
                // Other failures are unwrapped one level: the cause is reported when there is one,
                // and otherwise the throwable itself.
                if (throwable.cause != null) {
                    delegate.setException(throwable.cause)
                } else {
                    delegate.setException(throwable)
                }
            }
            Unit
        }
        7 -> {
            // Only when assertions are enabled: the caller must hold the monitor of target, or an
            // AssertionError naming the thread is thrown before any change is made.
            if (assertionsEnabled && !java.lang.Thread.holdsLock(target as Any?)) {
                val self = target as okhttp3.internal.cache.DiskLruCache
                val thread = java.lang.Thread.currentThread()
                throw AssertionError("Thread ${thread.name} MUST hold lock on $self")
            }
            val self = target as okhttp3.internal.cache.DiskLruCache
            self.hasJournalErrors = true
            Unit
        }
        8 -> {
            val annotatedString = input as AnnotatedString
            val node = target as TextAnnotatedStringNode
            // Stores the substituted text first and then invalidates the node for translation,
            // returning true.
            node.setSubstitution(annotatedString)
            node.invalidateForTranslate()
            true
        }
        9 -> {
            val annotatedString = input as AnnotatedString
            val node = target as TextStringSimpleNode
            // Unlike kind 8, only the plain text is kept, so the span styles and annotations of
            // the input are dropped.
            node.setSubstitution(annotatedString.text)
            node.invalidateForTranslate()
            true
        }
        10 -> {
            val javaAnnotation = input as JavaAnnotation
            val resolver = target as LazyJavaAnnotations
            // Maps or resolves the annotation using the resolver's context c and its
            // areAnnotationsFreshlySupported flag.
            JavaAnnotationMapper.INSTANCE.mapOrResolveJavaAnnotation(javaAnnotation, resolver.c, resolver.areAnnotationsFreshlySupported)
        }
        11 -> {
            val javaTypeParameter = input as JavaTypeParameter
            val resolver = target as LazyJavaTypeParameterResolver
            val index = resolver.typeParameters[javaTypeParameter]
            // A type parameter not in typeParameters does not belong to this resolver and yields
            // null. A found index is shifted by typeParametersIndexOffset.
            if (index != null) {
                // The descriptor gets a child context of c for this resolver, with default type
                // qualifiers taken from the containing declaration's annotations.
                LazyJavaTypeParameterDescriptor(
                    ContextKt.copyWithNewDefaultTypeQualifiers(ContextKt.child(resolver.c, resolver), resolver.containingDeclaration.annotations),
                    javaTypeParameter,
                    resolver.typeParametersIndexOffset + index,
                    resolver.containingDeclaration
                )
            } else {
                null
            }
        }
        12 -> {
            (input as androidx.compose.ui.geometry.Offset)
            // The Offset is cast but not used, so every tap position runs the same action.
            val action = target as ClickAction
            action.invoke()
            Unit
        }
        13 -> {
            val method = input as kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
            val index = target as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.ClassDeclaredMemberIndex
            // Keeps a method the member filter accepts, dropping any that
            // isObjectMethodInInterface reports.
            index.memberFilter.invoke(method) && !JavaLoadingKt.isObjectMethodInInterface(method)
        }
        14 -> {
            val descriptor = target as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
            // Input is ignored. Each call builds a new member scope and passes, as a Boolean,
            // whether an additional supertype descriptor exists.
            LazyJavaClassMemberScope(descriptor.c, descriptor, descriptor.jClass, descriptor.additionalSupertypeClassDescriptor != null, descriptor.unsubstitutedMemberScope)
        }
        15 -> {
            (input as Number).toFloat()
            val scaffoldState = target as BackdropScaffoldState
            with(scaffoldState.requireDensity()) { PositionalThreshold.toPx() }
        }
        16 -> {
            input as Density
            val scrim = target as BottomDrawerState
            // Density is not used. The drawer offset is rounded to whole pixels and applied
            // vertically, with x fixed at 0.
            IntOffset(0, RoundingHelper.roundToInt(scrim.requireOffset()))
        }
        17 -> {
            // True only when the animation item's key equals target.
            val data = (input as FadeInFadeOutAnimationItem<*>).key
            data == (target as SnackbarData)
        }
        18 -> {
            input as Density
            val dismissState = target as DismissState
            // Horizontal counterpart of kind 16: the dismiss offset is rounded to pixels as x,
            // with y fixed at 0.
            IntOffset(RoundingHelper.roundToInt(dismissState.offset.value.toFloat()), 0)
        }
        19 -> {
            val delta = (input as Number).toFloat()
            val swipeableState = target as SwipeableState<*>
            // absoluteOffset accumulates the unclamped position. With bounds 0..100, absoluteOffset at
            // 90 and delta 30, the result is 120, clamped to 100, with an overflow of 20.
            val newAbsoluteValue = delta + swipeableState.absoluteOffset.floatValue
            val coerceIn = newAbsoluteValue.coerceIn(swipeableState.minBound, swipeableState.maxBound)
            val newDiffToAbsoluteValue = newAbsoluteValue - coerceIn
            val resistance = swipeableState.resistance
            // Without resistance the overflow adds nothing, so offsetState stays at the bound.
            val resistanceDelta = if (resistance == null) 0f else resistance.computeResistance(newDiffToAbsoluteValue)
            // The visible value is the clamped value plus the resistance for the overflow.
            // overflowState keeps the raw overflow.
            swipeableState.offsetState.floatValue = coerceIn + resistanceDelta
            swipeableState.overflowState.floatValue = newDiffToAbsoluteValue
            swipeableState.absoluteOffset.floatValue = newAbsoluteValue
            Unit
        }
        20 -> {
            val callableMemberDescriptor = input as kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
            val index = (target as kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor).index
            // Takes the type of the parameter at target's index in the given callable. An index
            // past the end of its parameter list throws IndexOutOfBoundsException.
            callableMemberDescriptor.valueParameters[index].type
        }
        21 -> {
            val group = input as Group
            val isRemember = group.name == "remember"
            val adapter = target as ComposeViewAdapter

            // True for a non-remember group that has design info. Otherwise true only when a
            // direct child is a remember group with design info.
            // hasDesignInfo is private to the adapter: Kotlin reaches it only by reflection
            val hasDesignInfo = ComposeViewAdapter::class.java.getDeclaredMethod("hasDesignInfo", Group::class.java)
                .apply { isAccessible = true }
            if (isRemember || hasDesignInfo.invoke(adapter, group) != true) {
                val children = group.children
                children.any { child ->
                    !(child.name != "remember" || hasDesignInfo.invoke(adapter, child) != true)
                }
            } else {
                true
            }
        }
        22 -> {
            val nodeHolder = input as LayoutNodeHolder
            // A holder whose layoutInfo is not a LayoutInfo gives a null key. A key that is absent
            // from the map yields an empty list instead of null.
            val parentInfo = (nodeHolder.layoutInfo as? LayoutInfo)?.parentInfo
            val map = target as LinkedHashMap<*, *>
            (map[parentInfo] as List<*>?) ?: emptyList<Any?>()
        }
        23 -> {
            val pair = input as Pair<*, *>
            val nodeHolder = pair.second as LayoutNodeHolder
            // True when the pair's second holder does not have target as its parent.
            nodeHolder.parent != (target as LayoutNodeHolder)
        }
        24 -> {
            val kjbc = input as KotlinJvmBinaryClass
            val loader = target as AbstractBinaryClassAnnotationAndConstantLoader<*, *>
            // Returns the annotations and initializers that the loader loads for the binary class.
            loader.loadAnnotationsAndInitializers(kjbc)
        }
        25 -> {
            val path = input as Path
            val fileSystem = target as ForwardingFileSystem
            // Routes each listed path through onPathResult, tagged with the name listRecursively.
            fileSystem.onPathResult(path, "listRecursively")
        }
        26 -> {
            val delta = (input as Number).toFloat()
            val heightOffsetLimit = (target as BottomAppBarScrollBehavior).state
            // A positive delta lowers heightOffset: an offset of -10 and a delta of 5 give -15.
            heightOffsetLimit.heightOffset = heightOffsetLimit.heightOffset - delta
            Unit
        }
        27 -> {
            val value = (input as AnimationScope<*, *>)
            // Copies the animation's current value into heightOffset, so each frame moves the top
            // bar.
            val newOffset = (value.value as Number).toFloat()
            val topAppBarState = target as TopAppBarState
            topAppBarState.heightOffset = newOffset
            Unit
        }
        28 -> {
            val offset = (input as AnimationScope<*, *>)
            // Same as kind 27, applied to the bottom app bar state.
            val newOffset = (offset.value as Number).toFloat()
            val bottomAppBarState = target as BottomAppBarState
            bottomAppBarState.heightOffset = newOffset
            Unit
        }
        else -> {
            // Every kind outside 0 to 28 lands here. The packed offset and the node go to
            // DialTouchLaunch, which is launched on the node's coroutine scope, and invoke returns
            // Unit without waiting.
            val packed = (input as androidx.compose.ui.geometry.Offset).packedValue
            val dialNode = target as ClockDialNode
            dialNode.coroutineScope.launch(block = DialTouchLaunch(dialNode, packed, null))
            Unit
        }
    }
}
