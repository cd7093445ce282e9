/*
 * Adapts a MultiLambda to RxJava's Function by invoking it on each value and casting the result to
 * ObservableSource; any other kind of result throws ClassCastException.
 */
package app.consumers2

import app.lambda.MultiLambda
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class FunctionAdapter2(val mapper: MultiLambda): Function<Any, ObservableSource<*>>
{
    override fun apply(t: Any): ObservableSource<*> {
        return mapper.invoke(t) as ObservableSource<*>
    }
}
