/*
 * Turns Call<T> return types into adapters that carry the response type and an optional executor
 * for delivering callbacks.
 */
package retrofit2;

import adapters.ExecutorCallAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import utils.TypeUtils;

public final class ExecutorCallAdapterFactory extends CallAdapter.Factory
{
    /**
     * Shared by every adapter this factory creates, unless the service method opts out.
     */
    public final Executor callbackExecutor;

    public ExecutorCallAdapterFactory(Executor executor)
    {
        this.callbackExecutor = executor;
    }

    @Override
    public final CallAdapter<?, ?> get(Type type, Annotation[] annotationArr, Retrofit retrofit)
    {
        // Return types other than Call get null, so Retrofit tries other adapter factories.
        if (CallAdapter.Factory.getRawType(type) != Call.class)
            return null;
        if (type instanceof ParameterizedType) {
            // Example: Call<? extends Foo> yields Foo as the response type, the upper bound of the
            // first type argument.
            Type responseType = TypeUtils.getParameterUpperBound(0, (ParameterizedType) type);
            // Calls marked with SkipCallbackExecutor get no callback executor.
            return new ExecutorCallAdapter(responseType, TypeUtils.isAnnotationPresent(annotationArr, SkipCallbackExecutor.class) ? null : this.callbackExecutor, 2);
        }
        // A raw Call has no type argument to take the response type from, so it is rejected.
        throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
    }
}
