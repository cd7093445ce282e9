package utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter

/** Type helpers for the app's own Retrofit factories. */
object TypeUtils {

    // Upper bound of the type argument at index, e.g. Foo for Call<? extends Foo>.
    @JvmStatic
    fun getParameterUpperBound(index: Int, type: ParameterizedType): Type =
        FactoryAccess.upperBound(index, type)

    @JvmStatic
    fun getRawType(type: Type): Class<*> = FactoryAccess.rawType(type)

    @JvmStatic
    fun isAnnotationPresent(annotations: Array<Annotation>, cls: Class<out Annotation>): Boolean =
        annotations.any { cls.isInstance(it) }

    // True for Kotlin's Unit, which a body converter can answer without reading the body.
    @JvmStatic
    fun isUnitType(type: Type): Boolean = type === Unit::class.java

    // Retrofit's type helpers are protected on CallAdapter.Factory, so they are reached from a
    // subclass that adapts nothing.
    private object FactoryAccess : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: retrofit2.Retrofit): CallAdapter<*, *>? = null

        fun upperBound(index: Int, type: ParameterizedType): Type = getParameterUpperBound(index, type)

        fun rawType(type: Type): Class<*> = getRawType(type)
    }
}
