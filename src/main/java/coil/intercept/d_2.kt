/*
 * Applies a list of Transformations to an image one after another and returns the execute result
 * with the transformed drawable. The drawable is first converted to a bitmap, and each
 * transformation's output feeds the next. The loop position is saved in fields before each call,
 * so a resumed invokeSuspend continues at the following index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package coil.intercept

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import coil.EventListener
import coil.request.ImageRequest
import coil.request.Options
import coil.transform.Transformation

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// Suspend lambda that applies the transformations in order; a, b, c and d hold the loop state
// across suspensions and e is 1 while a transformation is running.
class d_2(
        @JvmField val f: EngineInterceptor,
        @JvmField val g: EngineInterceptor.ExecuteResult,
        @JvmField val h: Options,
        @JvmField val i: List<Transformation>,
        @JvmField val j: EventListener,
        @JvmField val k: ImageRequest,
        completion: Continuation<Any?>?) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * Holds the CoroutineScope given to create, so cancellation can be checked between
     * transformations, including after a resumption.
     */
    private var `L$0`: Any? = null
    @JvmField var a: List<Transformation>? = null
    @JvmField var b: Options? = null
    @JvmField var c = 0
    @JvmField var d = 0
    @JvmField var e = 0

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as CoroutineScope, completion as Continuation<*>) as d_2).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val listener = j
        val request = k
        val count: Int
        val options: Options
        val transformations: List<Transformation>
        val scope: CoroutineScope
        var bitmap: Bitmap
        var index: Int
        // e is 0 on the first run and 1 after a suspended transform. Any other value means resume
        // came before invoke.
        if (e != 0) {
            if (e != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            count = d
            val completed = c
            options = b!!
            transformations = a!!
            scope = `L$0` as CoroutineScope
            result.throwOnFailure()
            bitmap = result.value as Bitmap
            scope.ensureActive()
            // The resumed value is the output of transformation c, so the loop continues at c + 1.
            // With three transformations and c = 1, only index 2 remains.
            index = completed + 1
        } else {
            result.throwOnFailure()
            scope = `L$0` as CoroutineScope
            val drawable = g.drawable
            transformations = i
            options = h
            bitmap = f.convertDrawableToBitmap(drawable, options, transformations)
            // transformStart is reported once, with the converted bitmap, before any
            // transformation runs. A resumption skips it.
            listener.transformStart(request, bitmap)
            count = transformations.size
            index = 0
        }
        // An empty list skips the loop, so the converted bitmap is wrapped as is and transformEnd
        // still fires.
        while (index < count) {
            val transformation = transformations[index]
            val size = options.size
            // These fields are written before every transform call, because a suspension returns
            // out of this method and only the fields survive until resume.
            `L$0` = scope
            a = transformations
            b = options
            c = index
            d = count
            e = 1
            val input = bitmap
            val transformed = suspend {
                transformation.transform(input, size)
            }.startCoroutineUninterceptedOrReturn(this)
            if (transformed === suspended) {
                return suspended
            }
            bitmap = transformed as Bitmap
            // ensureActive throws if the scope was cancelled, which stops the chain between
            // transformations.
            scope.ensureActive()
            index++
        }
        // transformEnd sees the final bitmap, which is the converted input when no transformation
        // ran.
        listener.transformEnd(request, bitmap)
        val resources = request.context.resources
        val drawable = BitmapDrawable(resources, bitmap)
        // The result is built from the original execute result g by copy with the new drawable.
        return g.copy(drawable)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = d_2(f, g, h, i, j, k, completion as Continuation<Any?>)
        // Storing the scope here lets the first run read it back from L$0.
        lambda.`L$0` = value
        return lambda as Continuation<Unit>
    }
}
